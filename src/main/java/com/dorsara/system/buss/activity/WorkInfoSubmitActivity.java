/*
 * Publishes a new work-information record, or edits one passed in through the shared OBJECT_MAP
 * under "WORK_INFO", together with its list of required machines. onCreate first requires a
 * logged-in member with a name, then builds a two-tab form: work details and machine list.
 * initFormObject fills the form and keeps a snapshot in oldWork, which later change and address
 * checks compare against. Machines and the chosen area come back through onActivityResult.
 * checkFormData validates and completes work before executeSubmitFormData sends it with mlist to
 * saveOrUpdateWork, and jumpToActivity clears "WORK_INFO" on leaving.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHBaseViewWithScrollTab;
import com.dorsara.system.buss.adapter.CoopMachineListAdapter;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.entity.PhoneMembCoopMach;
import com.dorsara.system.buss.entity.PhoneWorkInfo;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.main.activity.ChangeVipInfoActivity;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WorkInfoSubmitActivity extends JEREHBaseFormActivity {

	/**
	 * Created once per opening of the screen and stamped on work in every checkFormData call, so
	 * repeated submits from one screen carry the same value.
	 */
	String uuid;
	private PhoneWorkInfo work;
	/**
	 * Copy of work taken right after loading; checkValueChange compares against it, and
	 * checkFormData compares its address to decide whether coordinates are refreshed.
	 */
	private PhoneWorkInfo oldWork;

	/**
	 * Set only in edit mode from the loaded record; for a new record it stays 0 and is passed as
	 * the preselected value of the envid field.
	 */
	private int envid;
	private View view;

	private List<View> views = new ArrayList<View>();

	private JEREHBaseViewWithScrollTab stpv;

	CoopMachineListAdapter adapter;

	ListView listView;

	/**
	 * Backing list shared with the adapter; it is created in initLayoutData and appended to by
	 * onActivityResult and getDetailList.
	 */
	List<PhoneMembCoopMach> mlist;

	// 定位相关
	LocationClient mLocationClient;

	String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No member in the application means not logged in; loginToClass tells the login flow
		// which screen to reopen afterwards.
		if (((CustomApplication) getApplicationContext()).vip == null) {
			PlatformConstans.CommParams.loginToClass = WorkInfoSubmitActivity.class;
			ActivityAnimationUtils.commonTransition(this, LoginActivity.class,
					4, 1, 0, 1);
		} else {
			// 判断是否完善信息
			if (JEREHCommonStrTools
					.getFormatStr(((CustomApplication) getApplication()).vip
							.getName()).equals("")) {
				// The member name is required because initFormObject uses it as the default
				// linkman.
				commonToast("发布信息请先完善您的姓名");
				PlatformConstans.CommParams.loginToClass = WorkInfoSubmitActivity.class;
				PlatformConstans.CommParams.backToClass = SystemMainActivity.class;
				PlatformConstans.CommParams.backTabHostIndex = 0;
				ActivityAnimationUtils.commonTransition(this,
						ChangeVipInfoActivity.class,
						4, 0, 0, 0);
			} else {
				uuid = UUID.randomUUID().toString();
				view = getLayoutInflater().inflate(R.layout.work_submit_form,
						null);
				setContentView(view);
				commHiddenKeyboard(view);
				// Must run before initFormObject, because edit mode's getDetailList appends to
				// mlist and notifies the adapter created in initLayoutData.
				initLayoutData();
				initFormObject();
				// Tab index 0 is work details and index 1 the machine list; stvCallBack switches
				// the visible panel by that index.
				stpv = new JEREHBaseViewWithScrollTab(this, new String[] {
						"作业信息", "设备需求 " }, views);
				LinearLayout stpLay = (LinearLayout) findViewById(R.id.contentView);
				stpLay.addView(stpv.getView());
				stpv.setSelected(0);

				Button add = (Button) findViewById(R.id.btnAdd);
				add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WorkInfoSubmitActivity.this,
								CoopMachineSubmitActivity.class);
						// Uses request code 0, as does the area picker, so onActivityResult tells
						// the two results apart by the shared map entry and the result code.
						startActivityForResult(intent, 0);
					}
				});
			}
		}
	}

	/**
	 * <p>
	 * 解释：添加新的设备需求
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// 进行数据添加
		PhoneMembCoopMach type = new PhoneMembCoopMach();
		// The machine screen hands its result through OBJECT_MAP rather than the intent; the entry
		// is reset to null so a later result, such as an area pick, is not read as a machine
		// again.
		if (PlatformConstans.OBJECT_MAP.get("CUST_MACHINE") != null) {
			type = (PhoneMembCoopMach) PlatformConstans.OBJECT_MAP
					.get("CUST_MACHINE");
			PlatformConstans.OBJECT_MAP.put("CUST_MACHINE", null);
			boolean isExist = false;
			// A machine counts as a duplicate when both machine type id and brand id match an
			// existing row; duplicates only produce a toast.
			for (PhoneMembCoopMach mt : mlist) {
				if (mt.getMachineTypeId() == type.getMachineTypeId()
						&& mt.getBrandId() == type.getBrandId()) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				mlist.add(type);
				adapter.notifyDataSetChanged();
			} else {
				commonToast("同品牌的相同设备类型不能重复添加");
			}
		}
		// 设置所在区域
		if (resultCode == 10003) {
			address = intent.getExtras().getString(
					"areaName");
			UIControlUtils.UITextControlsUtils.setUIText(
					findViewById(R.id.address),
					2, address);
		}
	}

	public void stvCallBack(Integer index) {

		// Index 0 shows the scrollable work form and hides the machine list; any other index does
		// the reverse.
		if (index == 0) {
			LinearLayout typelist = (LinearLayout) findViewById(R.id.typelist);
			typelist.setVisibility(View.GONE);

			ScrollView content = (ScrollView) findViewById(R.id.content);
			content.setVisibility(View.VISIBLE);
		} else {
			LinearLayout typelist = (LinearLayout) findViewById(R.id.typelist);
			typelist.setVisibility(View.VISIBLE);

			ScrollView content = (ScrollView) findViewById(R.id.content);
			content.setVisibility(View.GONE);
		}

	}

	@Override
	public void initLayoutData() {
		try {
			// 设置头部标题
			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.top_title),
					true);
			UIControlUtils.UITextControlsUtils.setUIText(
					findViewById(R.id.top_title),
					2, "作业信息发布");
			// 设置左侧返回按钮
			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.returnBtn),
					true);
			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.sub_btn),
					true);

			// The adapter holds this same list instance, so adding to mlist and calling
			// notifyDataSetChanged is enough to refresh the rows.
			mlist = new ArrayList<PhoneMembCoopMach>();
			listView = (ListView) findViewById(R.id.list);
			adapter = new CoopMachineListAdapter(this, mlist, 1);
			listView.setAdapter(adapter);

			TextView cloc = (TextView) findViewById(R.id.changeLocView);
			cloc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WorkInfoSubmitActivity.this,
							CommAreaSelectActivity.class);
					startActivityForResult(intent, 0);
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void initFormObject() {
		work = new PhoneWorkInfo();
		oldWork = new PhoneWorkInfo();
		// 修改
		if (PlatformConstans.OBJECT_MAP.get("WORK_INFO") != null) {
			work = (PhoneWorkInfo) PlatformConstans.OBJECT_MAP.get("WORK_INFO");
			envid = work.getEnvId();
			getDetailList(JEREHCommNumTools.getFormatInt(work.getWorkId()));
		} else {
			// 进行默认成员信息加载
			work.setLinkman(JEREHCommonStrTools
					.getFormatStr(((CustomApplication) getApplicationContext())
							.vip.getName()));
			// New records default the contact name and phone to the logged-in member's values.
			work.setTelNo(JEREHCommonStrTools
					.getFormatStr(((CustomApplication) getApplicationContext())
							.vip.getMobile()));
		}

		int[] sIds = { R.id.envid };
		String[] codeIds = { "CD040003" };
		// Fills the envid control from the base-code group in codeIds, preselecting envid.
		super.getBaseCodeSysn(this, sIds, new Object[] { envid }, codeIds);

		// 定位自动获取地址
		if (JEREHCommonStrTools.getFormatStr(work.getAddress()).equals(""))
		{
			((CustomApplication) getApplication()).addrTextView = (TextView) findViewById(R.id.address);
			// With no address yet, the address TextView is handed to the application so its
			// location handling can fill it; a running client is asked for a new fix, otherwise
			// started.
			mLocationClient = ((CustomApplication) getApplication()).mLocationClient;

			if (mLocationClient.isStarted()) {
				mLocationClient.requestLocation();
			} else {
				mLocationClient.start();
			}
		}
		else
		{
			((CustomApplication) getApplication()).initLocTvClick("");
		}

		// Form is filled from work before the snapshot is taken, so oldWork matches what the user
		// first sees.
		this.setFormObjectValue(work);
		// 新老数据复制
		JEREHCommonBasicTools.copyObjectValue(work, oldWork);
	}

	@Override
	public void executeSubmitFormData() {
		// result is the base-class field that receives the save outcome.
		result = FindRepairControlService.saveOrUpdateWork(this, work, mlist);
	}

	public void execRightBtnListener(Integer tg) {
		onSubmitFormDataListener(tg);
	}

	// 以下为设备的相关代码
	public void getDetailList(final int tid) {

		// The Handler is created on the UI thread; the fetch runs on a background thread and posts
		// back so mlist and the adapter change only on the UI thread.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				adapter.notifyDataSetChanged();
			}
		};
		new Thread() {
			public void run() {
				final List<PhoneMembCoopMach> machines = FindRepairControlService
						.getMachine4Work(WorkInfoSubmitActivity.this, tid);
				handler.post(new Runnable() {
					public void run() {
						mlist.addAll(machines);
						callBack.run();
					}
				});
			}
		}.start();
	}

	@Override
	public void callBackConfirm(Integer tag) {
		// Tag 0 confirms a submit and starts it on a new thread; tag 1 confirms leaving the
		// screen.
		switch (tag) {
		case 0:
			this.newThreadToSubmit();
			break;
		case 1:
			this.jumpToActivity();
			break;
		}
	}

	@Override
	public void callBackCancel(Integer tag) {
		switch (tag) {
		}
	}

	@Override
	public boolean checkValueChange() {
		// Reads the form with false as the second argument, unlike checkFormData, then reports
		// whether work differs from the snapshot.
		this.getFormObjectValue(work, false);
		// 比较老数据，如果没有变化，执行跳转
		return JEREHCommonBasicTools.checkValueChange(oldWork, work);
	}

	@Override
	public boolean checkFormData() {
		// 获取窗体数据
		this.getFormObjectValue(work, true);
		work.setUuid(uuid);
		work.setVipId(((CustomApplication) getApplication()).getVip()
				.getVipId());
		// An empty error message means the form fields passed; otherwise the message itself is
		// shown.
		if (work.getErrorMsg().equalsIgnoreCase("")) {
			if (mlist.isEmpty()) {
				commonToastDefined("至少添加一个需求设备",
						14.0F);
			} else {
				// 时间控制
				if(work.getStartTime() != null && work.getEndTime()!= null)
				{
					// A compareDate result of 3 is treated as the first date being later than the
					// second; comparing today with the end date reuses it to reject an end date
					// already past. Both checks run only when both dates are set.
					if (JEREHCommonDateTools.compareDate(work.getStartTime(),
							work.getEndTime(), "yyyy-MM-dd") == 3) {
						commonToastDefined("开始时间不能晚于结束时间",
								14.0F);
						return false;
					} else{
						String today = JEREHCommonDateTools
								.getCurrentDate("yyyy-MM-dd");
						if (JEREHCommonDateTools.compareDate(today,
								work.getEndTime(), "yyyy-MM-dd") == 3) {
							commonToastDefined("结束时间不能早于今天",
									14.0F);
							return false;
						}
					}
				}
				
				address = UIControlUtils.UITextControlsUtils.getUIText(
						findViewById(R.id.address),
						2);
				if (JEREHCommonStrTools.getFormatStr(address).equals("")) {
					commonToastDefined("请选择所在地", 14.0F);
				} else {
					// An address containing '/' gets zero coordinates. One without it keeps the
					// loaded record's coordinates, unless its text differs from oldWork's address;
					// then the application's latest location fields are copied in.
					if (!address.contains("/")) {
						// 只有地址变化才重新设置经纬度，否则采取原先的经纬度
						if (!address.equalsIgnoreCase(JEREHCommonStrTools
								.getFormatStr(oldWork.getAddress()))) {

							// 再次设置位置信息
							work.setLongitude(((CustomApplication) getApplication())
									.getLontitude());
							work.setLatitude(((CustomApplication) getApplication())
									.getLatitude());
							work.setProvince(((CustomApplication) getApplication())
									.getProvince());
							work.setCity(((CustomApplication) getApplication())
									.getCity());
							work.setCityCode(((CustomApplication) getApplication())
									.getCityCode());
							work.setDisTinct(((CustomApplication) getApplication())
									.getDistrict());

						}
					}
					else {
						work.setLongitude(0.0);
						work.setLatitude(0.0);
					}

					work.setAddress(address);
					return true;
				}
			}
		} else {
			commonToastDefined(work.getErrorMsg(),
					14.0F);
		}
		// Reached by every failed check that only shows a toast, such as an empty machine list, a
		// field error or a missing address.
		return false;
	}

	@Override
	public void saveFormDataAsDraft(Integer tg) {
	}

	@Override
	public void jumpToActivity() {
		// Clears the edit record so the next opening of this screen starts as a new record.
		PlatformConstans.OBJECT_MAP.put("WORK_INFO", null);
		super.jumpToActivity();
	}
}
