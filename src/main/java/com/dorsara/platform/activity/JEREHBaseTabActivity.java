/*
 * Builds a bottom tab bar on top of a TabActivity. A subclass passes icon, label, tag and activity
 * arrays to one of the init overloads. That call sizes each button to the window, registers one
 * TabHost tab per activity and inflates a custom button for each into mainTabGroup. A tap on any
 * part of a button goes to changeAllChild, which switches the TabHost and restyles every button.
 * The arrays are read by the same index, so each needs an entry per activity.
 */
package com.dorsara.platform.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.ui.JEREHTabHost;
import com.dorsara.platform.ui.UIUntils;
import com.dorsara.system.base.PageFlowEntity;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public abstract class JEREHBaseTabActivity extends TabActivity {
	/**
	 * tab跳转的Activitys
	 */
	protected Class<?>[] activitys;
	/**
	 * tab显示的文件
	 */
	protected String[] tabTags;
	/**
	 * tab需要显示的子视图
	 */
	protected List<TabView> childLayouts;
	/**
	 * tab对应的真实数值
	 */
	protected int[] radioValue;
	/***
	 * 选中状态的图标
	 */
	protected int[] radioActiveResource;
	/**
	 * 未选中时的图片
	 */
	protected int[] radioOutResource;
	/***
	 * 标题的宽度
	 */
	protected int width = 80;
	/**
	 * 标题的高度
	 */
	protected int height = 45;

	/**
	 * tab父对象
	 */
	protected JEREHTabHost tabHost;
	/**
	 * 按钮名称
	 */
	protected String[] radioTexts;
	/**
	 * tab按钮所在的布局
	 */
	protected LinearLayout mainTabGroup;
	
	/***
	 * 默认选中
	 */
	protected int currentTabID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hook runs before the layout is set, so an override can still request window
		// features.
		hiddenStateBar();
		// The layout must provide a JEREHTabHost as the tab host and a LinearLayout with id
		// mainTabGroup, both looked up later by initTabActivity.
		setContentView(R.layout.jereh_tabhost_layout);
		
	}

	/**
	 * Empty hook for subclasses; the base class leaves the status bar as it is.
	 */
	public void hiddenStateBar() {
	}

	/**
	 * 初始化Tab，不显示label值
	 * 
	 * @param radioActiveResource
	 *            选中状态的图标
	 * @param radioOutResource
	 *            未选中时的图标
	 * @param radioTexts
	 *            按钮名称
	 * @param tabTags
	 *            tab标签数组
	 * @param cls
	 *            tab要回调的activitys
	 */
	public void init(int[] radioActiveResource, int[] radioOutResource,
			String[] radioTexts, String[] tabTags, Class<?>... cls) {
		this.radioActiveResource = radioActiveResource;
		this.radioOutResource = radioOutResource;
		this.radioTexts = radioTexts;
		this.tabTags = tabTags;
		this.activitys = cls;
		// Order matters here: initTabView reads the width set by initWidth and the mainTabGroup
		// found by initTabActivity, and changeAllChild needs both tabs and buttons to exist.
		initWidth();
		initTabActivity();
		initTabView(false);
		// Tab 0 starts selected; currentTabID is not read here.
		changeAllChild(0);
	}

	/**
	 * 初始化Tab，显示label值
	 * 
	 * @param radioValues
	 *            tab对应的数值
	 * @param radioActiveResource
	 *            选中状态的图标
	 * @param radioOutResource
	 *            未选中时的图标
	 * @param radioTexts
	 *            按钮名称
	 * @param tabTags
	 *            tab标签数组
	 * @param cls
	 *            tab要回调的activitys
	 */
	public void init(int[] radioValues, int[] radioActiveResource,
			int[] radioOutResource, String[] radioTexts, String[] tabTags,
			Class<?>... cls) {
		// radioValues gives the starting badge count per tab, and only counts above zero are
		// shown.
		this.radioValue = radioValues;
		this.radioActiveResource = radioActiveResource;
		this.radioOutResource = radioOutResource;
		this.radioTexts = radioTexts;
		this.tabTags = tabTags;
		this.activitys = cls;
		initWidth();
		initTabActivity();
		initTabView(true);
		changeAllChild(0);
	}

	/**
	 * 初始化Tab子窗口宽度
	 */
	public void initWidth() {
		// Splits the window width among the tabs after reserving 6 per tab, rounding up: with a
		// 481-wide window and 4 tabs, 481 - 24 = 457, and 457 / 4 is 114 remainder 1, so width
		// becomes 115.
		int width = UIUntils.getWidnowWidth(this);
		width = width - (this.tabTags.length * 6);
		// tabTags must not be empty, or the modulo divides by zero.
		if (width % this.tabTags.length == 0) {
			this.width = width / this.tabTags.length;
		} else {
			this.width = width / this.tabTags.length + 1;
		}
	}

	/**
	 * 初始化tab父窗口
	 */
	private void initTabActivity() {
		// The host and button row are looked up once and reused on later calls.
		if (tabHost == null) {
			tabHost = (JEREHTabHost) getTabHost();
			mainTabGroup = (LinearLayout) findViewById(R.id.mainTabGroup);
		}
		
		// Each call appends one tab per activity, using the matching tag as both spec tag and
		// indicator, so tabTags must be at least as long as activitys.
		for (int i = 0; i < activitys.length; i++) {
			tabHost.addTab(tabHost.newTabSpec(tabTags[i])
					.setIndicator(tabTags[i])
					.setContent(new Intent(this, activitys[i])));
		}
	}

	/**
	 * 
	 * 初始化tab子窗口
	 * 
	 * @param isValue
	 *            是否显示数值
	 */
	private void initTabView(boolean isValue) {
		childLayouts = new ArrayList<TabView>();
		for (int j = 0; j < activitys.length; j++) {
			// Copy of the loop index, captured by the click listeners below.
			final int t = j;
			TabView tabView = new TabView();
			tabView.layout = LayoutInflater.from(this).inflate(
					R.layout.jereh_tabhost_child_layout, null);
			tabView.tabBtn = (FrameLayout) tabView.layout
					.findViewById(R.id.tabBtn);
			tabView.radio = (RadioButton) tabView.layout
					.findViewById(R.id.tabRadio);
			tabView.radio.setWidth(width);
			// Clears any icon; changeAllChild sets the active or inactive one at the end of init.
			tabView.radio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// The label is parsed as HTML, so simple markup is allowed, and a null entry becomes
			// the text null.
			tabView.radio.setText(Html.fromHtml(radioTexts[j] + ""));

			tabView.tabText = (TextView) tabView.layout
					.findViewById(R.id.tabText);
			// Gives each badge a distinct id: 123450 for the first tab, 123451 for the second, and
			// so on.
			tabView.tabText.setId(123450 + j);
			if (isValue) {
				if (radioValue[j] > 0) {
					tabView.tabText.setText(radioValue[j] + "");
					tabView.tabText.setVisibility(View.VISIBLE);
				} else {
					tabView.tabText.setVisibility(View.GONE);
				}
			} else {
				tabView.tabText.setVisibility(View.GONE);
			}

			// The container, the radio and the badge each select tab t, so a tap anywhere on the
			// button switches tabs.
			tabView.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeAllChild(t);
				}
			});
			tabView.radio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeAllChild(t);
				}
			});
			tabView.tabText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeAllChild(t);
				}
			});
			childLayouts.add(tabView);
			mainTabGroup.addView(tabView.layout);
		}
	}

	/**
	 * 改变所有子视图的样式
	 * 
	 * @param index
	 *            选中的位置
	 */
	public void changeAllChild(int index) {
		// index must be a valid tab position, and both icon arrays need an entry for every button.
		this.tabHost.setCurrentTab(index);
		for (int j = 0; j < childLayouts.size(); j++) {
			// The selected button's background is not touched; only unselected buttons get the
			// transparent background.
			if (j == index) {
				childLayouts.get(j).radio.setTextColor(Color
						.parseColor("#4578bc"));
				childLayouts.get(j).radio.setChecked(true);
				childLayouts.get(j).radio
						.setCompoundDrawablesWithIntrinsicBounds(0,
								radioActiveResource[j], 0, 0);
			} else {
				childLayouts.get(j).radio
						.setTextColor(Color.parseColor("#999999"));
				childLayouts.get(j).radio.setChecked(false);
				childLayouts.get(j).tabBtn
						.setBackgroundResource(R.drawable.mm_trans);
				childLayouts.get(j).radio
						.setCompoundDrawablesWithIntrinsicBounds(0,
								radioOutResource[j], 0, 0);
			}
			// The shared page flow is cleared and refilled on each pass. Once at least one button
			// exists, it ends up holding a single entry that pairs SystemMainActivity with index.
			PlatformConstans.CommParams.PAGEFLOW.clear();
			PlatformConstans.CommParams.PAGEFLOW.add(new PageFlowEntity(SystemMainActivity.class,index));
		}
	}

	/**
	 * 改变tab子视图里面TextView的值
	 * 
	 * @param t
	 *            显示的数量
	 * @param index
	 *            子视图位置
	 */
	public void changeTextView(int t, int index) {
		// An index outside the button range changes nothing.
		for (int j = 0; j < childLayouts.size(); j++) {
			if (j == index) {
				childLayouts.get(j).tabText
						.setText(t > 99 ? "99+" : t + "");
				childLayouts.get(j).tabText.setVisibility(t > 0 ? View.VISIBLE
						: View.GONE);
				break;
			}
		}
	}

	/**
	 * 显示提示文字
	 * 
	 * @param index
	 *            位置
	 * @param promptText
	 *            提示信息
	 */
	public void showPopText(int index, String promptText) {
		for (int j = 0; j < childLayouts.size(); j++) {
			if (j == index) {
				// Unlike changeTextView, this shows the badge whatever the text is.
				childLayouts.get(j).tabText.setText(promptText);
				childLayouts.get(j).tabText.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Tab子窗口对象
	 */
	public class TabView {
		/**
		 * 子窗口布局对象
		 */
		public View layout;
		/**
		 * 子窗口中的RadioButton
		 */
		public RadioButton radio;
		/***
		 * 展示消息内容以及数量
		 */
		public TextView tabText;
		/**
		 * 子窗口的横线
		 */
		public TextView tabSplitLine;
		/***
		 * tab
		 */
		public FrameLayout tabBtn;
	}
}
