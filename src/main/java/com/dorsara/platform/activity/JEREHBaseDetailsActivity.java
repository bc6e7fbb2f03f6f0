package com.dorsara.platform.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.dorsara.platform.activity.utils.SetterFormUtils;
import com.dorsara.platform.application.CustomApplication;
import com.elvinix.mobile.R;

/**
 * 简单表单基础信息类 处理单列表的显示表单与提交表单需要的方法和结构
 */
public abstract class JEREHBaseDetailsActivity extends JEREHBaseActivity {

	/** 扩展方法 需要重写 */
	public void initFormObject() {

	};

	/** 直接赋值方法 */
	@Override
	public void setFormObjectValue(Object value) {

		/** 获取表格主容器 把值赋值给表格主容器 */
		RelativeLayout v = (RelativeLayout) findViewById(R.id.theForm);
		// Any failure is swallowed, so the form may be left partly filled.
		try {
			/** 通过自定义递归类把对象属性域赋值给表格主容器 */
			new SetterFormUtils(value, this).recursionView(v, 1);
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 1 and 2 are the ones matched in onOptionsItemSelected.
		menu.add(1, 1, 0,
				R.string.system_menu_desktop)
				.setShortcut('0', 'a')
				.setIcon(R.drawable.system_menu_desktop);
		menu.add(1, 2, 0,
				R.string.list_left_btn_default_text)
				.setShortcut('0', 'b')
				.setIcon(R.drawable.system_menu_quit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			CustomApplication application = (CustomApplication) this
					.getApplication();
			if (CustomApplication.IS_LOGIN) {

			}
			break;
		}
		// Leaves the page, then still passes the item on to the superclass.
		case 2: {
			this.jumpToActivity();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

}
