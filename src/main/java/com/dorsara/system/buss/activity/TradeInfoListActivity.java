/*
 * Shows machinery trade listings filtered by product type, trade kind, location and optional
 * search filters. onCreate gives the address TextView to the shared application object and starts
 * or re-polls the shared LocationClient. Each time that text becomes non-empty, the list view is
 * created the first time and refreshed after that. Meanwhile initProductTypeInfo loads product
 * types on a worker thread and builds the tab strip on the UI thread, and tab picks return through
 * stvCallBack. Filter and area pickers return through onActivityResult, which pushes their values
 * into the list. PlatformConstans.OBJECT_MAP supplies CPTID and TRADETYPE on entry, and the
 * publish buttons overwrite TRADETYPE.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.CommBrandSelectActivity;
import com.dorsara.platform.activity.CommMachTypeSelectActivity;
import com.dorsara.platform.activity.CommPriceRangeSelectActivity;
import com.dorsara.platform.activity.JEREHBasePullListActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHBaseViewWithScrollTab;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.view.TradeListView;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.dorsara.system.model.CommonProduct;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class TradeInfoListActivity extends JEREHBasePullListActivity {
	private LinearLayout contentView;
	private List<View> views = new ArrayList<View>();
	private List<CommonProduct> plist = new ArrayList<CommonProduct>();
	private JEREHBaseViewWithScrollTab stpv;
	private View view;
	/**
	 * Selected product type id; 0 means none yet, and it is replaced by the first loaded type's id
	 * when the tabs are built.
	 */
	private int cptid = 0;
	/**
	 * Machinery-type filter returned by the picker under result code 10002.
	 */
	private Integer mtid = 0;
	private String mtname;
	private Integer brandId;
	private Integer tradeType;
	private TradeListView listView;
	/**
	 * Whether the search panel is open; execRightBtnListener flips it together with the button
	 * label.
	 */
	private boolean isOpened = false;
	private String address;
	/**
	 * Coordinates passed to the list; they are set to null when the address text contains "/".
	 */
	private Double lng;
	private Double lat;
	/**
	 * 定位请求
	 */
	LocationClient mLocationClient;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated with no parent and kept in a field, so later lookups and the text watcher can
		// reach child views through it.
		view = LayoutInflater.from(this).inflate(R.layout.comm_list_activity_layout_bottom, null);
		// The right-hand button is shown with the filter label; execRightBtnListener swaps that
		// label between filter and close.
		UIControlUtils.UIStyleControlUtils.setVisibility(view.findViewById(R.id.sub_btn), true);
		UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.sub_btn), 2,
				"筛选");
		cptid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("CPTID"));
		setContentView(view);
		
		((CustomApplication) getApplication()).addrTextView = ((TextView) view.findViewById(R.id.locAddr));		
		mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
		
		// A client that is not running is started; one already running is asked for a fresh fix
		// instead.
		if (!mLocationClient.isStarted()) { 
			mLocationClient.start(); 
		} else { 
			mLocationClient.requestLocation(); 
		}
		
		  ((TextView)view.findViewById(R.id.locAddr)).addTextChangedListener(new TextWatcher() { 
			  
			  @Override 
			  public void onTextChanged(CharSequence s, int start, int before, int count) {
				  
			  } 
			  
			  @Override 
			  public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
				  
			  }
			  
			  @Override
			  public void afterTextChanged(Editable s) {
				  
				  
				  // Empty text is ignored, so no list is built before an address is known.
				  if (!JEREHCommonStrTools.getFormatStr(((TextView) view.findViewById(R.id.locAddr)).getText()).equalsIgnoreCase("")) {
					  
					  // Text without "/" uses the application's current longitude and latitude;
					  // text containing "/" sends null coordinates.
					  if(!JEREHCommonStrTools.getFormatStr(((TextView) view.findViewById(R.id.locAddr)).getText()).contains("/")) {
						  lng = ((CustomApplication) getApplication()).getLontitude();
						  lat = ((CustomApplication) getApplication()).getLatitude();
					  } else {
						  lng = null;
						  lat = null;
					  }
					  
					  // The first non-empty address creates the list with the current cptid and
					  // tradeType; later address changes only update its location fields and
					  // refresh it.
					  if (listView != null) {
						  listView.setLng(lng);
						  listView.setLat(lat);
						  listView.setAddress(JEREHCommonStrTools.getFormatStr(((TextView) view.findViewById(R.id.locAddr)).getText()));
						  listView.excuteFlushPage();
				        } else {
				      	  listView = new TradeListView(TradeInfoListActivity.this, null, true, cptid, tradeType, lng, lat, JEREHCommonStrTools.getFormatStr(((TextView) view.findViewById(R.id.locAddr)).getText()), TradeInfoListActivity.this);
				            if (listView != null) {
				                initContent(listView.getView());
				            }
				        }
				  }
			  }
			  
		  });
		 
		
		((RelativeLayout)view.findViewById(R.id.locLay)).setVisibility(View.VISIBLE);
		// Opens the area picker with request code 0; its answer comes back as result code 10003 in
		// onActivityResult.
		TextView cloc = (TextView) view.findViewById(R.id.changeLocView);
		cloc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TradeInfoListActivity.this, CommAreaSelectActivity.class);
				startActivityForResult(intent, 0);

			}

		});
		contentView = (LinearLayout) view.findViewById(R.id.contentView);
		Button btn1 = (Button) findViewById(R.id.typeBtn1);
		Button btn2 = (Button) findViewById(R.id.typeBtn2);

		// TRADETYPE per the branch comments: 1 sale, 2 purchase, 3 rent out, 4 rent wanted. Sale
		// and purchase screens offer publishing kinds 1 and 2, rental screens offer 3 and 4. A
		// null or other value leaves the title and buttons unset.
		tradeType = (Integer) PlatformConstans.OBJECT_MAP.get("TRADETYPE");
		if (tradeType != null && tradeType == 1) {// 出售
			UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.top_title),
					2, "出售信息");
			btn1.setText("发布出售");
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chosen kind is written to the shared map before the submit screen opens,
					// which replaces the value this screen read on entry.
					PlatformConstans.OBJECT_MAP.put("TRADETYPE", 1);
					ActivityAnimationUtils.commonTransition(TradeInfoListActivity.this, MachTradeSubmitActivity.class,
							4, 0, 0, 0);
				}
			});
			btn2.setText("发布求购");
			btn2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("TRADETYPE", 2);
					ActivityAnimationUtils.commonTransition(TradeInfoListActivity.this, MachTradeSubmitActivity.class,
							4, 0, 0, 0);
				}
			});
		} else if (tradeType != null && tradeType == 2) {// 求购
			UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.top_title),
					2, "求购信息");
			btn1.setText("发布出售");
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("TRADETYPE", 1);
					ActivityAnimationUtils.commonTransition(TradeInfoListActivity.this, MachTradeSubmitActivity.class,
							4, 0, 0, 0);
				}
			});
			btn2.setText("发布求购");
			btn2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("TRADETYPE", 2);
					ActivityAnimationUtils.commonTransition(TradeInfoListActivity.this, MachTradeSubmitActivity.class,
							4, 0, 0, 0);
				}
			});
		} else if (tradeType != null && tradeType == 3) {// 出租
			UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.top_title),
					2, "租赁信息");
			btn1.setText("发布出租");
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("TRADETYPE", 3);
					ActivityAnimationUtils.commonTransition(TradeInfoListActivity.this, MachTradeSubmitActivity.class,
							4, 0, 0, 0);
				}
			});
			btn2.setText("发布求租");
			btn2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("TRADETYPE", 4);
					ActivityAnimationUtils.commonTransition(TradeInfoListActivity.this, MachTradeSubmitActivity.class,
							4, 0, 0, 0);
				}
			});
		} else if (tradeType != null && tradeType == 4) {// 求租
			UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.top_title),
					2, "求租信息");
			btn1.setText("发布出租");
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("TRADETYPE", 3);
					ActivityAnimationUtils.commonTransition(TradeInfoListActivity.this, MachTradeSubmitActivity.class,
							4, 0, 0, 0);
				}
			});
			btn2.setText("发布求租");
			btn2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PlatformConstans.OBJECT_MAP.put("TRADETYPE", 4);
					ActivityAnimationUtils.commonTransition(TradeInfoListActivity.this, MachTradeSubmitActivity.class,
							4, 0, 0, 0);
				}
			});
		}

		// Tabs load separately from location, so either the tabs or the list can appear first.
		this.initProductTypeInfo();
	}

	/**
	 * 初始化产品类型信息
	 */
	public void initProductTypeInfo() {
		// The loading dialog is dismissed at the end of callBack whether or not any types came
		// back.
		showSearchLoad(getResources().getString(R.string.string_load_ing));
		// Created on the UI thread that calls this method, so posting to it runs callBack there.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				if (plist != null && !plist.isEmpty()) {
					List<String> slist = new ArrayList<String>();
					// The first returned entry is dropped and never becomes a tab. For example,
					// [A, B, C] gives tabs B and C, and with cptid 0, B's id is selected.
					plist.remove(0);
					if (cptid == 0) {
						if (plist != null && !plist.isEmpty()) {
							cptid = plist.get(0).getProductTypeId();
						}
					}
					int selected = 0;
					int index = 0;
					for (CommonProduct cp : plist) {
						CommonProduct cp1 = (CommonProduct) cp;
						slist.add(cp1.getProductName());
						// If several entries share cptid, the last one wins. If none match, the
						// first tab stays selected.
						if (cp1.getProductTypeId() == cptid) {
							selected = index;
						}

						index++;
					}
					stpv = new JEREHBaseViewWithScrollTab(TradeInfoListActivity.this, slist, views);
					LinearLayout tbLay = (LinearLayout) view.findViewById(R.id.tabLay);
					tbLay.addView(stpv.getView());

					stpv.setSelected(selected);

				}

				dismissDialog();
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				// The product-type fetch runs off the UI thread; its result replaces plist before
				// the post.
				plist = OtherControlService.getProtypeInfo(TradeInfoListActivity.this);
				handler.post(callBack);
			}
		};
		thread.start();
	}

	public void stvCallBack(Integer index) {
		// index counts positions in plist after the first entry was removed, so it lines up with
		// the tab positions.
		cptid = plist.get(index).getProductTypeId();

		// Before the list exists, only cptid is updated, and the list picks it up when the first
		// address arrives.
		if (listView != null) {
			listView.setPid(cptid);
			listView.setTradeType(tradeType);
			listView.excuteFlushPage();
			initContent(listView.getView());
		}
	}

	@Override
	public void onDestroy() {
		CustomApplication app = (CustomApplication) getApplication();
		// Another screen may have replaced the shared TextView since this one registered; in that
		// case neither the reference nor the location client is touched.
		if (view != null && app.addrTextView == view.findViewById(R.id.locAddr)) {
			app.addrTextView = null;
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
		}
		super.onDestroy();
	}

	/**
	 * Replaces whatever the content container holds with the single given view; a null view or
	 * container leaves it unchanged.
	 */
	public void initContent(View view) {
		if (contentView != null && view != null) {
			contentView.removeAllViews();
			contentView.removeAllViewsInLayout();
			contentView.addView(view);
		}
	}

	/**
	 * Request codes 2, 4 and 7 start the pickers, but onActivityResult tells the answers apart by
	 * result code only (10002, 10004, 10007). Index values outside 1 to 3 do nothing.
	 */
	public void searchType(Integer index) {
		if (index != null) {
			Intent intent = null;
			switch (index.intValue()) {
			case 1:// 机械大类
				intent = new Intent(this, CommMachTypeSelectActivity.class);
				startActivityForResult(intent, 2);
				break;
			case 2:// 品牌选择
				intent = new Intent(this, CommBrandSelectActivity.class);
				startActivityForResult(intent, 4);
				break;
			case 3:// 价格范围
				intent = new Intent(this, CommPriceRangeSelectActivity.class);
				startActivityForResult(intent, 7);
				break;
			}
		}
	}

    /**
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Each filter branch reads the extras from the returned intent and refreshes the list only
		// if it already exists.
		if (resultCode == 10002) {// 返回机械大类参数
			mtid = intent.getExtras().getInt("mtid");
			if (listView != null) {
				listView.setMtid(mtid);
				listView.excuteFlushPage();
			}
		} else if (resultCode == 10003) {// 返回地区参数
			String areaName = intent.getExtras().getString("areaName");
			// Writing the area name into the address view fires the text watcher, which updates
			// the list's address and coordinates and refreshes it.
			UIControlUtils.UITextControlsUtils
					.setUIText(findViewById(R.id.locAddr), 2, areaName);
			address = areaName;
			
		} else if (resultCode == 10004) {// 返回品牌信息
			brandId = intent.getExtras().getInt("brandId");
			if (listView != null) {
				listView.setBrandId(brandId);
				listView.excuteFlushPage();
			}
		} else if (resultCode == 10007) {// 返回价格范围
			Bundle bundleData = intent.getExtras();
			// Bundle.getLong returns 0 for a missing key, so an absent bound arrives as 0 rather
			// than null.
			Long lowPrice = bundleData.getLong("lowPrice");
			Long highPrice = bundleData.getLong("highPrice");
			if (listView != null) {
				listView.setLowPrice(lowPrice);
				listView.setHighPrice(highPrice);
				listView.excuteFlushPage();
			}
		}

	}

	public void execRightBtnListener(Integer tg) {
		// Does nothing before the list exists, so the panel state and label stay as they are.
		if (listView != null) {
			if (isOpened) {
				listView.initSearch(false);
				isOpened = false;
				UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.sub_btn),
						2, "筛选");
			} else {
				listView.initSearch(true);
				isOpened = true;
				UIControlUtils.UITextControlsUtils.setUIText(view.findViewById(R.id.sub_btn),
						2, "关闭");
			}
		}
	}

	@Override
	public void jumpToActivity() {
		// 跳到主页
		ActivityAnimationUtils.commonTransition(this, SystemMainActivity.class, 4,
				1, 1, 1);
	}
}
