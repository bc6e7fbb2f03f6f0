/*
 * Shows CommonProduct entries as rows with a name and, when enabled, a follow/unfollow toggle, and
 * sends toggle requests in the background. getView names each row, marks followed products with a
 * 【已关注】 suffix, and gives the toggle an icon, a label and an integer tag. A tag of 1 means a click
 * will follow, and 2 means it will unfollow. A click starts ConcernWorkerTask, which passes the
 * product type id and that tag to OtherControlService off the UI thread. On a result of "1" it
 * flips the icon, tag, label and name suffix, and writes the new status back into the product so
 * rebound rows agree.
 */
package com.dorsara.system.buss.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.model.CommonProduct;
import com.elvinix.mobile.R;

import java.util.List;

public class ProductTypeListAdapter extends BaseAdapter {

	private List<CommonProduct> list;
	private LayoutInflater mInflater;
	/**
	 * Set by each getCount call and read by getView; true when the list is null or empty, which
	 * skips all binding.
	 */
	private boolean isEmpty = false;
	private Context context;
	private Integer selectedId;
	/**
	 * When false, the toggle view of every row is hidden.
	 */
	private boolean showConcern;
	public ProductTypeListAdapter(Context context,
			List<CommonProduct> list,boolean showConcern) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.setContext(context);
		this.showConcern=showConcern;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (this.list == null || this.list.isEmpty()) {
			isEmpty = true;
		} else {
			isEmpty = false;
			size = this.list.size();
		}
		return size;
	}

	@Override
	public Object getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int location) {
		return 0;
	}

	@Override
	public View getView(final int location, View view, ViewGroup arg2) {
		try{
			ViewHolder holder;

			if (view == null) {
				holder = new ViewHolder();
				// 获得控件对象
				view = mInflater.inflate(R.layout.comm_protype_list_item1, null);
				holder.item1 = (TextView) view.findViewById(R.id.item1);
				holder.item2 = (TextView) view.findViewById(R.id.item2);
				view.setTag(holder);
			} else {
			  holder = (ViewHolder) view.getTag();
			}

			if (!isEmpty){
				if (list.get(location) != null) {
					// Only a formatted status of 1 adds the followed suffix; any other value shows
					// the plain name.
					if (JEREHCommNumTools.getFormatInt(list.get(location).getConcernStatus()) == 1){
						holder.item1.setText(list.get(location).getProductName()+"【已关注】");
					}else{
						holder.item1.setText(list.get(location).getProductName());
					}
				}
				if (!showConcern){
					holder.item2.setVisibility(View.GONE);
				}else{
					// The toggle stays hidden when the item or its status is null, so only
					// products with a known status can be toggled.
					if (list.get(location)!=null&&list.get(location).getConcernStatus()!=null) {
						holder.item2.setVisibility(View.VISIBLE);
						// Status 1 means already followed, so tag 2 marks the next click as an
						// unfollow request; any other status gets tag 1 for a follow request.
						if (list.get(location).getConcernStatus() == 1){
							Drawable drawble= context.getResources().getDrawable(R.drawable.icon_concern_cancel);
							drawble.setBounds(0, 0, drawble.getMinimumWidth(),drawble.getMinimumHeight());
							holder.item2.setCompoundDrawables(null, drawble, null, null);
							holder.item2.setText("点击取消");
							holder.item2.setTag(2);
							// The listener captures this bind's holder and position, and each bind
							// replaces the listener, so a recycled row acts on its new item.
							final ViewHolder holder_temp=holder;
							holder.item2.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View arg0) {
									concernProtype(list.get(location), holder_temp.item2,holder_temp.item1);
								}
							});
						}else{
							Drawable drawble= context.getResources().getDrawable(R.drawable.icon_concern);
							drawble.setBounds(0, 0, drawble.getMinimumWidth(),drawble.getMinimumHeight());
							holder.item2.setCompoundDrawables(null, drawble, null, null);
							holder.item2.setText("点击关注");
							holder.item2.setTag(1);
							final ViewHolder holder_temp=holder;
							holder.item2.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View arg0) {
									concernProtype(list.get(location), holder_temp.item2,holder_temp.item1);
								}
							});
						}
					}else{
						holder.item2.setVisibility(View.GONE);
					}
				}
			}
		}catch (Exception e) {
			JEREHDebugTools.Sysout(getClass(), "getView", 6, e);
		}
		return view;


	}
	public void concernProtype(CommonProduct pro,TextView tv,TextView tv2){
		// The product type id goes both to the constructor and to execute; doInBackground uses the
		// execute argument.
		ProductTypeListAdapter.ConcernWorkerTask task=new ProductTypeListAdapter.ConcernWorkerTask(pro.getProductTypeId(),tv,tv2);
		task.pro=pro;
		task.execute(pro.getProductTypeId());
	}
	public final class ViewHolder {
		public TextView item1;
		public TextView item2;
	}


	public List<CommonProduct> getList() {
		return list;
	}

	public void setList(List<CommonProduct> list) {
		this.list = list;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Integer getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(Integer selectedId) {
		this.selectedId = selectedId;
	}
	class ConcernWorkerTask extends AsyncTask<Integer, Void, String> {
		/**
		 * Kept alongside params[0], which concernProtype fills with the same id.
		 */
		Integer keyId;
		TextView tv;
		TextView tv2;
		/** The list item, whose status a success updates so that a rebound row shows it. */
		CommonProduct pro;
		public ConcernWorkerTask(Integer keyId,TextView tv,TextView tv2){
			this.keyId=keyId;
			this.tv=tv;
			this.tv2=tv2;
		}
        @Override
        protected String doInBackground(Integer... params) {
    		// Sends the id together with the toggle's current tag (1 follow, 2 unfollow) and
    		// returns the service's string answer for onPostExecute.
    		return OtherControlService.concernProtype(context, params[0],JEREHCommNumTools.getFormatInt(tv.getTag()));
        }
    	@Override
    	protected void onPostExecute(String result) {
    		// Only a result of "1" counts as success; any other result is shown as a toast through
    		// the shared activity reference, and the row is left unchanged.
    		if (JEREHCommonStrTools.getFormatStr(result).equals("1")){
    			// Tag 1 meant a follow request, so on success the view switches to the unfollow
    			// state: tag 1 becomes 2, the status becomes 1, and name X becomes X【已关注】.
    			if (JEREHCommNumTools.getFormatInt(tv.getTag())==1){
    				Drawable drawble= context.getResources().getDrawable(R.drawable.icon_concern_cancel);
    				drawble.setBounds(0, 0, drawble.getMinimumWidth(),drawble.getMinimumHeight());
    				tv.setCompoundDrawables(null, drawble, null, null);
    				tv.setTag(2);
    				pro.setConcernStatus(1);
    				tv.setText("点击取消");
    				tv2.setText(tv2.getText()+"【已关注】");
    			}else{
    				Drawable drawble= context.getResources().getDrawable(R.drawable.icon_concern);
    				drawble.setBounds(0, 0, drawble.getMinimumWidth(),drawble.getMinimumHeight());
    				tv.setCompoundDrawables(null, drawble, null, null);
    				tv.setTag(1);
    				pro.setConcernStatus(0);
    				tv.setText("点击关注");
    				// Replacing the suffix text undoes exactly what the follow branch appended to
    				// the name.
    				tv2.setText(tv2.getText().toString().replace("【已关注】",""));
    			}
    		}else{
    			JEREHBaseActivity.mactivity.commonToast(result);
    		}
    		super.onPostExecute(result);
    	}
    }

}
