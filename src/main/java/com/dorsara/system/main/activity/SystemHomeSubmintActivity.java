/*
 * Category picker for publishing: each tap code opens a submit form, and codes 6 to 9 first put a
 * TRADETYPE into the shared map for the trade form. onCreate only inflates the layout, hides the
 * return button and sets the title.
 */
package com.dorsara.system.main.activity;

import android.os.Bundle;
import android.view.View;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.system.buss.activity.CooperativeSubmitActivity;
import com.dorsara.system.buss.activity.MachRepairSubmitActivity;
import com.dorsara.system.buss.activity.MachTradeSubmitActivity;
import com.dorsara.system.buss.activity.MachineSubmitActivity;
import com.dorsara.system.buss.activity.MaintStationSubmitActivity;
import com.dorsara.system.buss.activity.WorkInfoSubmitActivity;
import com.elvinix.mobile.R;

public class SystemHomeSubmintActivity extends JEREHBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_info_submit_content);
		findViewById(R.id.returnBtn).setVisibility(View.INVISIBLE);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,  "选择发布类别");
	}

	/**
	 * Switches on an unboxed Integer, so param must not be null, and codes outside 1 to 9 do
	 * nothing. Codes 1 to 5 each open a different form, while 6 to 9 all open
	 * MachTradeSubmitActivity.
	 */
	public void OnClickedMethod(Integer param) {
		switch (param) {
		
		case 1: // 二手机机械设备
		{
			ActivityAnimationUtils.commonTransition(
					SystemHomeSubmintActivity.this, MachineSubmitActivity.class, 4,
					0, 0, 0);
			
		}
			break;
		case 2: // 合作社
			ActivityAnimationUtils.commonTransition(
					SystemHomeSubmintActivity.this, CooperativeSubmitActivity.class, 4,
					0, 0, 0);
			break;
		case 3: // 农村劳务
			ActivityAnimationUtils.commonTransition(
					SystemHomeSubmintActivity.this, WorkInfoSubmitActivity.class, 4,
					0, 0, 0);
			break;
		case 4:
		{

			ActivityAnimationUtils.commonTransition(
					SystemHomeSubmintActivity.this, MaintStationSubmitActivity.class, 4,
					0, 0, 0);
		}
			break;
		case 5:
		{

			ActivityAnimationUtils.commonTransition(
					SystemHomeSubmintActivity.this, MachRepairSubmitActivity.class, 4,
					0, 0, 0);
		}
			break;
		case 6: 
		{
			// Set before the transition so the trade form can read it: 6 sends 1, 7 sends 2, 8
			// sends 3 and 9 sends 4. This numbering differs from the one SystemHomeActivity uses
			// for its trade lists.
			PlatformConstans.OBJECT_MAP.put("TRADETYPE", 1);
			ActivityAnimationUtils.commonTransition(
					SystemHomeSubmintActivity.this, MachTradeSubmitActivity.class, 4,
					0, 0, 0);
			
		}
			break;
		case 7: 
		{
			PlatformConstans.OBJECT_MAP.put("TRADETYPE", 2);
			ActivityAnimationUtils.commonTransition(
					SystemHomeSubmintActivity.this, MachTradeSubmitActivity.class, 4,
					0, 0, 0);
		}
			break;
		case 8: 
		{
			PlatformConstans.OBJECT_MAP.put("TRADETYPE", 3);
			ActivityAnimationUtils.commonTransition(
					SystemHomeSubmintActivity.this, MachTradeSubmitActivity.class, 4,
					0, 0, 0);
		
		}
			break;
		case 9: //招租求租
		{
			PlatformConstans.OBJECT_MAP.put("TRADETYPE", 4);
			ActivityAnimationUtils.commonTransition(
					SystemHomeSubmintActivity.this, MachTradeSubmitActivity.class, 4,
					0, 0, 0);
		
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void jumpToActivity() {
		// Delegates to the base class's toQuitSystem with argument 0, as the home screen does.
		super.toQuitSystem(0);
	}

}
