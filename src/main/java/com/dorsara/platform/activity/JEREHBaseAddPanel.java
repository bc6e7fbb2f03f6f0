package com.dorsara.platform.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.net.JEREHNetInfoUtils;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHPageUtils;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 此Pannel存放查询列表框等查询Box下的方法和UI建设结构
 */
public abstract class JEREHBaseAddPanel {

	/** 默认显示的当前界面 */
	protected int currentLocation = 0;

	/** 主容器 */
	protected View view;

	/** 控制对象 */
	public Object object;

	/** 执行控制方法 */
	public abstract void executeSearch(int pageIndex);

	/** 上下文 */
	protected Context ctx;

	/** 结果集合 */
	protected DataControlResult controlResult;

	protected Dialog dialog;

	/** 分页对象 */
	protected JEREHPageUtils pageUtils = new JEREHPageUtils();

	/** 进度条框 */
	protected ProgressDialog progressDoalog = null;

	protected List<String> adapterStringList = new ArrayList<String>();

	protected List<String[]> strsList = new ArrayList<String[]>();

	protected BaseAdapter adapter;

	/** 按钮初始化事件定义 */
	public void initButtonListener() {
		Button btn = (Button) view.findViewById(R.id.menuClose);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only jumps when there is more than one page and page 1 is not already shown.
				// Pages start at 1.
				if (pageUtils.getPageTotal() > 1
						&& pageUtils.getPageIndex() != 1) {
					pageUtils.setPageIndex(1);
					startSearchData();
				}
			}
		});

		Button btn1 = (Button) view.findViewById(R.id.menuUp);
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				upPage();
			}
		});

		Button btn2 = (Button) view.findViewById(R.id.menuNext);
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nextPage();
			}
		});

		Button btn3 = (Button) view.findViewById(R.id.menuReflush);
		btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fluashData();
			}
		});
	}

	public void nextPage() {
		if (pageUtils.isHaveNext()) {
			pageUtils.setPageIndex(pageUtils.getPageIndex() + 1);
			startSearchData();
		}
	}

	public void upPage() {
		if (pageUtils.isHaveUp()) {
			pageUtils.setPageIndex(pageUtils.getPageIndex() - 1);
			startSearchData();
		}
	}

	public void searchData() {
		startSearchData();
	}

	public void fluashData() {
		startSearchData();
	}

	public void startSearchData() {

		JEREHNetInfoUtils utils = new JEREHNetInfoUtils();
		// Offline, no search thread starts; only a dialog already shown is closed.
		if (utils.checkNetInfoStatus(ctx)) {

			showSearchLoad();

			/* 子线程刷新主屏 */
			final Handler handler = new Handler();
			// The Handler binds to the calling thread, so startSearchData must run on a thread
			// with a Looper (the UI thread) for this callback to touch views.
			final Runnable callBack = new Runnable() {
				public void run() {
					try {

						if (progressDoalog != null) {
							progressDoalog.dismiss();
						}

						searchDatCallBack();
					} catch (Exception e) {
						return;
					}
				}
			};

			Thread thread = new Thread() {
				public void run() {
					try {
						// Exceptions from executeSearch are dropped so the callback is always
						// posted and the loading dialog is always dismissed.
						executeSearch(pageUtils.getPageIndex());
					} catch (Exception e) {
					}
					handler.post(callBack);
				}
			};

			/* 启动线程 */
			thread.start();
		} else {
			if (progressDoalog != null) {
				progressDoalog.dismiss();
			}
		}

	}

	public void showSearchLoad() {
		try {
			/* 子线程刷新主屏 */
			final Handler handler = new Handler();
			// The dialog is created once and reused. Show is posted before the search thread
			// starts, so on the same looper it runs before the dismiss callback.
			final Runnable callBack = new Runnable() {
				public void run() {
					try {
						if (progressDoalog == null) {
							progressDoalog = new ProgressDialog(ctx);
							progressDoalog.setMessage(ctx
									.getString(R.string.net_data_load));
							progressDoalog.setCancelable(true);
						}
						progressDoalog.show();
					} catch (Exception e) {
						return;
					}
				}
			};
			handler.post(callBack);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * dialog must be assigned before show or dismiss is called.
	 */
	public void dismiss() {
		dialog.dismiss();
	}

	/** 初始化搜索框监听 */
	public void initSearchOnClickListener() {

		try {
			final ImageButton imageBtn = (ImageButton) view
					.findViewById(R.id.searchBtn);

			imageBtn.setVisibility(View.VISIBLE);

			final EditText nameEditText = (EditText) view
					.findViewById(R.id.search_text);

			view.findViewById(R.id.topMenu).setFocusable(true);
			view.findViewById(R.id.topMenu).setFocusableInTouchMode(true);
			view.findViewById(R.id.topMenu).requestFocus();

			nameEditText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				// Clearing the box reloads page 1 with no filter. Typing text alone never triggers
				// a search.
				public void afterTextChanged(Editable s) {

					/* 只有当前为空的时候才执行 */
					if (JEREHCommonStrTools.getFormatStr(nameEditText.getText())
							.equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData();
					}
				}
			});

			imageBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// A search needs non-empty text. ctx must be a JEREHBaseActivity for the toast
					// cast.
					if (!JEREHCommonStrTools.getFormatStr(
							nameEditText.getText()).equalsIgnoreCase("")) {
						pageUtils.setPageIndex(1);
						startSearchData();
					} else {
						((JEREHBaseActivity) ctx).commonToastDefined("请输入查询关键字",
								18.0F);
					}
				}
			});
		} catch (Exception e) {
			return;
		}

	}

	// 需要实际执行的查询回调函数
	public void searchDatCallBack() {

		try {
			// Greys out (#7E7E7E) and unfocuses a page button when that direction has no page;
			// otherwise it is white and focusable.
			if (!pageUtils.isHaveUp()) {
				UIControlUtils.UIStyleControlUtils.commonSwitchBackgound(
						view.findViewById(R.id.menuUp),
						R.drawable.tab_btn_no_up_page);
				UIControlUtils.UIStyleControlUtils.setUIFocusabled(
						view.findViewById(R.id.menuUp), false);
				UIControlUtils.UITextControlsUtils.setUITextColor(
						view.findViewById(R.id.menuUp), 3, "#7E7E7E");
			} else {
				UIControlUtils.UIStyleControlUtils.commonSwitchBackgound(
						view.findViewById(R.id.menuUp),
						R.drawable.tab_btn_up_page);
				UIControlUtils.UIStyleControlUtils.setUIFocusabled(
						view.findViewById(R.id.menuUp), true);
				UIControlUtils.UITextControlsUtils.setUITextColor(
						view.findViewById(R.id.menuUp), 3, "#ffffff");
			}

			if (!pageUtils.isHaveNext()) {
				UIControlUtils.UIStyleControlUtils.commonSwitchBackgound(
						view.findViewById(R.id.menuNext),
						R.drawable.tab_btn_no_next_page);
				UIControlUtils.UIStyleControlUtils.setUIFocusabled(
						view.findViewById(R.id.menuNext), false);
				UIControlUtils.UITextControlsUtils.setUITextColor(
						view.findViewById(R.id.menuNext), 3, "#7E7E7E");
			} else {
				UIControlUtils.UIStyleControlUtils.commonSwitchBackgound(
						view.findViewById(R.id.menuNext),
						R.drawable.tab_btn_next_page);
				UIControlUtils.UIStyleControlUtils.setUIFocusabled(
						view.findViewById(R.id.menuNext), true);
				UIControlUtils.UITextControlsUtils.setUITextColor(
						view.findViewById(R.id.menuNext), 3, "#ffffff");
			}
		} catch (Exception e) {
			return;
		}
	}

	/** 执行业务控制对象的具体执行方法 */
	public void execMethod(String methodName, String objectClassName,
			Object valueClass) {
		// Looks up a public method on object taking exactly one parameter of the named class.
		// objectClassName must be fully qualified. An empty name does nothing, and failures are
		// only printed.
		Method method;
		if (!methodName.equalsIgnoreCase("")) {
			try {
				method = object.getClass().getMethod(methodName,
						Class.forName(objectClassName));
				method.invoke(object, valueClass);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 显示对话框 */
	public void show() {
		dialog.show();
	}

	/** 初始化基础信息数据行 */
	public void initUtilsLine(View view, int layId, Object value, String type) {
		// Writes the value followed by the type suffix, e.g. 12 and "件" gives "12件". An empty
		// string or a number of 0 or less shows "------". A null or other type matches no branch
		// and leaves the view unchanged.
		if (value instanceof String) {
			UIControlUtils.UITextControlsUtils.setUIText(view, layId, value != null
					&& !JEREHCommonStrTools.getFormatStr(value).equals("") ? JEREHCommonStrTools
					.getFormatStr(value)
					+ JEREHCommonStrTools.getFormatStr(type)
					: "------");
		} else if (value instanceof Integer) {
			UIControlUtils.UITextControlsUtils.setUIText(view, layId, value != null
					&& JEREHCommNumTools.getFormatInt(value) > 0 ? JEREHCommNumTools
					.getFormatInt(value) + JEREHCommonStrTools.getFormatStr(type)
					: "------");
		} else if (value instanceof Double) {
			UIControlUtils.UITextControlsUtils.setUIText(view, layId, value != null
					&& JEREHCommNumTools.getFormatDouble(value) > 0 ? JEREHCommNumTools
					.getFormatDouble(value)
					+ JEREHCommonStrTools.getFormatStr(type)
					: "------");
		}

	}
}
