/*
 * Binds menu entries to the rows of a slide menu. Each row has a title, a left icon and an
 * optional button whose tap calls a method on the hosting context by reflection. The constructor
 * also seeds the shared BusinessModelContans page tag and title from the first entry when no title
 * has been set yet. getCount records in isEmpty whether the list has entries, and getView reads
 * that flag. A null or empty list yields one placeholder row.
 */
package com.dorsara.platform.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;

import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHTextView;
import com.dorsara.system.contans.BusinessModelContans;
import com.dorsara.system.model.EnMenuListItem;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 动态菜单适配类
 * 
 */
public class JEREHSlideMenuAdapter extends BaseAdapter {

    private List<EnMenuListItem> list;
    private LayoutInflater mInflater;
    private Context ctx;
    private boolean isEmpty = false;
    /**
     * -1 matches no row position, so nothing is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;

    public JEREHSlideMenuAdapter(Context context, List<EnMenuListItem> list,
	    String key) {
	this.list = list;
	mInflater = LayoutInflater.from(context);
	ctx = context;

	// The shared values are filled only while the current title is empty, so a title set earlier
	// is kept. For example, with entries A and B and an empty title, TYPETAG becomes A's codeId
	// and CURRENTPAGETITLE becomes A's codeName.
	if (BusinessModelContans.CURRENTPAGETITLE.equals("")
		&& (list != null && !list.isEmpty())) {
	    BusinessModelContans.TYPETAG = list.get(0).getCodeId();
	    BusinessModelContans.CURRENTPAGETITLE = list.get(0).getCodeName();
	}
    }

    @Override
    public int getCount() {
	// Returns 1 for a null or empty list so the placeholder row is drawn, and sets isEmpty, which
	// getView uses to pick its branch.
	if (list != null && !list.isEmpty()) {
	    isEmpty = false;
	    return list.size();
	} else {
	    isEmpty = true;
	    return 1;
	}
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
    public View getView(final int location, View convertView, ViewGroup parent) {

	try {
	    ViewHolder holder = null;
	    if (convertView == null) {
		holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.jereh_slide_menu_item,
			null);

		holder.itemTitle = (JEREHTextView) convertView
			.findViewById(R.id.itemTitle);
		holder.itemNum = (JEREHTextView) convertView
			.findViewById(R.id.itemNum);

		convertView.setTag(holder);
	    } else {
		holder = (ViewHolder) convertView.getTag();
	    }
	    // The placeholder row clears the icon, hides the button, drops its listener and resets the
	    // background, because a recycled view may still carry these from a real entry.
	    if (isEmpty) {
		holder.itemTitle.setText("没有菜单配置信息");
		holder.itemTitle.setCompoundDrawables(null, null, null, null);
		holder.itemNum.setVisibility(View.GONE);
		holder.itemNum.setOnClickListener(null);
		convertView.setBackgroundColor(Color.TRANSPARENT);
	    } else {
		holder.itemTitle.setText(list.get(location).getCodeName());
		Drawable drawable = ctx.getResources().getDrawable(
			list.get(location).getDrawableLeftId());

		// setCompoundDrawables draws with the drawable's current bounds, so they are set to its
		// minimum size first.
		if (drawable != null) {
		    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
			    drawable.getMinimumHeight());
		    holder.itemTitle.setCompoundDrawables(drawable, null, null,
			    null);

		}

		if (!list.get(location).getBtnText().equals("")) {
		    holder.itemNum.setText(list.get(location).getBtnText());
		    holder.itemNum.setVisibility(View.VISIBLE);
		} else {
		    holder.itemNum.setVisibility(View.GONE);
		}

		// The callback name and its Integer argument are read at bind time and captured in final
		// locals, so the listener uses this entry's values when tapped.
		final String onclick = JEREHCommonStrTools
			.getFormatStr(list.get(location).getCallBackMethod());

		final int param = JEREHCommNumTools.getFormatInt(Integer.valueOf(list.get(
			location).getVersionId()));

		holder.itemNum.setOnClickListener(new OnClickListener() {

		    @Override
		    public void onClick(View arg0) {
			try {

			    // Looks up a public method with the callback's name that takes one Integer, on the
			    // context's runtime class, and invokes it with param. A missing method or an error
			    // inside it is only printed, so the tap has no visible effect.
			    Method cMethod = ctx.getClass().getMethod(onclick,
				    Class.forName("java.lang.Integer"));
			    cMethod.invoke(ctx, param);

			} catch (Exception e) {
			    e.printStackTrace();
			}
		    }
		});

		// The button's view id is computed from the entry's codeId through letterToNum and
		// getFormatInt16.
		String strId = list.get(location).getCodeId();
		int id = JEREHCommNumTools.getFormatInt16(JEREHCommNumTools
			.letterToNum(strId));

		// 保持按钮唯一
		holder.itemNum.setId(id);

		// The background is set in both branches, so a recycled highlighted view returns to
		// transparent.
		if (location == selectItem) {
		    convertView
			    .setBackgroundResource(R.drawable.list_item_down);
		} else {
		    convertView.setBackgroundColor(Color.TRANSPARENT);
		}
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}

	return convertView;
    }

    public final class ViewHolder {
	public JEREHTextView itemTitle;
	public JEREHTextView itemNum;
	public TableLayout itemLayout;
	public View itemLine;
    }

    public List<EnMenuListItem> getList() {
	return list;
    }

    public void setList(List<EnMenuListItem> list) {
	this.list = list;
    }

    public LayoutInflater getmInflater() {
	return mInflater;
    }

    public void setmInflater(LayoutInflater mInflater) {
	this.mInflater = mInflater;
    }

    public void setSelectItem(int selectItem) {
	this.selectItem = selectItem;
    }
}
