package com.dorsara.system.helper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.system.model.PhoneCommNotice;
import com.elvinix.mobile.R;

import java.util.List;

/**
 * 通知公告列表适配器：标题与发布日期
 */
public class NoticeListAdapter extends BaseAdapter {
	private List<PhoneCommNotice> list;
	private LayoutInflater mInflater;

	public NoticeListAdapter(Context context, List<PhoneCommNotice> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.common_list_item_style17, null);
			convertView.findViewById(R.id.img).setVisibility(View.GONE);
			convertView.findViewById(R.id.item3).setVisibility(View.GONE);
		}
		PhoneCommNotice notice = list.get(location);
		((TextView) convertView.findViewById(R.id.item1)).setText(notice.getTitle());
		((TextView) convertView.findViewById(R.id.item2)).setText("发布日期："
				+ JEREHCommonDateTools.convertDate(notice.getConfirmDate(), "yyyy-MM-dd"));
		return convertView;
	}

	public void setList(List<PhoneCommNotice> list) {
		this.list = list;
	}
}
