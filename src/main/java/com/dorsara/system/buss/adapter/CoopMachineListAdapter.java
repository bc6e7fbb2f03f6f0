/*
 * Lists PhoneMembCoopMach rows as a one-line machine description with a delete icon whose
 * behaviour depends on canDel. Tapping the icon records the row position in delIndex and opens a
 * UIAlertConfirm that, on confirmation, is set to call alertCallback on this adapter by name. Mode
 * 1 removes the row from the in-memory list; mode 2 sends the seq id to
 * CustUserControlService.deleteCoopMachine on a background AsyncTask and removes the row only when
 * the reply is "1". Mode 0 hides the icon.
 */
package com.dorsara.system.buss.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.UIAlertConfirm;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.buss.entity.PhoneMembCoopMach;
import com.elvinix.mobile.R;

import java.util.List;

public class CoopMachineListAdapter extends android.widget.BaseAdapter {

	private List<PhoneMembCoopMach> list;
	private boolean isEmpty = false;
	/**
	 * 映射文件对象
	 */
	private LayoutInflater mInflater;
	/**
	 * 0 hides the delete icon, 1 deletes locally, 2 deletes through the server; any other value
	 * shows the icon, but confirming does nothing.
	 */
	private int canDel;
	/**
	 * Position of the row whose delete icon was tapped, read later by alertCallback.
	 */
	private int delIndex;
	private Context context;

	public CoopMachineListAdapter(Context context, List<PhoneMembCoopMach> list,
			int canDel) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.canDel = canDel;
		this.context=context;
	}

	public int getCount() {
		int count = 0;
		if (null != list && !list.isEmpty()) {
			this.isEmpty = false;
			count = list.size();
		} else {
			this.isEmpty = true;
		}
		return count;
	}

	public Object getItem(int location) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Unlike the other adapters, binding here is not wrapped in a try, so an exception propagates
	 * to the ListView.
	 */
	public View getView(final int location, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.common_list_item_style15, null);
			holder.item1 = (TextView) convertView.findViewById(R.id.item1);
			holder.img1 = (ImageView)	 convertView.findViewById(R.id.img1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!isEmpty && list.get(location) != null) {
			// The parts are joined with no separator: for brand A, standard B, type C and number 3
			// the text is ABC3台. A count of zero or less is left off.
			String machInfo = "";
			machInfo+=JEREHCommonStrTools.getFormatStr(list.get(location).getBrandName());
			machInfo+=JEREHCommonStrTools.getFormatStr(list.get(location).getStandardName());
			machInfo+=JEREHCommonStrTools.getFormatStr(list.get(location).getMachineTypeName());
			if (JEREHCommNumTools.getFormatInt(list.get(location).getMachineNumber())>0){
				machInfo += JEREHCommNumTools.getFormatInt(list.get(location).getMachineNumber())+"台";
			}
			holder.item1.setText(machInfo);
			if (this.canDel!=0){
			// The listener is rebuilt on each bind so that it captures this call's position.
			holder.img1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					delIndex = location;
					UIAlertConfirm dialog = new UIAlertConfirm(context);
					dialog.setDetegeObj(CoopMachineListAdapter.this);
					dialog.setMessage("确认删除所选项目？");
					dialog.setTitle("删除确认");
					dialog.setConfirmBtnText("确认删除");
					dialog.setCancelBtnText("取消");
					// This string must match the method name alertCallback, or confirming will not
					// reach it.
					dialog.setConfirmMethodName("alertCallback");		
					dialog.showDialog();
				}
			});
			}else{
				holder.img1.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * The type argument is not read; the row acted on is whichever position the last tap stored in
	 * delIndex.
	 */
	public void alertCallback(Integer type){
		if (this.canDel==1){
			list.remove(delIndex);
			this.notifyDataSetChanged();
		}else if (this.canDel==2){
			deleteItem(list.get(delIndex).getSeqId());	
		}
		
	}
	
	
	
	/**
	 * The id goes both to the task's constructor, for matching the row afterwards, and to execute,
	 * for the request itself.
	 */
	public void deleteItem(Integer id){
		DeleteWorkerTask deleteWorkerTask = new DeleteWorkerTask(id);
		deleteWorkerTask.execute(id );		
	}
	

	/**
	 * 存放控件
	 */
	public final class ViewHolder {
		public TextView item1;
		public ImageView img1;
	}

	public List<PhoneMembCoopMach> getList() {
		return list;
	}

	public void setList(List<PhoneMembCoopMach> list) {
		this.list = list;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}
	
	/**
	 * Runs the delete request off the UI thread, then updates the list on the UI thread when the
	 * reply arrives.
	 */
	class DeleteWorkerTask extends AsyncTask<Integer, Void, String>{
		Integer keyId;
		public DeleteWorkerTask(Integer keyId){
			this.keyId = keyId;
		}
		
		@Override
		protected String doInBackground(Integer... params) {
			return CustUserControlService.deleteCoopMachine(context, params[0]);
		}
		
		@Override
		protected void onPostExecute(String result) {
			// A result of "1" means deleted, so the row whose seq id is keyId is removed.
			// Any other result is shown as a toast.
			if (JEREHCommonStrTools.getFormatStr(result).equals("1")){
				// The row is looked up by seq id rather than by delIndex, since positions may
				// shift while the request runs; if no row matches, nothing is removed.
				for (int i = 0; i < list.size(); i++) {
					PhoneMembCoopMach mach = list.get(i);
					if (mach != null && keyId.equals(mach.getSeqId())) {
						list.remove(i);
						break;
					}
				}
				CoopMachineListAdapter.this.notifyDataSetChanged();
			}else{
				// The failure text is shown through the static mactivity, not through the
				// adapter's own context.
				JEREHBaseActivity.mactivity.commonToast(result);
			}
			super.onPostExecute(result);
		}
		
		
		
	}
		
}
