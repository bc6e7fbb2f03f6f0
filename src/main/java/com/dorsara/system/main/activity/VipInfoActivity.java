/*
 * Account-settings detail screen: onCreate inflates personal_info_layout, sets the title from a
 * string resource, hides the right button, and then calls initFormObject, which has an empty body.
 */
package com.dorsara.system.main.activity;

import android.os.Bundle;

import com.dorsara.platform.activity.JEREHBaseDetailsActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.elvinix.mobile.R;

public class VipInfoActivity extends JEREHBaseDetailsActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// 初始化布局文件
		setContentView(R.layout.personal_info_layout); 
		// 初始化布局对象
		initLayoutData();
		// 初始化表单对象
		initFormObject();
		
	}

	public void initLayoutData() {
			// Exceptions from setting the title or hiding the button are caught, so onCreate still
			// goes on to initFormObject.
			try { 
				UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.title), 2, getString(R.string.user_account_setting_title));
				UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.rightBtn), false);
		} catch (Exception e) {  
		}
	}
 

	@Override
	public void initFormObject() {
		
	}

}
