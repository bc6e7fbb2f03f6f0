/*
 * Shared base screen that subclasses extend for common behaviour. It binds model objects to and
 * from the views under R.id.theForm, shows toasts and a progress dialog, sizes list and grid views
 * to fit their content, and runs the exit flow: a double back press within 2000 ms, or a confirm
 * popup. getBaseCodeSysn fetches drop-down code lists on a background thread and replaces their
 * rows in the local database. It then posts a callback to the calling thread that fills spinners
 * from the cache, or from the fetched map. State shared across calls includes the map field
 * (written by the worker, read and cleared by the callback), progressDoalog, the per-instance
 * timer and the static isQuit, mactivity and result fields.
 */
package com.dorsara.platform.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.util.verify.BNKeyVerifyListener;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.GetterFormUtils;
import com.dorsara.platform.activity.utils.SetterFormUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.system.SystemInfoUtils;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.platform.ui.JEREHSpinner;
import com.dorsara.platform.ui.popwindow.JEREHPopWindow;
import com.dorsara.system.common.datacontrol.BaseDataControlService;
import com.dorsara.system.common.datacontrol.DropDownDataService;
import com.dorsara.system.model.EnCountShow;
import com.dorsara.system.model.EnMenuListItem;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.elvinix.mobile.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 系统基础Activity
 */
public abstract class JEREHBaseActivity extends Activity {

	/** Activity来源，即某一点击入口进入Activity */
	protected int ACTIVITY_FROM = 0;
	/** Activity源项目中的来源，即某一点击入口进入Activity，源项目 */
	protected int ACTIVITY_SOURCE_FROM = 0;

	/** Activity执行方法返回code此参数在onActivityResult调用中赋值，此处只作声明 */
	public static int ON_ACTIVITY_RESULT_CODE = 0;
	/** 调用onActivityResult后执行方法，返回字符串值 */
	public static String ON_ACTIVITY_RESULT = "";

	public Dialog dialog;

	/** 当前工作区域形式 */
	protected View theForm;

	/** 屏幕唤醒 */
	public PowerManager.WakeLock wakeLock;

	protected JEREHPopWindow window;

	/**
	 * Static, so it is shared by every screen: the first back press in toQuitSystem sets it, and a
	 * timer task clears it 2000 ms later.
	 */
	protected static Boolean isQuit = false;

	/**
	 * Must be assigned before onTouchListener sees a press, because the listener calls it
	 * directly.
	 */
	protected InputMethodManager imm;

	/**
	 * Attach to background views so that tapping outside an input field hides the soft keyboard.
	 */
	protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {

					// 隐藏输入法
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// Returning true consumes the press, so the touched view's own touch handling
					// does not run for it. When nothing is focused the listener returns false and
					// the view behaves normally.
					return true;
				}
			}
			return false;
		}
	};

	// 百度导航 engine初始化监听
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

		public void engineInitSuccess() {
		}

		public void engineInitStart() {

		}

		public void engineInitFail() {
		}
	};

	// 百度导航 key校验监听
	private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() {

		public void onVerifySucc() {
		}

		public void onVerifyFailed(int code, String msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// super.onCreate runs first. Any exception in this method is swallowed, so a failing
			// subclass hook leaves the screen half set up without any error.
			super.onCreate(savedInstanceState);
			hiddenStateBar();

			// The static reference is overwritten by every screen created, so it points at the
			// most recently created instance of any subclass.
			mactivity = this;
		} catch (Exception e) {
		}
	}

	// 百度离线导航引擎初始化
	protected void initNavi() {
		// The engine is given the external storage root, which getSdcardDir returns as null when
		// storage is not mounted.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
				new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						// Any non-zero auth status counts as a failure, and the service's message
						// is shown in a long toast.
						if (0 != status) {
							String str = "key校验失败, " + msg;
							Toast.makeText(JEREHBaseActivity.this, str, Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * 把Activity端值设置给form区域模型
	 * 
	 * @param object
	 *            表单对象
	 */
	public void setFormObjectValue(Object object) {
		try {
			// Copies the model's values into the views found under R.id.theForm in this screen's
			// layout. Failures are silently ignored.
			SetterFormUtils setter = new SetterFormUtils(object, this);
			setter.execSetter(findViewById(R.id.theForm));
		} catch (Exception e) {
		}
	}

	public void setFormObjectValue(View view, Object object) {
		try {
			// Same as the previous overload, but it searches a given view, such as an inflated
			// dialog layout, for its R.id.theForm container.
			SetterFormUtils setter = new SetterFormUtils(object, this);
			setter.execSetter(view.findViewById(R.id.theForm));
		} catch (Exception e) {
		}
	}

	/**
	 * 把form表单区域值取出赋值给Activity的model
	 * 
	 * @param object
	 *            表单对象
	 * @return 赋值成功 true 赋值失败 false
	 */
	public boolean getFormObjectValue(Object object, boolean checkEmpty) {
		boolean flag = false;

		try {
			GetterFormUtils getter = new GetterFormUtils(object, this);
			// The getter fills the model from the form. checkEmpty is passed through, and a return
			// value of 1 is the only one treated as success.
			int v = getter.execGetter(findViewById(R.id.theForm), checkEmpty);
			
			if (v == 1) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {
		}

		// Returns false for any return code other than 1 and for any exception; this overload does
		// not log the exception.
		return flag;
	}

	public boolean getFormObjectValue(View view, Object object, boolean checkEmpty) {
		boolean flag = false;

		try {
			GetterFormUtils getter = new GetterFormUtils(object, this);
			// Same check as the other overload, but exceptions are logged through JEREHDebugTools.
			int v = getter.execGetter(view.findViewById(R.id.theForm), checkEmpty);
			if (v == 1) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception ex) {
			JEREHDebugTools.Sysout(this.getClass(), "getFormObjectValue", 6, ex);
		}
		return flag;
	}

	/**
	 * Activity返回跳转
	 */
	public void jumpToActivity() {
		// Default back navigation, used by onBackPressed, execReturnBtnListener and menu item 2.
		// Subclasses override this to pick a target.
		ActivityAnimationUtils.commonTransition(this, 4);
	}

	public void cancelUpdateToActivity() {
		// The transition runs only when a login target class has been set. Otherwise the call does
		// nothing.
		if (PlatformConstans.CommParams.loginToClass != null) {
			ActivityAnimationUtils.commonTransition(this, PlatformConstans.CommParams.loginToClass, 4, 1,
					PlatformConstans.CommParams.tabHostIndex, 1);
		}
	}

	/**
	 * Empty hook that onActivityResult calls for request code 20, whether or not the result was
	 * OK.
	 */
	public void saveCalLog() {
	}

	/**
	 * 公共返回按钮事件调度
	 */
	public void execReturnBtnListener(Integer param) {
		jumpToActivity();
	}

	/**
	 * 给控件创建点击事件(适用于反射所有方式)
	 * 
	 * @param view
	 *            控件对象
	 * @param cls
	 *            反射类
	 * @param obj
	 *            反射对象
	 * @param mehtodName
	 *            反射方法
	 * @param parameter
	 *            反射方法参数
	 * @param classes
	 *            反射参数类型
	 */
	public void initViewOnclickListener(View view, final Class<?> cls, final Object obj, final String mehtodName,
			final Object[] parameter, final Class<?>... classes) {
		try {
			// The method is looked up by name at click time, not when the listener is bound. A
			// misspelled name or wrong parameter types therefore fails only when the view is
			// tapped, and only prints a stack trace.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Method cMethod;
					try {
						// getMethod finds public methods only, including inherited ones. classes
						// must match the declared parameter types exactly.
						cMethod = cls.getMethod(mehtodName, classes);
						cMethod.invoke(obj, parameter);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
		}
	}

	/** 通用消息自定义提示框 */
	public void commonToastDefined(String label, float fontSize) {
		View layout;
		// Inflates the custom toast layout and sets the text size in dip. The toast is centred
		// with a 10-pixel vertical offset and uses the short duration.
		layout = getLayoutInflater().inflate(R.layout.jereh_toast_layout, null);
		TextView text = (TextView) layout.findViewById(R.id.message);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		text.setText(label);

		Toast toastStart = new Toast(this);
		toastStart.setGravity(Gravity.CENTER, 0, 10);
		toastStart.setDuration(Toast.LENGTH_SHORT);
		toastStart.setView(layout);
		toastStart.show();
	}

	/** 通用消息自定义提示框 */
	public void commonLongToastDefined(String label, float fontSize) {

		View layout = getLayoutInflater().inflate(R.layout.jereh_toast_layout, null);
		TextView text = (TextView) layout.findViewById(R.id.message);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		text.setText(label);

		// Same layout and position as commonToastDefined; only the duration differs (long).
		Toast toastStart = new Toast(this);
		toastStart.setGravity(Gravity.CENTER, 0, 10);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(layout);
		toastStart.show();
	}

	/** 通用消息提示 */
	public void commonToast(String label) {
		// Uses the application context, so the toast does not depend on this screen staying alive.
		// It is offset 30 pixels right and down from the centre.
		Toast toast = Toast.makeText(getApplicationContext(), label, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 30, 30);
		toast.show();
	}

	/**
	 * Shared by showSearchLoad, dismissDialog and the getBaseCodeSysn callbacks. It is set to null
	 * after a dismiss, so the next show builds a fresh dialog.
	 */
	protected ProgressDialog progressDoalog = null;

	/**
	 * 从Camera或Gallery获得Result返回<br>
	 * 方法中ON_ACTIVITY_RESULT_CODE为调入返回后的判断参数，若非1即未获得返回值
	 * ，ON_ACTIVITY_RESULT_CODE等于1时，ON_ACTIVITY_RESULT有值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset to -1 on every result, so a 1 left over from an earlier result is never mistaken
		// for a new one. Subclasses read it after calling super.
		ON_ACTIVITY_RESULT_CODE = -1;

		try {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 20:
					saveCalLog();
					break;
				case 101:
					// Request 101 only marks success; no value is stored.
					ON_ACTIVITY_RESULT_CODE = 1;
					break;
				case 102:
					// Request 102 queries the returned Uri for the image DATA column and stores
					// the first row's value in the static ON_ACTIVITY_RESULT.
					Uri uri = data.getData();
					Cursor cursor = null;
					try {
						String[] projection = { MediaStore.Images.Media.DATA };
						cursor = managedQuery(uri, projection, null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						ON_ACTIVITY_RESULT = cursor.getString(column_index);
					} catch (Exception ex) {
						JEREHDebugTools.Sysout(JEREHBaseActivity.class, "onActivityResult", 6,
								ex.toString());
					} finally {
						// Build.VERSION.SDK is the API level as a string. The cursor is closed
						// here only when that level is below 14.
						if (Integer.parseInt(Build.VERSION.SDK) < 14) {
							cursor.close();
						}
					}
					// Success is flagged even when the query threw. In that case
					// ON_ACTIVITY_RESULT keeps whatever value it held before.
					ON_ACTIVITY_RESULT_CODE = 1;
					break;
				default:
					break;
				}
			} else {
				switch (requestCode) {
				case 20:
					saveCalLog();
					break;
				default:
					break;
				}
			}

			// super runs after this class's handling, and the whole body sits in a try block, so
			// any failure is swallowed.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception ex) {

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The wake lock is released every time the screen pauses, so it is never held while the
		// screen is in the background.
		synchronized (this) {
			releaseWakeLock();
		}
	}

	private void acquireWakeLock() {
		// A lock is created only when none exists, so repeated calls do not stack locks. The tag
		// is the subclass's canonical name.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		// The lock is released only while it is held, then set to null so acquireWakeLock can
		// create a new one.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	public JEREHBaseActivity() {
	}

	public static JEREHBaseActivity mactivity;

	/**
	 * Empty hook called from onCreate; subclasses override it to change the status bar.
	 */
	public void hiddenStateBar() {

	}

	@Override
	public void onBackPressed() {
		// Back presses go through jumpToActivity instead of the platform's default finish.
		jumpToActivity();
	}

	// 监测网络是否连接
	public void isShowNetworkStatus() {
		// The layout must contain checknetLayout. The banner is hidden when the network check
		// passes and shown otherwise.
		RelativeLayout networdStatusLayout = (RelativeLayout) findViewById(R.id.checknetLayout);
		if (SystemInfoUtils.checkNetWork(this)) {
			networdStatusLayout.setVisibility(View.GONE);
		} else {
			networdStatusLayout.setVisibility(View.VISIBLE);
		}
	}

	public void execOpenWindowListener(Integer param) {
		try {
			int row = param.intValue();
		} catch (Exception ex) {
			ex.getStackTrace();
		}
	}

	public void initUtilsLine(int theId, int lineId, Object value, String utils) {
		// A String value is shown with its unit appended when its formatted text is not empty. Any
		// other type is formatted as an int and shown only when above zero, for example 5 with
		// "kg" gives "5kg". Anything else shows the dash placeholder.
		if (value instanceof String) {
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(theId), lineId,
					value != null && !JEREHCommonStrTools.getFormatStr(value).equals("") ? JEREHCommonStrTools
							.getFormatStr(value) + JEREHCommonStrTools.getFormatStr(utils) : "------");
		} else {
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(theId), lineId,
					value != null && JEREHCommNumTools.getFormatInt(value) > 0 ? JEREHCommNumTools.getFormatInt(value)
							+ JEREHCommonStrTools.getFormatStr(utils) : "------");
		}
	}

	/** 初始化功能菜单 */
	public List<EnMenuListItem> initMenuListView(Object[][] objArray) {
		List<EnMenuListItem> menuList = new ArrayList<EnMenuListItem>();
		// A null or empty array gives an empty list. Null or empty rows are skipped. Every other
		// row must hold at least three entries: id, name and drawable id, in that order.
		if (objArray != null && (objArray.length > 0)) {
			for (Object[] o : objArray) {
				if (o != null && o.length > 0) {
					EnMenuListItem cbcd = new EnMenuListItem();
					cbcd.setCodeId(JEREHCommonStrTools.getFormatStr((o[0]).toString()));
					cbcd.setCodeName(JEREHCommonStrTools.getFormatStr((o[1]).toString()));
					cbcd.setDrawableLeftId(JEREHCommNumTools.getFormatInt(o[2]));
					menuList.add(cbcd);
				}
			}
			return menuList;
		}
		return menuList;
	}

	public void setListViewHeight(ListView listView) {
		ListAdapter baseAdapter = listView.getAdapter();
		// Uses the list's own adapter, with a 1-pixel divider between items.
		setListViewHeight(baseAdapter, listView, 1);
	}

	public void setListViewHeight(ListAdapter baseAdapter, ListView listView) {
		setListViewHeight(baseAdapter, listView, 1);
	}

	public void setListViewHeight(ListAdapter baseAdapter, ListView listView, int divideWidth) {
		try {
			int listViewHeight = 0;
			// Sums the natural height of every item, then adds one divider per gap between items.
			// For example, three items of 40 px with a divider of 1 give 120 + 2 = 122.
			final int len = baseAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = baseAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
				// unconstrained size.
				listItem.measure(0, 0); // 计算子项View 的宽高
				listViewHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = listViewHeight + (baseAdapter.getCount() - 1) * divideWidth;
			listView.setLayoutParams(params);
		} catch (Exception ex) {
			ex.getStackTrace();
			JEREHDebugTools.Sysout(this.getClass(), "setListViewHeight", 6, ex);
		}
	}

	public void setGridViewHeight(BaseAdapter baseAdapter, GridView listView) {
		try {
			int listViewHeight = 0;
			final int len = baseAdapter.getCount();
			// Measures only items 0, 4, 8 and so on, one per row, assuming four columns, and takes
			// each as that row's height.
			for (int i = 0; i < len; i = i + 4) {
				View listItem = baseAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				listViewHeight += listItem.getMeasuredHeight(); // 统计每行首项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = listViewHeight;
			// Adds 4 px for every item after the first. For example, eight items of 50 px give
			// rows 0 and 4, so 100 + 7 × 4 = 128.
			params.height = listViewHeight + (baseAdapter.getCount() - 1) * 4;
			listView.setLayoutParams(params);
		} catch (Exception ex) {
			ex.getStackTrace();
			JEREHDebugTools.Sysout(this.getClass(), "setListViewHeight", 6, ex);
		}
	}

	public void initUtilsLine(View view, int lineId, Object value, String utils) {
		// Handles String, Integer and Double values, each with the same placeholder rule. A value
		// of any other type, or null, leaves the view unchanged.
		if (value instanceof String) {
			UIControlUtils.UITextControlsUtils.setUIText(view, lineId,
					value != null && !JEREHCommonStrTools.getFormatStr(value).equals("") ? JEREHCommonStrTools
							.getFormatStr(value) + JEREHCommonStrTools.getFormatStr(utils) : "------");
		} else if (value instanceof Integer) {
			UIControlUtils.UITextControlsUtils.setUIText(view, lineId,
					value != null && JEREHCommNumTools.getFormatInt(value) > 0 ? JEREHCommNumTools.getFormatInt(value)
							+ JEREHCommonStrTools.getFormatStr(utils) : "------");
		} else if (value instanceof Double) {
			UIControlUtils.UITextControlsUtils.setUIText(view, lineId,
					value != null && !(JEREHCommNumTools.getFormatDouble(value) <= 0) ? JEREHCommNumTools
							.getFormatDouble(value) + JEREHCommonStrTools.getFormatStr(utils) : "------");

		}

	}

	/** 退出系统对话框 */
	public void quitSystem() {
		// The first call builds the popup, whose confirm button calls execQuitSystem on this
		// screen by name. Later calls toggle the popup between shown and dismissed.
		if (window == null) {
			window = new JEREHPopWindow();
			window.init(this, getString(R.string.main_quite), this, "execQuitSystem", "",
					getString(R.string.main_confirm), getString(R.string.main_cancel));
		} else {
			if (window.isShow()) {
				window.dismiss();
			} else {
				window.show();
			}
		}

	}

	public void toQuitSystem(Integer param) {
		// A second press while isQuit is still true exits. Otherwise the flag is set, a prompt is
		// shown, and a reset is scheduled on this screen's timer.
		if (!isQuit) {
			isQuit = true;
			commonToastDefined("再按一次返回键退出程序", 18);
			TimerTask task = new TimerTask() {
				public void run() {
					isQuit = false;
				}
			};
			timer.schedule(task, 2000);
		} else {
			execQuitSystem(null);
		}
	}

	/** 退出系统 */
	public void execQuitSystem(Integer param) {
		int sdk_Version = android.os.Build.VERSION.SDK_INT;
		// On API level 8 and above, the app launches the home screen and then kills its own
		// process. Below that level, it asks ActivityManager to restart the package.
		if (sdk_Version >= 8) {
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			android.os.Process.killProcess(android.os.Process.myPid());
		} else if (sdk_Version < 8) {
			ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			activityMgr.restartPackage(getPackageName());
		}

	}

	public void showNum(List<EnCountShow> empList) {
		if (!empList.isEmpty()) {
			for (int i = 0; i < empList.size(); i++) {
				String count = "";
				// Entries with a positive count get text. A second count is appended when
				// positive, for example count 3 and count1 2 give "3个,2台". Entries with a count of
				// zero or less leave the text empty, which hides their view.
				if (empList.get(i) != null && empList.get(i).getCount() > 0) {
					count = empList.get(i).getCount() + "";
					if (empList.get(i).getCount1() > 0)
						count += "个," + empList.get(i).getCount1() + "台";
				}
				// The target view id is derived from the entry's seqId through letterToNum and
				// then getFormatInt16.
				int num = JEREHCommNumTools.getFormatInt16(JEREHCommNumTools.letterToNum(empList.get(i).getSeqId()));
				showOrHidden(num, count);
			}
		}
	}

	public void showOrHidden(int theId, String count) {
		// Buttons get their text through mode 3 and other views through mode 2. The view is shown
		// only when count is not empty.
		if (findViewById(theId) instanceof Button) {
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(theId), 3, count);
		} else {
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(theId), 2, count);
		}
		if (!count.equals(""))
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(theId), true);
		else
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(theId), false);
	}

	/** 加载数据提示框 */
	public void showSearchLoad() {
		try {
			// An existing dialog is reused, and its message is set only when it is first created.
			// The user can cancel it.
			if (progressDoalog == null) {
				progressDoalog = new ProgressDialog(this);
				progressDoalog.setMessage(getString(R.string.net_data_load));
				progressDoalog.setCancelable(true);
			}

			progressDoalog.show();
		} catch (Exception ex) {
		}
	}

	/** 加载数据提示框 */
	public void showSearchLoad(String msg) {
		try {
			if (progressDoalog == null) {
				progressDoalog = new ProgressDialog(this);
				progressDoalog.setCancelable(true);
			}
			// Unlike the no-argument version, this one sets the message on every call, so a reused
			// dialog shows the new text.
			progressDoalog.setMessage(msg);
			progressDoalog.show();
		} catch (Exception ex) {
		}
	}

	/** 关闭数据提示框 */
	public void dismissDialog() {
		// A dialog that exists but is not showing is kept, not cleared.
		if (progressDoalog != null && progressDoalog.isShowing()) {
			progressDoalog.dismiss();
			progressDoalog = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			CustomApplication application = (CustomApplication) getApplication();
			// Item 1 acts only when the user is logged in: it marks "home" as the tab to open and
			// sends the home intent. Every item is still passed to super.
			if (CustomApplication.IS_LOGIN) {

				PlatformConstans.main.openTabTag = "home";

				Intent MyIntent = new Intent(Intent.ACTION_MAIN);
				MyIntent.addCategory(Intent.CATEGORY_HOME);
				startActivity(MyIntent);

			}
			break;
		case 2:
			jumpToActivity();
			break;

		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Written by the worker thread in both getBaseCodeSysn overloads and read and cleared by their
	 * UI callbacks. Overlapping calls on one screen share this one field.
	 */
	private Map<String, List<PhoneCommBaseCodeDetail>> map;

	/**
	 * sIds, sKeys and codeIds are parallel arrays indexed together, and sIds must not be longer
	 * than codeIds. sKeys may be null or empty, in which case no spinner key is set.
	 */
	public void getBaseCodeSysn(final Activity act, final int[] sIds, final Object[] sKeys, final String[] codeIds) {
		showSearchLoad();
		// The Handler binds to the calling thread's looper, so this must be called from a thread
		// with a looper, normally the UI thread. The callback then runs there.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				try {
					for (int i = 0; i < sIds.length; i++) {
						JEREHSpinner spinner = (JEREHSpinner) act.findViewById(sIds[i]);
						spinner.setOnclick("onSpinnerSelectedListener");
						// The local cache is tried first. The fetched map is used only when the
						// cache has nothing for that code.
						List<PhoneCommBaseCodeDetail> list = BaseDataControlService.getBaseDataListCache(act, codeIds[i]);
						if (list == null || list.isEmpty()) {
							if (map != null && !map.isEmpty()) {
								spinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyList(map.get(codeIds[i])));
							}
						} else {
							spinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyList(list));
						}

						if (sKeys != null && sKeys.length > 0 && sKeys[i] != null) {
							spinner.setSpinnerKey(sKeys[i]);
						}
					}

					// The map is cleared once the spinners are filled, so a later load cannot
					// reuse stale lists.
					if (map != null)
						map.clear();
					if (progressDoalog != null && progressDoalog.isShowing()) {
						progressDoalog.dismiss();
						progressDoalog = null;
					}
				} catch (Exception e) {
					Log.e("Systemout", e.toString());
					dismissDialog();
				}
			}
		};
		Thread thread = new Thread() {
			public void run() {
				try {
					// This overload always fetches from the service. The view overload fetches
					// only when some code has no cached list.
					map = DropDownDataService.getCodeMap(JEREHBaseActivity.this, codeIds);
					if (map != null && !map.isEmpty()) {
						// Walks every code id and looks each up in the map; ids without a list are
						// skipped.
						for (int i = 0; i < codeIds.length; i++) {
							if (map.get(codeIds[i]) != null && !map.get(codeIds[i]).isEmpty()) {

								// Deletes every cached row of this code type before the fresh rows
								// are saved, so entries the server dropped do not linger.
								JEREHDBService.delete(act,
										"delete from Phone_Comm_Base_Code_Detail WHERE type_no='" + codeIds[i] + "'");
								String currentDate = JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd");

								for (int j = 0; j < map.get(codeIds[i]).size(); j++) {
									PhoneCommBaseCodeDetail bc = map.get(codeIds[i]).get(j);
									bc.setTypeNo(codeIds[i]);
									// Row ids combine the code type and the value, for example
									// type "A01" with value 3 gives "A01_3". Each row is also
									// stamped with today's date.
									bc.setId(codeIds[i] + "_" + bc.getValue().toString());
									bc.setCacheDate(currentDate);
									JEREHDBService.saveOrUpdate(act, bc);
								}
							}
						}
					}

				} catch (Exception e) {
					Log.e("Systemout", e.toString());
				}
				// The callback is posted even after a failure, so the dialog closes and the
				// spinners still fill from whatever is cached.
				handler.post(callBack);
			}
		};
		thread.start();
	}

	/**
	 * Same flow as the Activity overload, but spinners are found in the given view and the view's
	 * context is used for cache and database access.
	 */
	public void getBaseCodeSysn(final View view, final int[] sIds, final Object[] sKeys, final String[] codeIds) {
		showSearchLoad();
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				try {
					for (int i = 0; i < sIds.length; i++) {
						JEREHSpinner spinner = (JEREHSpinner) view.findViewById(sIds[i]);
						spinner.setOnclick("onSpinnerSelectedListener");
						List<PhoneCommBaseCodeDetail> list = BaseDataControlService.getBaseDataListCache(view.getContext(), codeIds[i]);
						if (list == null || list.isEmpty()) {
							if (map != null && !map.isEmpty()) {
								spinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyList(map.get(codeIds[i])));
							}
						} else {
							spinner.init(new UIControlUtils.UIDataControlUtils().getUIProperyList(list));
						}

						if (sKeys != null && sKeys.length > 0 && sKeys[i] != null) {
							spinner.setSpinnerKey(sKeys[i]);
						}
					}

					if (map != null)
						map.clear();
					if (progressDoalog != null && progressDoalog.isShowing()) {
						progressDoalog.dismiss();
						progressDoalog = null;
					}
				} catch (Exception e) {
					Log.e("Systemout", e.toString());
					dismissDialog();
				}
			}
		};
		Thread thread = new Thread() {
			public void run() {
				try {
					// Stays true only if every code already has a non-empty cached list. One
					// missing list causes all codes to be fetched and rewritten.
					boolean hasBd = true;
					for (int i = 0; i < codeIds.length; i++) {
						List<PhoneCommBaseCodeDetail> list = BaseDataControlService.getBaseDataListCache(view.getContext(), codeIds[i]);
						if (list == null || list.isEmpty()) {
							hasBd = false;
							break;
						}
					}

					if (!hasBd) {
						map = DropDownDataService.getCodeMap(JEREHBaseActivity.this, codeIds);
						if (map != null && !map.isEmpty()) {
							for (int i = 0; i < codeIds.length; i++) {
								if (map.get(codeIds[i]) != null && !map.get(codeIds[i]).isEmpty()) {

									JEREHDBService.delete(view.getContext(),
											"delete from Phone_Comm_Base_Code_Detail WHERE type_no='" + codeIds[i] + "'");
									String currentDate = JEREHCommonDateTools.getCurrentDate("yyyy-MM-dd");

									for (int j = 0; j < map.get(codeIds[i]).size(); j++) {
										PhoneCommBaseCodeDetail bc = map.get(codeIds[i]).get(j);
										bc.setTypeNo(codeIds[i]);
										bc.setId(codeIds[i] + "_" + bc.getValue().toString());
										bc.setCacheDate(currentDate);
										JEREHDBService.saveOrUpdate(view.getContext(), bc);
									}
								}
							}
						}
					}

				} catch (Exception e) {
					Log.e("Systemout", e.toString());
				}
				handler.post(callBack);
			}
		};
		thread.start();
	}

	public static void startLocalService(Activity act) {
	}

	/**
	 * 当前名称的服务是否有在后台执行。
	 * 
	 * @param context
	 *            Context
	 * @param serviceName
	 *            服务名称
	 * @return 是否在运行。
	 */
	public boolean isServiceRun(Context context, String serviceName) {
		// Asks for at most 30 running services and compares each one's full class name exactly
		// against serviceName.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(30);
		for (ActivityManager.RunningServiceInfo info : serviceInfos) {
			if (info.service.getClassName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}

	public void execMethod(Object object, String method, Integer param) {
		Method cMethod;
		try {
			// Finds a public method by name that takes a single Integer. Class.forName here
			// resolves to Integer.class, so an int parameter does not match.
			cMethod = object.getClass().getMethod(method, Class.forName("java.lang.Integer"));
			cMethod.invoke(object, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void commHiddenKeyboard(View view) {
		// 此处为得到焦点的view
		view.findViewById(R.id.top_title).setFocusable(true);
		view.findViewById(R.id.top_title).setFocusableInTouchMode(true);
		view.findViewById(R.id.top_title).requestFocus();
	}

	/**
	 * One timer per screen, used only by toQuitSystem to clear isQuit.
	 */
	Timer timer = new Timer();

	@Override
	protected void onDestroy() {
		// Cancelling the timer drops any pending isQuit reset and stops the timer's thread.
		timer.cancel();
		// A screen that handed its address view to the application takes it back, so the
		// location callback no longer writes into a destroyed screen.
		CustomApplication app = (CustomApplication) getApplication();
		if (app.addrTextView != null && app.addrTextView.getContext() == this) {
			app.addrTextView = null;
		}
		// The address view is cleared before super.onDestroy runs.
		super.onDestroy();
	}

}
