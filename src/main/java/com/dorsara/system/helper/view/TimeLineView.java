/*
 * Builds a vertical timeline once, in the constructor, by inflating one row per PhoneTimeLineNode
 * into the container of timeline_view. Each row shows the node description and, when the node has
 * a time, that time split into clock and date text; the connector line is hidden on the last row.
 * setNodeList only stores the list, and rows are added only when initView runs.
 */
package com.dorsara.system.helper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.helper.entity.PhoneTimeLineNode;
import com.elvinix.mobile.R;

import java.util.List;

public class TimeLineView {

	private View view;
	private Context ctx;

	private List<PhoneTimeLineNode> nodeList;

	/**
	 * 构造生成时间轴视图方法
	 * @param ctx
	 * @param nodeList 时间轴节点
	 */
	public TimeLineView(Context ctx, List<PhoneTimeLineNode> nodeList) {
		this.ctx = ctx;
		this.nodeList = nodeList;
		// The root view is inflated before initView, which looks up the row container inside it.
		view = LayoutInflater.from(this.ctx).inflate(R.layout.timeline_view, null);
		initView();
	}

	public void initView() {
		// A null or empty node list leaves the container with no rows.
		LinearLayout tlview = (LinearLayout) view.findViewById(R.timeline.tlview);
		if (nodeList == null || nodeList.isEmpty()) {
			return;
		}
		// Position counter used to find the last node: with 3 nodes only i == 2 hides its
		// connector line.
		int i = 0;
		for (PhoneTimeLineNode node : nodeList) {
			// Each call to initView appends a fresh set of rows to tlview without removing the
			// existing ones.
			View sview = LayoutInflater.from(ctx).inflate(R.layout.jereh_time_line_vertical, null);
			UIControlUtils.UITextControlsUtils.setUIText(sview.findViewById(R.tl.nodeDesc), 2, node.getNodeDesc());
			if (i == nodeList.size() - 1) {
				UIControlUtils.UIStyleControlUtils.setVisibility(sview.findViewById(R.tl.nodeLine), false);
			}
			// Nodes with a blank time keep the layout's default time and date text.
			if(!JEREHCommonStrTools.getFormatStr(node.getNodeTime()).equals("")){
				String time = JEREHCommonDateTools.convertDate(node.getNodeTime(), "HH:mm:ss");
				UIControlUtils.UITextControlsUtils.setUIText(sview.findViewById(R.tl.nodeTime), 2, time);
				UIControlUtils.UITextControlsUtils.setUIText(sview.findViewById(R.tl.apmView), 2, JEREHCommonDateTools.convertDate(node.getNodeTime(), "yyyy-MM-dd"));
			}
			tlview.addView(sview);
			i++;
		}
	}

	/** 
	 * @return view 
	 */
	public View getView() {
		return view;
	}

	/** 
	 * @param view the view to set 
	 */
	public void setView(View view) {
		this.view = view;
	}

	/** 
	 * @return ctx 
	 */
	public Context getCtx() {
		return ctx;
	}

	/** 
	 * @param ctx the ctx to set 
	 */
	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	/** 
	 * @return nodeList 
	 */
	public List<PhoneTimeLineNode> getNodeList() {
		return nodeList;
	}

	/** 
	 * @param nodeList the nodeList to set 
	 */
	public void setNodeList(List<PhoneTimeLineNode> nodeList) {
		this.nodeList = nodeList;
	}

}
