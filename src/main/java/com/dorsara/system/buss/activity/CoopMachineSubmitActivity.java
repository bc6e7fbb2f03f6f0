/*
 * Form for adding one machine to a cooperative. Machine type and brand are chosen in select
 * activities, whose results, told apart by result code, fill mtid and bid, and a type choice also
 * starts a background load of standards into the spinner. The add button validates through
 * checkFormData, which builds a fresh machine object from the form, then puts it in the shared map
 * under CUST_MACHINE and finishes. Leaving with the back action clears that key instead.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorsara.platform.activity.CommBrandSelectActivity;
import com.dorsara.platform.activity.CommMachTypeSelectActivity;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.ui.JEREHSpinner;
import com.dorsara.system.buss.entity.PhoneMembCoopMach;
import com.dorsara.system.common.datacontrol.BaseDataControlService;
import com.dorsara.system.model.PhoneCommBaseCodeDetail;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class CoopMachineSubmitActivity extends JEREHBaseFormActivity
{
	private PhoneMembCoopMach membMach;
	private View view;
	/**
	 * Set only from the machine type picker's result; it stays null until a type is chosen.
	 */
	private Integer mtid; // 机械分类标识
	private Integer bid; // 品牌标识
	private JEREHSpinner standSpinner; // 机械标准
	private List<PhoneCommBaseCodeDetail> standList = new ArrayList<PhoneCommBaseCodeDetail>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.coop_machine_submit_form,null);
		setContentView(view);
		commHiddenKeyboard(view);
		initLayoutData();
		initFormObject();
		EditText machType = (EditText) findViewById(R.mach.machType);
		machType.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(CoopMachineSubmitActivity.this,
						CommMachTypeSelectActivity.class);
				// Both pickers use request code 0, so onActivityResult tells their results apart
				// by result code alone.
				startActivityForResult(intent,0);
			}
		});
		EditText brand = (EditText) findViewById(R.mach.brand);
		brand.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(CoopMachineSubmitActivity.this,
						CommBrandSelectActivity.class);
				startActivityForResult(intent,0);
			}
		});
		Button add = (Button)findViewById(R.id.btnAdd);
		add.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(checkFormData())
				{
					PlatformConstans.OBJECT_MAP.put("CUST_MACHINE", membMach);
					finish();
				}
			}
		});
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
        // 10002 is read as the type picker's result and 10004 as the brand picker's; other codes,
        // such as a cancel, change nothing.
        if (resultCode == 10002) 
        {
        	Bundle bundleData = intent.getExtras();
            String mtname = bundleData.getString("mtname");
            // mtid is set before searchStandardData runs, since its worker thread sends mtid with
            // the standards request.
            mtid = bundleData.getInt("mtid");
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.mach.machType),
    				1,mtname);
            Object spKey = new Object();
			final View view = getLayoutInflater().inflate(R.layout.coop_machine_submit_form, null);
			searchStandardData(view,spKey);
        }
        if (resultCode == 10004) 
        {
        	Bundle bundleData = intent.getExtras();
            String bname = bundleData.getString("brandName");
            bid = bundleData.getInt("brandId");
            UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.mach.brand),
            		1,bname);
        }
    }
	
	@Override
	public void initLayoutData() 
	{
		try	
		{
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.top_title),true);
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),
					2,"添加设备");
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.returnBtn),true);
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.topRightBtn1),false);
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public void initFormObject() 
	{
		// membMach is still null when onCreate calls this, so a new form starts with machine
		// number 1.
		if(membMach == null || JEREHCommNumTools.getFormatInt(membMach.getMachineId()) == 0)	
		{
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.machineNumber),
					1, "1");
		}
	}
	
	@Override
	public void executeSubmitFormData() 
	{

	}

	@Override
	public boolean checkFormData() 
	{
		boolean result = true;
		// Each call discards any earlier object and refills a new one from the form fields, so the
		// last valid click decides what is stored.
		membMach = new PhoneMembCoopMach();
		this.getFormObjectValue(membMach,true);
		
		// An empty error message means every form field passed; the picked type id and, when
		// chosen, the brand id are then added by hand because they are not form fields.
		if(membMach.getErrorMsg().equalsIgnoreCase(""))
		{
			membMach.setMachineTypeId(mtid);
			if(bid != null)
			{
				membMach.setBrandId(bid);
			}
		}
		else
		{
			commonToast(membMach.getErrorMsg());
			result = false;
		}
		return result;
	}

	@Override
	public void saveFormDataAsDraft(Integer tg)
	{

	}
	
	/**
	 * Each call reloads the standards for the current mtid and re-initialises the spinner, so
	 * picking another type replaces the old options; sKey, when not null, is then preselected.
	 */
	public void searchStandardData(final View view,final Object sKey)
	{
		 final Handler handler = new Handler();
		 Runnable callBack = new Runnable()
		 {
			 @Override
			 public void run()
			 {
				 try
				 {
						 standSpinner = (JEREHSpinner)findViewById(R.mach.standard);
						 standSpinner.init(new UIControlUtils.UIDataControlUtils()
									.getUIProperyList(standList));
						 if(sKey != null)
						 {
						   standSpinner.setSpinnerKey(sKey);
						 }
				 }
				 catch(Exception ex)
				 {
					 ex.printStackTrace();
					 commonToast("规格数据加载失败");
				 }
			 }
		 };
		 Thread thread = new Thread()
		 {
			 public void run()
			 {
			    // The list field is replaced on the worker thread and read only in the callback
			    // posted afterwards.
			    standList = BaseDataControlService.getStandard(CoopMachineSubmitActivity.this,
			    		"CD050003",mtid);
			    handler.post(callBack);
			 }
		 };
		 thread.start(); 
	}
	
	 @Override
	protected void onDestroy()
	 {
		super.onDestroy();
			
	 }

	 @Override
	 public void jumpToActivity()
	 {
		// Clearing the key means a machine from an earlier add is not read as a new result when
		// leaving without adding.
		PlatformConstans.OBJECT_MAP.put("CUST_MACHINE",null);
		finish();
	 }
}
