/*
 * Feeds a list of PhoneMembMach records into a list view, one text row per machine with an
 * optional delete icon. getCount records whether the list is empty, and getView reads that flag
 * while binding each recycled row through its ViewHolder. A tap on the icon stores the row
 * position and opens a UIAlertConfirm dialog, which on confirm calls alertCallback by name.
 * Depending on canDel, alertCallback either drops the row locally or starts a DeleteWorkerTask
 * that removes the matching row once the service replies "1".
 */
package com.dorsara.system.buss.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.UIAlertConfirm;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.buss.entity.PhoneMembMach;
import com.elvinix.mobile.R;

import java.util.List;

public class MachineListAdapter extends BaseAdapter {

	private List<PhoneMembMach> list;
	private LayoutInflater mInflater;
	/**
	 * Written by every getCount call and read by getView, so binding relies on the list view
	 * asking for the count before it asks for rows; a null list counts as empty.
	 */
	private boolean isEmpty = false;
	private int delIndex;
	/**
	 * Delete mode: 0 hides the icon, 1 removes the row only from the in-memory list, 2 deletes it
	 * through CustUserControlService in DeleteWorkerTask.
	 */
	private int canDel;
	private Context context;

	public MachineListAdapter(Context context, List<PhoneMembMach> list,
			int canDel) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.canDel = canDel;
		this.context = context;
	}

	public int getCount() {
		if (null != list && !list.isEmpty()) {
			this.isEmpty = false;
			return list.size();
		} else {
			this.isEmpty = true;
			return 0;
		}
	}
	

	public Object getItem(int location) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Inflates common_list_item_style15 only when no recycled view is offered; a recycled view
	 * carries its ViewHolder in its tag, so the findViewById lookups run once per inflated view.
	 */
	public View getView(final int location, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.common_list_item_style15,
					null);

			viewHolder.item1 = (TextView) convertView.findViewById(R.id.item1);
			viewHolder.img1 = (ImageView) convertView.findViewById(R.id.img1);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (!isEmpty && list.get(location) != null) {
			String usetimes = "";

			// Joins the names with no separator, e.g. brand "X", standard "20", type "Y" and
			// machine number 3 give "X20Y3台".
			usetimes = JEREHCommonStrTools.getFormatStr(list.get(location).getBrandName());
					
			usetimes +=JEREHCommonStrTools.getFormatStr(list.get(location).getStandardName())
					+ JEREHCommonStrTools.getFormatStr(list.get(location)
							.getMachineTypeName());

			// The count and its unit are appended only for a positive number, so a machine number
			// of 0 leaves just the three names.
			if (JEREHCommNumTools.getFormatInt(list.get(location)
					.getMachineNumber()) > 0) {
				usetimes += (JEREHCommNumTools.getFormatInt(list.get(location)
						.getMachineNumber()) + "台");
			}
			viewHolder.item1.setText(usetimes);

			if (canDel != 0) {
				viewHolder.img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap overwrites delIndex, which alertCallback reads when the delete
						// is confirmed. Each delete task removes its own row by machine id.
						delIndex = location;
						
			    		UIAlertConfirm uiAlertConfirm = new UIAlertConfirm(context);
			    		uiAlertConfirm.setDetegeObj(MachineListAdapter.this);
			    		uiAlertConfirm.setMessage("确认删除所选项目？");
			    		uiAlertConfirm.setTitle("删除确认");
			    		uiAlertConfirm.setConfirmBtnText("确认删除");
			    		uiAlertConfirm.setCancelBtnText("取消");
			    		// UIAlertConfirm calls back through this string on the delegate set above,
			    		// so it must stay equal to alertCallback's name.
			    		uiAlertConfirm.setConfirmMethodName("alertCallback");
			    		uiAlertConfirm.showDialog();
					}

				});
			} else {
				viewHolder.img1.setVisibility(View.GONE);
			}

		}
		return convertView;
	}
	
	// Invoked by UIAlertConfirm through its confirm method name
	public void alertCallback(Integer tg){
		// The dialog's argument is not used; the row comes from delIndex. Mode 1 updates the view
		// at once, while mode 2 leaves the row until the server reply arrives.
		if (canDel == 1) {
			list.remove(delIndex);
			notifyDataSetChanged();
		} else if (canDel == 2) {
			deleteItem(list.get(delIndex).getMachineId());
		}
	}

	public void deleteItem(Integer keyId) {
		DeleteWorkerTask cb = new DeleteWorkerTask(keyId);
		cb.execute(keyId);
	}

	class DeleteWorkerTask extends AsyncTask<Integer, Void, String> {
		Integer keyId;

		public DeleteWorkerTask(Integer keyId) {
			super();
			this.keyId = keyId;
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Runs on the AsyncTask worker thread; the list is touched only in onPostExecute,
			// which runs on the UI thread.
			String res = CustUserControlService.deleteMachine(context,params[0]);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the exact reply "1" counts as success; any other reply is shown as a toast and
			// the row stays.
			if (JEREHCommonStrTools.getFormatStr(result).equals("1")) {
				// Removes the row whose machine id matches the one this task deleted.
				for (int i = 0; i < list.size(); i++) {
					PhoneMembMach item = list.get(i);
					if (item != null && keyId != null && keyId.equals(item.getMachineId())) {
						list.remove(i);
						break;
					}
				}
				notifyDataSetChanged();
			} else {
				JEREHBaseActivity.mactivity.commonToast(result);
			}
			super.onPostExecute(result);
		}

	}

	public final class ViewHolder {
		public TextView item1;
		public ImageView img1;
	}

	public List<PhoneMembMach> getList() {
		return list;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller has to refresh
	 * the view.
	 */
	public void setList(List<PhoneMembMach> list) {
		this.list = list;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

}
