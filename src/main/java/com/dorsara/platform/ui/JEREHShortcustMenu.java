/*
 * As soon as it is constructed, shows an AlertDialog listing the given entries, each as a text row
 * with an icon at its left. The adapter overrides getView to put each entry's label, the given
 * font size and its face drawable onto the stock simple_list_item_1 TextView. A tap passes the
 * tapped position to the delegate's public onShortcutMenuClickListener(Integer) through
 * UIUntils.invoke.
 */
package com.dorsara.platform.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 快捷菜单：弹出带图标的菜单项，点第几项即调用委托对象的 onShortcutMenuClickListener(项号)
 */
public class JEREHShortcustMenu {

	public JEREHShortcustMenu(Context context, final Object delegate, final List<UIShortcustPropery> list,
			String title, final float fontSize) {
		ArrayAdapter<UIShortcustPropery> adapter = new ArrayAdapter<UIShortcustPropery>(context,
				android.R.layout.simple_list_item_1, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// The label replaces the text the ArrayAdapter would otherwise take from the
				// entry's toString.
				view.setText(list.get(position).getLabel());
				view.setTextSize(fontSize);
				// getFace is used as a drawable resource id for the left side; the three zeros
				// leave the top, right and bottom empty.
				view.setCompoundDrawablesWithIntrinsicBounds(list.get(position).getFace(), 0, 0, 0);
				return view;
			}
		};
		new AlertDialog.Builder(context).setTitle(title).setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				UIUntils.invoke(delegate, "onShortcutMenuClickListener", which);
			}
		}).show();
	}
}
