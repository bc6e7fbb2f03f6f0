/*
 * Shows one cooperative's details, looked up by the KEYID in the shared object map, with its
 * machine list, a collect toggle, a call link and in-app navigation. onCreate formats the
 * distance, sets up a single-tab view and starts getDetailInfo. Its background thread fetches the
 * cooperative, and the callback posted back to the main thread fills the fields, stores the
 * machines, then starts getColloctionInfo and shows the machine tab through stvCallBack(0). Every
 * network call runs on a new Thread and returns to the main thread through a Handler made in the
 * calling method, with results passed through the fields coop, vclist and result.
 */
package com.dorsara.system.buss.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.ui.JEREHBaseViewWithScrollTab;
import com.dorsara.system.buss.adapter.CoopMachineListAdapter;
import com.dorsara.system.buss.datacontrol.CustUserControlService;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.PhoneCommVipCollection;
import com.dorsara.system.buss.entity.PhoneMembCoop;
import com.dorsara.system.buss.entity.PhoneMembCoopMach;
import com.dorsara.system.helper.activity.BNavigatorActivity;
import com.dorsara.system.login.activity.LoginActivity;
import com.elvinix.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class CoopInfoViewActivity extends JEREHBaseActivity 
{
	/**
	 * Read from the KEYID entry of the shared map; sent with every fetch and collect request.
	 */
	private int coopId;
	/**
	 * Zero switches the screen to an edit layout with the distance and operation areas hidden.
	 */
	int mtid;
	private PhoneMembCoop coop;
	private List<PhoneMembCoopMach> machs;
	/**
	 * A non-empty list means the current user has already collected this cooperative.
	 */
	List<PhoneCommVipCollection> vclist;
	private ListView listview;
	private CoopMachineListAdapter machAdapter;
	private JEREHBaseViewWithScrollTab stpv;
	private List<View> views = new ArrayList<View>();
	private String distance;	//距离
	/**
	 * Written by the submitCollection worker thread and read by its posted callback.
	 */
	DataControlResult result;
	Bitmap headPic; // 用户头像
	String address; // 工作地址
	double lng; // 中心经度
	double lat; // 中心纬度
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		super.initNavi();
		// Android requires window features to be requested before setContentView, so this order is
		// fixed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coop_info_view);
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),
				2,"合作社信息");
		mtid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("MTID"));
		coopId = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("KEYID"));
		distance = JEREHCommonStrTools.getFormatStr(PlatformConstans.OBJECT_MAP.get("DISTANCE"));
		lat = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(getIntent()
				.getSerializableExtra("SEARCHLAT")),6);
		lng = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(getIntent()
				.getSerializableExtra("SEARCHLNG")),6);
		address = JEREHCommonStrTools.getFormatStr(getIntent().getSerializableExtra("SEARCHADDR"));
		// Distance is in metres: above 1000 it is shown in kilometres with one decimal (2500 gives
		// 距2.5公里), below 50 it reads 附近, and anything else, including exactly 50 or 1000, is shown
		// in metres with one decimal.
		if(JEREHCommNumTools.getFormatDouble(distance) > 1000)
		{
			distance = "距" + JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(distance)/1000, 1) + "公里";
		}
		else if(JEREHCommNumTools.getFormatDouble(distance) < 50)
		{
			distance = "附近";
		}
		else
		{
			distance = "距" + JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(distance), 1) + "米";
		}
		// With no MTID the distance row and operation bar are hidden and the top-right text button
		// is shown as 修改.
		if(mtid == 0)
		{
			findViewById(R.id.item7).setVisibility(View.GONE);
			findViewById(R.id.operLay).setVisibility(View.GONE);
			TextView tv = (TextView)findViewById(R.id.tv_btn);
			tv.setText("修改");
			tv.setVisibility(View.VISIBLE);
		}
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item7),
				2,distance);
		stpv = new JEREHBaseViewWithScrollTab(this,new String[]{"设备信息"},views);
		LinearLayout stpLay = (LinearLayout) findViewById(R.id.contentView);
		stpLay.addView(stpv.getView());
		// The machine list itself is not filled here; stvCallBack(0) builds it after getDetailInfo
		// returns data.
		stpv.setSelected(0);
		listview = (ListView) findViewById(R.id.listview);
		getDetailInfo();
	}
	
	/**
	 * Builds a new adapter over machs on every call, so machs must already hold the fetched list;
	 * mode 2 is used when the logged-in vip's id matches the cooperative's vip id, otherwise mode
	 * 0.
	 */
	public void stvCallBack(Integer index)
	{
		switch(index)
		{
		case 0:
			if(((CustomApplication)getApplicationContext()).vip != null &&
				((CustomApplication)getApplicationContext()).vip.getVipId() == coop.getVipId())
			{
				machAdapter = new CoopMachineListAdapter(this,machs,2);
			}
			else
			{
				machAdapter = new CoopMachineListAdapter(this,machs,0);
			}
			listview.setAdapter(machAdapter);
			machAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	public void getDetailInfo()
	{
		 // Created on the calling (main) thread, so the posted callback runs on the UI thread and
		 // may touch views.
		 final Handler handler = new Handler();
		 Runnable callBack = new Runnable()
		 {
			 @Override
			 public void run()
			 {
				 try
				 {
					 // When the fetch returns no cooperative, the screen keeps its empty fields
					 // and no buttons are wired.
					 if(coop != null)
					 {
						 Button navi = (Button) findViewById(R.id.naviBtn);
						 navi.setOnClickListener(new View.OnClickListener()
						 {
							 @Override
								public void onClick(View v)
								{
								 launchNavigator(coop);
								}
						 });
						 UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item1),
									2,coop.getCoopName());
						 UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item2),
									2,coop.getMembNumber()+"人");
						 UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item3),
									2,coop.getLinkman());
						 UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item4),
									2,coop.getTelNo());
						 UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item5),
									2,JEREHCommonDateTools.convertDate(
											JEREHCommonStrTools.getFormatStr(coop.getFoundingTime()),"yyyy-MM-dd"));
						 UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item6),
									2,coop.getAddress());
						 // Tapping the phone row dials the cooperative's number directly with
						 // ACTION_CALL, using request code 20.
						 findViewById(R.id.item4).setOnClickListener(new View.OnClickListener() 
						 {
					            @Override
					            public void onClick(View view) 
					            {
						            Intent it=new Intent(Intent.ACTION_CALL);
						            it.setData(Uri.parse("tel://" + coop.getTelNo()));
						            startActivityForResult(it,20);
					            }
		               });
						 // machs must be set before stvCallBack(0), since the adapter is built
						 // from it; the collect state is fetched in parallel.
						 machs = coop.getMachs();
						 getColloctionInfo();
						 stvCallBack(0);
					 }
				 }
				 catch(Exception ex)
				 {
					 ex.getStackTrace();
				 }
			 }
		 };
		 Thread thread = new Thread()
		 {
			 public void run()
			 {
			    // This local result shadows the field; only the cooperative object is kept.
			    DataControlResult result = CustUserControlService.getCoopInfo(CoopInfoViewActivity.this,coopId);
			    coop = (PhoneMembCoop)result.getResultObject();
			    handler.post(callBack);
			 }
		 };
		 thread.start(); 
	}
	
	public void getColloctionInfo()
	{
		 final Handler handler = new Handler();
		 Runnable callBack = new Runnable()
		 {
			 @Override
			 public void run()
			 {
				 try
				 {
					 // An empty or null list draws the button in the not-collected state.
					 if(vclist != null && !vclist.isEmpty())
					 {
						 initCollBtn(1);
					 }
					 else
					 {
						 initCollBtn(0);
					 }
				 }
				 catch(Exception ex)
				 {
					 ex.getStackTrace();
				 }
			 }
		 };
		 Thread thread = new Thread()
		 {
			 public void run()
			 {
				 // Runs off the main thread; the list is stored in the field before the callback
				 // reads it.
				 vclist = OtherControlService.getColloction(CoopInfoViewActivity.this,"10002",coopId);
				 handler.post(callBack);
			 }
		 };
		 thread.start();
	}
	
	public void submitCollection(final int collType)
	{
		 final Handler handler = new Handler();
		 Runnable callBack = new Runnable()
		 {
			 @Override
			 public void run()
			 {
				 try
				 {
					 // On success the tip animates for 1000 ms and the button is redrawn only
					 // after the same 1000 ms delay, so the state changes as the tip disappears.
					 if(result.getResultCode().equalsIgnoreCase(PlatformConstans.CodeFactroy.CODE_SUCCESS))
					 {
						 ActivityAnimationUtils.setShowAnimation(findViewById(R.id.tip), 1000, collType);
						 new Handler().postDelayed(new Runnable()
						 {
							@Override
							public void run()
							{
								UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.tip), false);
								// The button is redrawn with the type just submitted: 1 gives the
								// collected look, 2 falls to the gray not-collected branch.
								initCollBtn(collType);
							}
						 }, 1000);
					 }
					 else
					 {
						 // A failure shows the server's message and leaves the button unchanged.
						 commonToast(result.getResultMessage());
					 }
				 }
				 catch(Exception ex)
				 {
					 ex.printStackTrace();
					 commonToast("操作失败");
				 }
			 }
		 };
		 Thread thread = new Thread()
		 {
			 public void run()
			 {
				 result = OtherControlService.submitColloction(CoopInfoViewActivity.this,
						    "10002",coopId,collType);
				 handler.post(callBack);
			 }
		 };
		 thread.start(); 
	}
	
	/**
	 * Type 1 draws the collected state, whose taps submit type 2; any other value draws the gray
	 * state, whose taps submit type 1. Image and text carry the same listener logic, and without a
	 * logged-in vip a tap opens the login screen instead.
	 */
	public void initCollBtn(int collType)
	{
		ImageView collImg = (ImageView)findViewById(R.id.collImg);
		TextView collText = (TextView)findViewById(R.id.collText);
		if(collType == 1)
		{
			collImg.setImageResource(R.drawable.icon_collection);
			collText.setText("已收藏");
			collText.setTextColor(getResources().getColor(R.color.jereiOrange));
			collImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(((CustomApplication)getApplicationContext()).vip != null)
					{
						submitCollection(2);
					}
					else
					{
						// Stored so the login screen can return to this activity after signing in.
						PlatformConstans.CommParams.loginToClass = CoopInfoViewActivity.class;
						ActivityAnimationUtils.commonTransition(CoopInfoViewActivity.this,
								LoginActivity.class,
								4, 1, 0, 1);
					}
				}
			});
			collText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(((CustomApplication)getApplicationContext()).vip != null)
					{
						submitCollection(2);
					}
					else
					{
						PlatformConstans.CommParams.loginToClass = CoopInfoViewActivity.class;
						ActivityAnimationUtils.commonTransition(CoopInfoViewActivity.this,
								LoginActivity.class,
								4, 1, 0, 1);
					}
				}
			});
		}
		else
		{
			collImg.setImageResource(R.drawable.icon_collection_gray);
			collText.setText("点击收藏");
			collText.setTextColor(getResources().getColor(R.color.gray));
			collImg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(((CustomApplication)getApplicationContext()).vip != null)
					{
						submitCollection(1);
					}
					else
					{
						PlatformConstans.CommParams.loginToClass = CoopInfoViewActivity.class;
						ActivityAnimationUtils.commonTransition(CoopInfoViewActivity.this,
								LoginActivity.class,
								4, 1, 0, 1);
					}
				}
			});
			collText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if(((CustomApplication)getApplicationContext()).vip != null)
					{
						submitCollection(1);
					}
					else
					{
						PlatformConstans.CommParams.loginToClass = CoopInfoViewActivity.class;
						ActivityAnimationUtils.commonTransition(CoopInfoViewActivity.this,
								LoginActivity.class,
								4, 1, 0, 1);
					}
				}
			});
		}
	}
	
	 private void launchNavigator(PhoneMembCoop coop)
	{
		 // The start point is the device position the application last stored, with its address as
		 // the label.
		 String addr =((CustomApplication) getApplication()).locAddr;
			double lon = 	((CustomApplication) getApplication()).lontitude;
			double lat = ((CustomApplication) getApplication()).latitude;
			BNaviPoint sp=new BNaviPoint(lon,lat,addr, BNaviPoint.CoordinateType.BD09_MC);
			BNaviPoint ep=null;
			try {
		 		 
		 		// If reading the cooperative's coordinates throws, ep stays null and the navigator
		 		// is still launched with it.
		 		double elng=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(coop.getLongitude()), 6);
		 		double elat=JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(coop.getLatitude()), 6);
		 	 	ep=new BNaviPoint(elng,elat,coop.getCoopName(), BNaviPoint.CoordinateType.BD09_MC);
			} catch (Exception e) {
				e.printStackTrace();
			}
		// The navigator hands its configuration bundle back through onJumpToNavigator, which
		// forwards it unchanged to BNavigatorActivity.
		BaiduNaviManager.getInstance().launchNavigator(this, sp, ep,
	                2, 
	                true, 1, new BaiduNaviManager.OnStartNavigationListener() {
	                    @Override
	                    public void onJumpToNavigator(Bundle configParams) {        
	                        Intent intent = new Intent(CoopInfoViewActivity.this, BNavigatorActivity.class);
	                        intent.putExtras(configParams);
	                        startActivity(intent);
	                    }
	                        
	                    @Override
	                    public void onJumpToDownloader() {
	                    	
	                    }

	            });
	}

	public void execRightBtnListener(Integer tg)
	{
		// The loaded cooperative is passed to CooperativeSubmitActivity through the shared map
		// under COOP_INFO; it is null if the fetch has not finished.
		PlatformConstans.OBJECT_MAP.put("COOP_INFO",coop);
		ActivityAnimationUtils.commonTransition(this,
				CooperativeSubmitActivity.class,
				4, 1, 0, 1);
	}
	
	@Override
	public void jumpToActivity()
	{
		super.jumpToActivity();
	}
}
