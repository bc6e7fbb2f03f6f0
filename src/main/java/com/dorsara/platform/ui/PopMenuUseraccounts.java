/*
 * A PopupWindow whose content is a ListView of the given menu items, rendered by
 * JEREHPopMenuAdapter. The caller attaches item clicks with setOnItemClickListener and shows it
 * with the standard PopupWindow calls.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorsara.platform.adapter.JEREHPopMenuAdapter;
import com.dorsara.system.model.EnMenuListItem;
import com.elvinix.mobile.R;

import java.util.List;

/**
 * 下拉菜单：在按钮下方弹出菜单项列表
 */
public class PopMenuUseraccounts extends PopupWindow {

	private final ListView listView;

	public PopMenuUseraccounts(Context context, List<EnMenuListItem> list) {
		super(context);
		listView = new ListView(context);
		listView.setAdapter(new JEREHPopMenuAdapter(context, list));
		setContentView(listView);
		// 160 dp converted to pixels with the screen density; at density 1.5 the width is 240 px.
		setWidth((int) (160 * context.getResources().getDisplayMetrics().density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the list inside the popup receives input while it is shown.
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popmenu_bg));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
