/*
 * Binds a list of PhoneMembMach records to list rows that show a machine description, an address
 * and a phone number, with an image that starts a call to that number. getCount records in isEmpty
 * whether the list is null or empty, and getView reads that flag before indexing the list.
 * Inflated rows are reused through a ViewHolder kept as the view's tag.
 */
package com.dorsara.system.buss.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.buss.entity.PhoneMembMach;
import com.elvinix.mobile.R;

import java.util.List;

public class VipMachineListAdapter extends BaseAdapter { 
	
    private List<PhoneMembMach> list; 
    
    private LayoutInflater mInflater; 
    
    private Context context;
    
    /**
     * Written on each getCount call; while it is true, getView skips all binding.
     */
    private boolean isEmpty = false;
     
    public VipMachineListAdapter(Context context,List<PhoneMembMach> list) { 
        this.list = list; 
        mInflater = LayoutInflater.from(context); 
        this.setContext(context);
    } 
 
    public int getCount() {
    	// A null list is reported as 0 rows, the same as an empty one, so size() is never called
    	// on null.
    	if (list == null || list.isEmpty()) {
    		isEmpty = true;
    		return 0;
    	} else {
    		isEmpty = false;
    		return list.size();
    	}
    } 
  
    public Object getItem(int position) { 
        return null; 
    } 
  
    public long getItemId(int position) { 
        return 0; 
    } 
 
    String tel;

    public View getView(final int position, View convertView, ViewGroup parent) { 
    	try {
	    	ViewHolder holder; 
	        // Child views are looked up once per inflated row; a recycled row gets the same holder
	        // back from its tag.
	        if (convertView == null) { 
	            holder=new ViewHolder(); 
	            convertView = mInflater.inflate(R.layout.common_list_item_style14, null);             
	            holder.item1 = (TextView)convertView.findViewById(R.id.item1); 
	            holder.item2 = (TextView)convertView.findViewById(R.id.item2);
	            holder.item3 = (TextView)convertView.findViewById(R.id.item3);
	            holder.img2 = (ImageView)convertView.findViewById(R.id.img2);
	            convertView.setTag(holder); 
	        }else { 
	            holder = (ViewHolder)convertView.getTag(); 
	        } 
	        if (isEmpty == false) {
	        	if (list.get(position) != null) {
	        		// Brand and standard are added only when their formatted value is non-empty,
	        		// e.g. brand "A", type "B", standard "C" gives "AB【C】", and an empty brand
	        		// gives "B【C】".
	        		String mtType = "";
	        		if (!JEREHCommonStrTools.getFormatStr(list.get(position).getBrandName()).equals("")) {
	        			mtType = list.get(position).getBrandName();
	        		}
	        		mtType = mtType + list.get(position).getMachineTypeName();
	        		if (!JEREHCommonStrTools.getFormatStr(list.get(position).getStandardName()).equals("")) {
	        			mtType = mtType + "【" + list.get(position).getStandardName() + "】";
	        		}
	        		holder.item1.setText(mtType);
	        		
	        		// String.valueOf turns a null address into the text "null" instead of
	        		// throwing.
	        		String address = String.valueOf(list.get(position).getAddress());
	        		if (JEREHCommonStrTools.getFormatBoolean(list.get(position).getIsCross())) {
	        			address = address + "【可跨区】";
	        		}
	        		holder.item2.setText(address);
	        		holder.item3.setText("联系电话：" + list.get(position).getTelNo());
	        		tel = list.get(position).getTelNo();
	        		// each row dials its own number, not the last one bound
	        		final String rowTel = tel;
	            	holder.img2.setOnClickListener(new View.OnClickListener() {
	        			public void onClick(View arg0) {
	        				// The listener runs later on click, outside getView's try block, and
	        				// starts the call through the stored context cast to JEREHBaseActivity
	        				// with request code 20.
	        				Intent intent= new Intent("android.intent.action.CALL");
	        				intent.setData(Uri.parse("tel://" + rowTel));
	        				((JEREHBaseActivity)context).startActivityForResult(intent, 20);
	        			}
	        		});
	            }
	        }
    	} catch (Exception e) {
    		// Any exception while binding is logged, and the row is still returned, filled in only
    		// as far as binding got.
    		JEREHDebugTools.Sysout(this.getClass(), "getView", 6, e);
    	}
        return convertView; 
    } 
  
    public final class ViewHolder { 
        public TextView item1;
        public TextView item2;
        public TextView item3;
        public ImageView img2;
    } 

	public List<PhoneMembMach> getList() {
		return list;
	}

	/**
	 * Only the reference is replaced; rows change once notifyDataSetChanged is called, which this
	 * setter does not do.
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

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
