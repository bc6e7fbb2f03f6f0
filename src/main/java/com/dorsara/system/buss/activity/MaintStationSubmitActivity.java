/*
 * Lets a logged-in member with a name on file create or edit a maintenance-station record,
 * together with a list of machine types and a list of brands for it. onCreate gates entry, then
 * builds the form; initFormObject fills it from a station left in PlatformConstans.OBJECT_MAP
 * (edit) or from the member's own name and phone (new), and keeps a copy for change detection.
 * Picker screens return through onActivityResult, which appends to tlist or blist after a
 * duplicate check. checkFormData validates and completes the station before executeSubmitFormData
 * sends it with both lists, and jumpToActivity clears the shared map entry on the way out.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.CommBrandSelectActivity;
import com.dorsara.platform.activity.CommMachTypeSelectActivity;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHBaseViewWithScrollTab;
import com.dorsara.system.buss.adapter.MachineTypeDetailListAdapter;
import com.dorsara.system.buss.adapter.MaintBrandDetailListAdapter;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.entity.PhoneMaintStation;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.main.activity.ChangeVipInfoActivity;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.dorsara.system.model.CommBrand;
import com.dorsara.system.model.CommMachineTypeInfo;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MaintStationSubmitActivity extends JEREHBaseFormActivity {

	/**
	 * 数据对象类
	 */
	private PhoneMaintStation maintStation;

	/**
	 * 初始数据值对象
	 */
	private PhoneMaintStation oldMaintStation;

	String address;

	private JEREHBaseViewWithScrollTab stpv;

	private View view;

	ListView listView;
	ListView listView2;

	LocationClient mLocationClient;

	/**
	 * Index of the tab last reported by stvCallBack; 0 means the machine-type tab, and any other
	 * value means the brand tab. The add button reads it to choose which picker to open.
	 */
	private Integer index1 = 0;

	private List<View> views = new ArrayList<View>();

	List<CommMachineTypeInfo> tlist;
	MachineTypeDetailListAdapter adapter;

	List<CommBrand> blist;
	MaintBrandDetailListAdapter badapter;

	private Integer mtid;

	private Integer brandId;

	/**
	 * Generated once per onCreate and stamped on the station in checkFormData, so repeated submit
	 * attempts from one screen all carry the same value.
	 */
	String uuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 检验用户是否已经登录
		if (((CustomApplication) this.getApplicationContext()).vip == null) {
			PlatformConstans.CommParams.loginToClass = MaintStationSubmitActivity.class;
			ActivityAnimationUtils.commonTransition(this,
					LoginActivity.class,
					4, 1, 0, 1);

		} else if (JEREHCommonStrTools.getFormatStr(
				((CustomApplication) getApplication()).vip.getName()).equals(
				"")) {
			// 如果没有完善个人资料
			this.commonToast("发布信息请先完善您的姓名");
			PlatformConstans.CommParams.loginToClass = MaintStationSubmitActivity.class;
			PlatformConstans.CommParams.backToClass = SystemMainActivity.class;
			PlatformConstans.CommParams.backTabHostIndex = 0;
			ActivityAnimationUtils.commonTransition(this,
					ChangeVipInfoActivity.class,
					4, 0, 0, 0);
		} else {
			uuid = UUID.randomUUID().toString();
			view = getLayoutInflater().inflate(
					R.layout.maint_station_submit_form, null);
			setContentView(view);
			this.commHiddenKeyboard(view);
			// Must run before initFormObject, because loading an existing station calls
			// getDetailList, whose callback refreshes the adapters and lists created here.
			this.initLayoutData();
			this.initFormObject();

			stpv = new JEREHBaseViewWithScrollTab(this, new String[] { "设备类型",
					"维修品牌" }, views);
			LinearLayout stpLay = (LinearLayout) this
					.findViewById(R.id.contentView);
			stpLay.addView(stpv.getView());
			stpv.setSelected(0);

			Button add = (Button) this.findViewById(R.id.btnAdd);
			add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (index1 == 0) {
						Intent intent = new Intent(MaintStationSubmitActivity.this, CommMachTypeSelectActivity.class);
						// Both pickers use request code 0, so onActivityResult tells them apart
						// only by resultCode.
						startActivityForResult(intent, 0);

					} else {
						Intent intent = new Intent(MaintStationSubmitActivity.this, CommBrandSelectActivity.class);
						startActivityForResult(intent, 0);

					}
				}

			});

		}
	}

	/**
	 * Re-looks up both list views on each call and shows exactly one of them, list for index 0 and
	 * list2 for anything else.
	 */
	public void stvCallBack(Integer index) {
		listView = (ListView) this.findViewById(R.id.list);
		listView2 = (ListView) this.findViewById(R.id.list2);
		if (index == 0) {
			this.index1 = index;
			listView2.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			this.index1 = index;
			listView2.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result 10002 carries extras mtname and mtid. The id is checked against every entry in
		// tlist, and a match only shows a toast. When mtname is absent, a new entry is still
		// appended, but with neither name nor id set.
		if (resultCode == 10002) {
			Bundle bundleData = intent.getExtras();
			String mtname = bundleData.getString("mtname");
			mtid = bundleData.getInt("mtid");
			boolean isExist = false;
			for (CommMachineTypeInfo mt : tlist) {
				if (mt.getMachineTypeId() == mtid.intValue()) {
					isExist = true;
					break;
				}
			}
			if (isExist == false) {
				CommMachineTypeInfo type = new CommMachineTypeInfo();
				if (mtname != null) {
					type.setCategoryName(mtname);
					type.setMachineTypeId(mtid);
				}
				tlist.add(type);
				adapter.notifyDataSetChanged();
			} else {
				commonToast("相同设备类型不能重复添加");
			}
		} else if (resultCode == 10004) {
			Bundle bundleData = intent.getExtras();
			String bname = bundleData.getString("brandName");
			brandId = bundleData.getInt("brandId");
			boolean isExist = false;
			for (CommBrand b : blist) {
				// Brand ids are compared as long values, so a brand id of 7 matches an existing
				// entry whose id is 7L.
				if (b.getBrandId().longValue() == brandId.longValue()) {
					isExist = true;
					break;
				}
			}
			if (isExist == false) {
				CommBrand brand = new CommBrand();
				if (bname != null) {
					brand.setBrandName(bname);
					brand.setBrandId(brandId.longValue());
				}
				blist.add(brand);
				badapter.notifyDataSetChanged();
			} else {
				commonToast("相同品牌不能重复添加");
			}

		}

		// Checked separately from the chain above. Result 10003 writes the returned areaName into
		// the address view, where checkFormData later reads it.
		if (resultCode == 10003) {
			Bundle bundleData = intent.getExtras();
			address = bundleData.getString("areaName");
			UIControlUtils.UITextControlsUtils.setUIText(
					this.findViewById(R.id.address), 2, address);
		}

	}

	public void initLayoutData() {

		try {

			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.top_title), true);
			UIControlUtils.UITextControlsUtils.setUIText(
					findViewById(R.id.top_title), 2, "维修站信息");
			// 显示返回按钮
			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.returnBtn), true);

			UIControlUtils.UIStyleControlUtils.setVisibility(
					findViewById(R.id.sub_btn), true);

			// tlist and blist are handed to the adapters by reference, so later adds only need
			// notifyDataSetChanged to appear.
			this.tlist = new ArrayList<CommMachineTypeInfo>();
			adapter = new MachineTypeDetailListAdapter(this, tlist, 1);

			this.blist = new ArrayList<CommBrand>();
			badapter = new MaintBrandDetailListAdapter(this, blist, 1);

			listView = (ListView) findViewById(R.id.list);

			listView2 = (ListView) findViewById(R.id.list2);
			listView.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.GONE);
			listView.setAdapter(adapter);
			listView2.setAdapter(badapter);

			// 绑定"修改"当前所在位置功能
			TextView cloc = (TextView) findViewById(R.id.changeLocView);
			cloc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MaintStationSubmitActivity.this,
							CommAreaSelectActivity.class);
					startActivityForResult(intent, 0);

				}

			});

		} catch (Exception e) {

		}

	}

	public void initFormObject() {
		// 初始化数据类
		maintStation = new PhoneMaintStation();
		oldMaintStation = new PhoneMaintStation();

		// A non-null MAINT_STATION entry means edit mode, and its id is used to load the station's
		// existing types and brands. Otherwise the linkman and phone default to the logged-in
		// member's name and mobile.
		if (PlatformConstans.OBJECT_MAP.get("MAINT_STATION") != null) {
			// 说明是修改维修站信息
			this.maintStation = (PhoneMaintStation) PlatformConstans.OBJECT_MAP
					.get("MAINT_STATION");
			this.getDetailList(JEREHCommNumTools.getFormatInt(maintStation
					.getStationId()));
		} else {
			// 设置默认Vip名称
			maintStation.setLinkman(JEREHCommonStrTools
					.getFormatStr(((CustomApplication) this
							.getApplicationContext()).vip.getName()));
			maintStation.setTelNo(JEREHCommonStrTools
					.getFormatStr(((CustomApplication) this
							.getApplicationContext()).vip.getMobile()));
		}

		// 维修站地址为空时启动定位
		if (JEREHCommonStrTools.getFormatStr(maintStation.getAddress()).equals(
				"")) {

			// 设置定位标题文本
			((CustomApplication) getApplication()).addrTextView = (TextView) findViewById(R.id.address);
			// 更改标题文本为定位信息，并显示更改按钮
			mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
			if (mLocationClient.isStarted()) {
				mLocationClient.requestLocation();
			} else {
				mLocationClient.start();
			}
		} else {
			// 初始化城市地址修改兑现
			((CustomApplication) getApplication()).initLocTvClick("");
		}

		// 设置表单对象值
		this.setFormObjectValue(maintStation);

		// 初始化对象值
		JEREHCommonBasicTools.copyObjectValue(maintStation, oldMaintStation);

	}

	public void executeSubmitFormData() {
		// Stores the outcome in the inherited result field and sends the station together with
		// both current lists.
		result = FindRepairControlService.saveOrUpdateMaintStation(this,
				maintStation, tlist, blist);

	}

	public void execRightBtnListener(Integer tg) {
		// Passes the button tag on unchanged to the base-class submit handling.
		this.onSubmitFormDataListener(tg);
	}

	/**
	 * Loads the lists on a worker thread. The Handler is created on the calling thread, and
	 * filling tlist and blist and refreshing both adapters is posted back to it.
	 */
	public void getDetailList(final int tid) {

		final Handler handler = new Handler();
		Runnable callBack = new Runnable() {
			public void run() {
				adapter.notifyDataSetChanged(); // 更新列表数据
				badapter.notifyDataSetChanged();
			}
		};
		// 开线程获取设备类型和品牌列表
		new Thread() {
			@Override
			public void run() {

				// Both fetches run one after the other on the worker thread, keyed by the same
				// station id.
				final List<CommMachineTypeInfo> typelist = FindRepairControlService
						.getMachineTypeList(MaintStationSubmitActivity.this,
								tid);

				final List<CommBrand> brandlist = FindRepairControlService
						.getBrandList(MaintStationSubmitActivity.this, tid);

				// 更新UI显示
				handler.post(new Runnable() {
					public void run() {
						for (CommMachineTypeInfo typeInfo : typelist) {
							tlist.add(typeInfo);
						}
						for (CommBrand brandInfo : brandlist) {
							blist.add(brandInfo);
						}
						callBack.run();
					}
				});

			}
		}.start();

	}

	public void callBackConfirm(Integer tag) {
		// Tag 0 starts submission on a new thread, and tag 1 leaves the screen via jumpToActivity.
		switch (tag) {
		case 0: {
			// 提交表单数据
			this.newThreadToSubmit();
			break;
		}
		case 1: {
			// 跳转页面
			this.jumpToActivity();
			break;
		}
		}
	}

	public void callBackCancel(Integer tag) {
		// No tag triggers any action on cancel.
		switch (tag) {
		case 0: {
			break;
		}
		}
	}

	public boolean checkValueChange() {
		// 获取当前Form表单中的数据值
		this.getFormObjectValue(maintStation, false);
		return JEREHCommonBasicTools.checkValueChange(oldMaintStation,
				maintStation);
	}

	public boolean checkFormData() {
		// 获取表单对象值，并检验信息是否准确
		this.getFormObjectValue(maintStation, true);
		// The uuid and member id are set on every check, whether or not validation passes.
		maintStation.setUuid(uuid);
		maintStation.setVipId(((CustomApplication) this.getApplication())
				.getVip().getVipId());
		// An empty error message from getFormObjectValue means the form fields passed. At least
		// one machine type is then required, while the brand list may be empty.
		if (maintStation.getErrorMsg().equalsIgnoreCase("")) {
			if (tlist.isEmpty()) {
				commonToastDefined("请至少添加一个设备类型", 14);
				return false;
			} else {
				address = UIControlUtils.UITextControlsUtils.getUIText(
						this.findViewById(R.id.address), 2);

				if (JEREHCommonStrTools.getFormatStr(address).equals("")) {
					commonToastDefined("请选择所在地", 14);
					return false;
				} else {
					// 检查修改的所在地址与之前是否一致
					if (address.contains("/")) {
						maintStation.setLongitude(0.0);
						maintStation.setLatitude(0.0);
					} else {
						if (!address.equalsIgnoreCase(JEREHCommonStrTools
								.getFormatStr(oldMaintStation.getAddress()))) {
							maintStation.setLongitude(((CustomApplication) this
									.getApplication()).getLontitude());
							maintStation.setLatitude(((CustomApplication) this
									.getApplication()).getLatitude());
							maintStation.setProvince(((CustomApplication) this
									.getApplication()).getProvince());
							maintStation.setCity(((CustomApplication) this
									.getApplication()).getCity());
							maintStation.setCityCode(((CustomApplication) this
									.getApplication()).getCityCode());
							maintStation.setDisTinct(((CustomApplication) this
									.getApplication()).getDistrict());
						}
					}
					maintStation.setAddress(address);
				}
			}
		} else {
			commonToastDefined(maintStation.getErrorMsg(), 14);
			return false;
		}
		return true;
	}

	public void jumpToActivity() {
		// Clears the edit-mode entry, so the next time this screen opens it starts as a new
		// station.
		PlatformConstans.OBJECT_MAP.put("MAINT_STATION", null);
		super.jumpToActivity();
	}

	public void saveFormDataAsDraft(Integer tg) {
	}

}
