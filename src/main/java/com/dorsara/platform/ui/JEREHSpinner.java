/*
 * A TextView that works as a picker. A tap opens an AlertDialog listing the values of its
 * UIPropery options, and choosing one stores that option's key and shows its value as text.
 * Options come from init, and the selection can also be set by key through setSpinnerKey. The
 * popup reads the current list each time it opens. When an onclick method name is set, each choice
 * then calls that public method with param, either on the delegate object or, when none is set, on
 * the hosting context, which UIUntils.invoke unwraps to its Activity. showPopup, createPopup and
 * onItemChosen are overridable hooks.
 */
package com.dorsara.platform.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.system.model.UIPropery;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框：点击弹出选项列表，选中后显示其文字、记下其键，并调用委托对象（未设置时为界面）的 onclick(param)。name 为表单对应的对象属性。
 */
public class JEREHSpinner extends TextView {

	/**
	 * init replaces this with a copy, so later changes to the caller's list do not change the
	 * options.
	 */
	protected List<UIPropery> list = new ArrayList<UIPropery>();
	/**
	 * Key of the selected option; null when nothing is selected.
	 */
	private Object spinnerKey;
	private String name = "";
	protected String onclick = "";
	protected Integer param;
	protected Object delegateObject;

	public JEREHSpinner(Context context) {
		super(context);
	}

	public JEREHSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JEREHUI);
		name = UIUntils.getFormatUIText(a.getString(R.styleable.JEREHUI_name));
		onclick = UIUntils.getFormatUIText(a.getString(R.styleable.JEREHUI_onclick));
		param = JEREHCommNumTools.getFormatInt(a.getString(R.styleable.JEREHUI_param));
		a.recycle();
		// The tap listener is set only in the XML constructor, so a spinner built with the
		// one-argument constructor does not open a popup on tap.
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPopup();
			}
		});
	}

	/** 装入选项并选中第一项 */
	public void init(List<UIPropery> list) {
		// A null or empty list clears the selection: the key becomes null and the text "".
		this.list = list == null ? new ArrayList<UIPropery>() : new ArrayList<UIPropery>(list);
		select(this.list.isEmpty() ? -1 : 0);
	}

	/** 选中键为 key 的项（按文字比较，"3" 与 3 相同） */
	public void setSpinnerKey(Object key) {
		for (int i = 0; i < list.size(); i++) {
			// The first matching option wins, and an unmatched key leaves the selection as it was.
			// Because String.valueOf(null) is "null", a null key selects an option whose key is
			// null or is the string "null".
			if (String.valueOf(list.get(i).getKey()).equals(String.valueOf(key))) {
				select(i);
				return;
			}
		}
	}

	public Object getSpinnerKey() {
		return spinnerKey;
	}

	/**
	 * Returns the displayed text, which is the selected option's value, not its key.
	 */
	public String getSpinnerKeyValue() {
		return getText().toString();
	}

	public String getName() {
		return name;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setDelegateObject(Object delegateObject) {
		this.delegateObject = delegateObject;
	}

	protected AlertDialog.Builder createPopup() {
		String[] items = new String[list.size()];
		// The items keep the list's order, so the dialog's which index addresses list directly.
		for (int i = 0; i < items.length; i++) {
			items[i] = list.get(i).getValue();
		}
		return new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onItemChosen(which);
			}
		});
	}

	protected void showPopup() {
		createPopup().show();
	}

	protected void onItemChosen(int which) {
		select(which);
		// The selection is updated first, so the invoked method reads the new key through
		// getSpinnerKey.
		if (onclick != null && !onclick.equals("")) {
			UIUntils.invoke(delegateObject != null ? delegateObject : getContext(), onclick, param);
		}
	}

	/** 键先于文字设置，文字变化的监听读到的是新键 */
	private void select(int i) {
		// A negative index means no selection.
		spinnerKey = i < 0 ? null : list.get(i).getKey();
		setText(i < 0 ? "" : list.get(i).getValue());
	}
}
