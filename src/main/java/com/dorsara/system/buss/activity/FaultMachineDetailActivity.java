/*
 * Shows one fault-machine repair record, taken from the shared PlatformConstans.OBJECT_MAP under
 * "FAULT_MACHINE", and lets the user navigate to it, call the contact, collect or uncollect the
 * machine, close or edit their own report, and open attachment thumbnails. Each server call runs
 * on a plain Thread, stores its answer in a field, and then posts a Runnable to a Handler created
 * on the calling thread, which updates the views. Attachments are saved to two local tables, and
 * missing images are downloaded. A broadcast receiver that onResume registers and onDestroy
 * unregisters reports download progress, and mHandler swaps in each image once its download is
 * complete.
 */
package com.dorsara.system.buss.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.BaiduNaviManager.OnStartNavigationListener;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.activity.utils.UIControlUtils.UIStyleControlUtils;
import com.dorsara.platform.activity.utils.UIControlUtils.UITextControlsUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.config.SystemConfig;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.entity.PhoneLocalFile;
import com.dorsara.platform.hepler.DownloadFileService;
import com.dorsara.platform.tools.JEREHCommFileTools;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonImageTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.platform.tools.JEREHDpiTools;
import com.dorsara.platform.tools.constans.Constans;
import com.dorsara.platform.ui.UIAlertConfirm;
import com.dorsara.system.buss.datacontrol.HelpRepairControlService;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.PhoneCommVipCollection;
import com.dorsara.system.buss.entity.PhoneMachRepair;
import com.dorsara.system.helper.activity.BNavigatorActivity;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.elvinix.mobile.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FaultMachineDetailActivity extends JEREHBaseFormActivity {
	
	/**
	 * Starts empty so the status row stays hidden until getServStatus's worker fills it with a
	 * non-empty value.
	 */
	private String servStatus = "";
	
	/**
	 * Set once by initFormObject and read by navigation, the collection calls, closing and
	 * attachment handling, so none of these work before it is set.
	 */
	PhoneMachRepair machRepair;
	/**
	 * Written by the worker in getColloctionInfo and read by its main-thread callback; null or
	 * empty means the machine is not collected.
	 */
	List<PhoneCommVipCollection> vclist;
	/**
	 * Shared between submitCollection's worker, which writes it, and the callback that reads the
	 * result code.
	 */
	DataControlResult result;
	/**
	 * Attachment rows returned by the worker in getAttachInfo and consumed by its callback.
	 */
	private List<PhoneCommAttachmentDetail> alist;
	
	/***
	 * 下载广播接收类
	 */
	public DownloadAttachProcessReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initNavi();
		setContentView(R.layout.fault_machine_view);
		initLayoutData();
		initFormObject();
		// The click uses machRepair, so initFormObject must have run first; when no
		// "FAULT_MACHINE" object was stored, machRepair stays null.
		Button navi = (Button) findViewById(R.id.naviBtn);
		navi.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				launchNavigator(machRepair);
			}
		});
	}

	/**
	 * Shows the title and return button and hides the right-hand top button; any failure is only
	 * logged, so the screen still opens.
	 */
	@Override
	public void initLayoutData() {
		try {
			UIStyleControlUtils.setVisibility(findViewById(R.id.top_title), true);
			UITextControlsUtils.setUIText(
			findViewById(R.id.top_title), 2,
			"故障车信息"
			);
			UIStyleControlUtils.setVisibility(findViewById(R.id.returnBtn), true);
			UIStyleControlUtils.setVisibility(findViewById(R.id.topRightBtn1), false);
		} catch (Exception ex) {
			JEREHDebugTools.Sysout(FaultMachineDetailActivity.class, "initLayoutData main", 6, ex.toString());
		}
	}
	
	/**
	 * @MethodName: initFormObject
	 * @MethodDesc: TODO (初始化列表详细数据对象)
	 * @
	 */
	@Override
	public void initFormObject() {
		// Without a stored repair object nothing is filled in and no attachment, collection or
		// status requests are made.
		if (PlatformConstans.OBJECT_MAP.get("FAULT_MACHINE") != null) {
			machRepair = (PhoneMachRepair) PlatformConstans.OBJECT_MAP
					.get("FAULT_MACHINE");
			setFormObjectValue(machRepair);
			// Brand and machine type names are joined with no separator before formatting.
			UITextControlsUtils.setUIText(
					findViewById(R.id.item1),
					2,
					JEREHCommonStrTools.getFormatStr(machRepair.getBrandName()
							+ machRepair.getMachineTypeName()));
			UITextControlsUtils.setUIText(
					findViewById(R.id.item2),
					2,
					JEREHCommonStrTools.getFormatStr(machRepair.getLinkman()));
			UITextControlsUtils.setUIText(
					findViewById(R.id.item3),
					2,
					JEREHCommonStrTools.getFormatStr(machRepair.getTelNo()));
			UITextControlsUtils.setUIText(
					findViewById(R.id.item4),
					2,
					JEREHCommonStrTools.getFormatStr(machRepair.getAddress()));
			UITextControlsUtils.setUIText(
					findViewById(R.id.item5),
					2,
					JEREHCommonStrTools.getFormatStr(machRepair.getFaultDesc()));
			UITextControlsUtils.setUIText(
					findViewById(R.id.remark),
					2,
					JEREHCommonStrTools.getFormatStr(machRepair.getRemark()));
			UITextControlsUtils.setUIText(
					findViewById(R.id.item8),
					2,
					JEREHCommonStrTools.getFormatStr(machRepair.getWorkHour()));
			// The purchase time is shown as a date only, in the yyyy-MM-dd format.
			UITextControlsUtils.setUIText(
					findViewById(R.id.item9),
					2,
					JEREHCommonDateTools.convertDate(machRepair.getBuyTime(), "yyyy-MM-dd"));

			// No "ISMYSUB" entry means the record is viewed as a nearby machine and a distance is
			// shown. Otherwise it is the user's own report, so distance and operations are hidden
			// and status, close state and edit are shown instead.
			if (PlatformConstans.OBJECT_MAP.get("ISMYSUB") == null) {
				String str = "";
				// 按距离远近显示距离文字
				if (JEREHCommNumTools.getFormatDouble(machRepair.getDistance()) > 1000) {
					// The distance is in metres. For example, 2345 is over 1000 and becomes 2.345
					// km, which is passed to getBigDecimal with scale 1. A value of 30 is under 50
					// and shows as nearby, and 600 falls between the two and shows in metres.
					str = "距"
							+ JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
									.getFormatDouble(machRepair.getDistance())
									/ 1000, 1) + "公里";
				} else if (JEREHCommNumTools.getFormatDouble(machRepair
						.getDistance()) < 50) {
					str = "附近";
				} else {
					str = "距"
							+ JEREHCommNumTools.getBigDecimal(JEREHCommNumTools
									.getFormatDouble(machRepair.getDistance()),
									1) + "米";
				}
				UITextControlsUtils.setUIText(findViewById(R.id.item6), 2, str);
			} else {
				findViewById(R.id.item6).setVisibility(View.GONE);
				findViewById(R.id.operLay).setVisibility(View.GONE);
				// Only reports flagged as own have a service number worth querying, so the status
				// row may stay hidden for others.
				if (machRepair.getIsOwn()) {
					//城市帮报修车静默查询维修单状态
					getServStatus();
				}
				findViewById(R.id.tv_btn).setVisibility(View.VISIBLE);
				// Status 1 marks a closed report; confrimClose sets the same value after a
				// successful close.
				if (machRepair.getStatus() == 1) {
					((TextView)findViewById(R.id.tv_btn)).setText("已关闭");
				}
				UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.modifyBtn), true);
				TextView modify = (TextView)findViewById(R.id.modifyBtn);
				// The edit screen is opened without passing data here; it depends on whatever
				// shared state is already set.
				modify.setOnClickListener(new OnClickListener(){
					public void onClick(View v) {
						ActivityAnimationUtils.commonTransition(FaultMachineDetailActivity.this, MachRepairSubmitActivity.class, 4, 1, 0, 1);
					}
				});
			}
			
			//附件请求
			getAttachInfo(JEREHCommNumTools.getFormatInt(machRepair.getAttachmentId()));
			//问题收藏请求
			getColloctionInfo();
		}
	}
	
	/**
	 * @MethodName: launchNavigator
	 * @MethodDesc: TODO (调用百度导航)
	 * @param machRepair
	 */
	private void launchNavigator(final PhoneMachRepair machRepair){
		/**
		 * 设置起点经纬度信息
		 */
		String myAddr = ((CustomApplication)getApplication()).locAddr;
		// The start point comes from the location fields kept on the application object, so it
		// reflects the last position stored there.
		double withAddr_lng = ((CustomApplication)getApplication()).lontitude;
		double withAddr_lat = ((CustomApplication)getApplication()).latitude;
		BNaviPoint startPoint = new BNaviPoint(withAddr_lng, withAddr_lat, myAddr, BNaviPoint.CoordinateType.BD09_MC);
		/**
		 * 设置终点经纬度信息
		 */
		BNaviPoint endPoint = null;
		try {
			// End coordinates are parsed from the repair record and given precision 6. If this
			// throws, the trace is printed and endPoint keeps its null start value.
			double withAddr_lng_end = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(machRepair.getLongitude()), 6);
			double withAddr_lat_end = JEREHCommNumTools.getBigDecimal(JEREHCommNumTools.getFormatDouble(machRepair.getLatitude()), 6);
			endPoint = new BNaviPoint(withAddr_lng_end, withAddr_lat_end, machRepair.getAddress(), BNaviPoint.CoordinateType.BD09_MC);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// Route calculation is handed to the navigation SDK, which calls back when it is ready to
		// show the navigator screen.
		BaiduNaviManager.getInstance().launchNavigator(this, 
				startPoint,                 
				endPoint,                   
				2,                                               //算路方式
				true, 		//真实导航
				1, //在离线策略
				new OnStartNavigationListener() {              //跳转监听 
					
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The SDK's configuration bundle is copied unchanged into
						// BNavigatorActivity, which runs the guidance.
						Intent intent = new Intent(FaultMachineDetailActivity.this, BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
					}
					
					@Override
					public void onJumpToDownloader() {
					}
				});
	}
	
	/***
	 * 城市帮根据服务单号返回服务单状态
	 */
	public void getServStatus() {
		// new Handler() binds to the calling thread's looper, so this method must be called from
		// the main thread for the callback to touch views.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				// An empty or null answer leaves the status row hidden rather than showing a blank
				// value.
				if (servStatus != null && !servStatus.equalsIgnoreCase("")) {
					findViewById(R.id.statusLay).setVisibility(View.VISIBLE);
					UITextControlsUtils.setUIText(findViewById(R.id.item7), 2,
							servStatus);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				// The network call is kept off the main thread. The result is then handed back
				// through handler.post, because views may only be changed on the main thread.
				servStatus = HelpRepairControlService.getServStatus(
						FaultMachineDetailActivity.this, machRepair.getServNo());
				handler.post(callBack);
			}
		}.start();
	}
	
	/**
	 * 收藏故障车请求
	 */
	public void getColloctionInfo() {
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				try {
					// A non-empty list shows the collected state (1), and a null or empty list
					// shows the uncollected state (0).
					if (vclist != null && !vclist.isEmpty()) {
						initCollBtn(1);
					} else {
						initCollBtn(0);
					}
					
				} catch (Exception ex) {
					ex.getStackTrace();
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The query passes the fixed type code "10005" together with the machine id; the
				// same code is used when submitting.
				vclist = OtherControlService.getColloction(
						FaultMachineDetailActivity.this, "10005", machRepair.getMachineId());
				handler.post(callBack);
			}
		};
		thread.start();
	}
	
	/**
	 * 提交收藏
	 */
	public void submitCollection(final int collType) {
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				try {
					// On success the tip animates in for 1000 ms before the button is redrawn. A
					// failed code shows the server message, and any exception, such as a null
					// result, shows a generic failure toast.
					if (result.getResultCode().equalsIgnoreCase(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
						ActivityAnimationUtils.setShowAnimation(findViewById(R.id.tip), 1000, collType);
						// The delay matches the 1000 ms animation, so the tip is hidden and the
						// button redrawn only after it finishes.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								UIStyleControlUtils.setVisibility(findViewById(R.id.tip), false);
								// collType is the value just submitted. Submitting 2 leads to
								// initCollBtn(2), which takes the else branch and shows the gray
								// uncollected button; submitting 1 shows the collected one.
								initCollBtn(collType);
							}
						}, 1000);
					} else {
						commonToast(result.getResultMessage());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					commonToast("操作失败");
				}
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				result = OtherControlService.submitColloction(
						FaultMachineDetailActivity.this, "10005", machRepair.getMachineId(), collType);
				handler.post(callBack);
			}
		};
		thread.start();
	}
	
	/**
	 * Redraws the collect button for a state and sets click handlers on both the icon and the
	 * text, so a later call replaces the earlier handlers. Only 1 counts as collected, and any
	 * other value is drawn as uncollected.
	 */
	public void initCollBtn(int collType){
		ImageView collImg = (ImageView) findViewById(R.id.collImg);
		TextView collText = (TextView) findViewById(R.id.collText);
		if (collType == 1) {
			collImg.setImageResource(R.drawable.icon_collection);
			collText.setText("已收藏");
			collText.setTextColor(getResources().getColor(R.color.jereiOrange));
			collImg.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// A collected item submits type 2 when tapped. Without a logged-in vip the
					// user is sent to login instead, and loginToClass records this screen as the
					// place to return to.
					if (((CustomApplication)getApplicationContext()).vip != null) {
						/* 提交收藏 */
						submitCollection(2);
					} else {
						// 未登入跳转到登录界面并且记录登录后的跳转类
						PlatformConstans.CommParams.loginToClass = FaultMachineDetailActivity.class;
						ActivityAnimationUtils.commonTransition(
								FaultMachineDetailActivity.this, LoginActivity.class, 4,
								1, 0, 1);
					}
				}
			});
			collText.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (((CustomApplication)getApplicationContext()).vip != null) {
						/* 提交收藏 */
						submitCollection(2);
					} else {
						// 未登入跳转到登录界面并且记录登录后的跳转类
						PlatformConstans.CommParams.loginToClass = FaultMachineDetailActivity.class;
						ActivityAnimationUtils.commonTransition(
								FaultMachineDetailActivity.this, LoginActivity.class, 4,
								1, 0, 1);
					}
				}
			});
		} else {
			// An uncollected item submits type 1 when tapped, behind the same login check as
			// above.
			collImg.setImageResource(R.drawable.icon_collection_gray);
			collText.setText("点击收藏");
			collText.setTextColor(getResources().getColor(R.color.gray));
			collImg.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (((CustomApplication)getApplicationContext()).vip != null) {
						/* 提交收藏 */
						submitCollection(1);
					} else {
						// 未登入跳转到登录界面并且记录登录后的跳转类
						PlatformConstans.CommParams.loginToClass = FaultMachineDetailActivity.class;
						ActivityAnimationUtils.commonTransition(
								FaultMachineDetailActivity.this, LoginActivity.class, 4,
								1, 0, 1);
					}
				}
			});
			collText.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (((CustomApplication)getApplicationContext()).vip != null) {
						/* 提交收藏 */
						submitCollection(1);
					} else {
						// 未登入跳转到登录界面并且记录登录后的跳转类
						PlatformConstans.CommParams.loginToClass = FaultMachineDetailActivity.class;
						ActivityAnimationUtils.commonTransition(
								FaultMachineDetailActivity.this, LoginActivity.class, 4,
								1, 0, 1);
					}
				}
			});
		}
	}
	
	/**
	 * 获取附件
	 */
	public void getAttachInfo(final int aid) {
		// Loads the attachment list on a worker thread. The callback, on the main thread, then
		// records each attachment locally, builds a 60dp thumbnail per attachment in picLay and
		// starts a download for images not yet on disk.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				// The call action on the phone field is wired here, so tapping the number does
				// nothing until the attachment request has returned. Request code 20 is used for
				// the call.
				findViewById(R.id.item3).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel://"
								+ machRepair.getTelNo()));
						startActivityForResult(intent,
								20);
					}
				});
				if (alist != null && !alist.isEmpty()) {
					for (final PhoneCommAttachmentDetail obj : alist) {
						/*保存附件详情表*/
						String sql = "select * from Phone_Comm_Attachment_Detail where attachment_Detail_Id = " + obj.getAttachmentDetailId();
						// The detail row is inserted only when no row with this id exists; an
						// existing row is left as it is.
						PhoneCommAttachmentDetail pad = (PhoneCommAttachmentDetail)JEREHDBService.singleLoadBySQL(
								FaultMachineDetailActivity.this, PhoneCommAttachmentDetail.class, sql);
						if(pad == null){
							//数据库不存在数据，则保存新数据
							JEREHDBService.saveOrUpdate(FaultMachineDetailActivity.this, obj);
						}
						
						// A row already stored for this attachment keeps its id. Otherwise the next
						// file id is the highest stored id plus one, or 1 when the table
						// is empty. If the highest is 41, this attachment gets 42. The query runs
						// again for each attachment because the previous one was saved just
						// before.
						String downPath = SystemConfig.get("sys.url.root") + "upload/" + obj.getPathName() + obj.getFileName();
						PhoneLocalFile old = null;
						// Finds a stored local-file row for this attachment whose download URL
						// matches; if several match, the last one found wins.
						for(PhoneLocalFile o : JEREHDBService.list(FaultMachineDetailActivity.this, PhoneLocalFile.class,
								"select * from Phone_Local_File where biz_id = ?", new String[] { String.valueOf(JEREHCommNumTools.getFormatInt(obj.getAttachmentDetailId())) })){
							if(downPath.equals(o.getDownPath()))old = o;
						}
						List<PhoneLocalFile> ids = (List<PhoneLocalFile>)JEREHDBService.list(FaultMachineDetailActivity.this, 
								PhoneLocalFile.class, "select * from Phone_Local_File order by file_id desc LIMIT 1");
						PhoneLocalFile plf = new PhoneLocalFile();
						if(old != null){
							plf.setFileId(old.getFileId());
						}else if(ids != null && !ids.isEmpty()){
							plf.setFileId(ids.get(0).getFileId() + 1);
						}else{
							plf.setFileId(1);
						}
						plf.setBizId(JEREHCommNumTools.getFormatInt(obj.getAttachmentDetailId()));
						plf.setEncrypted(0);
						plf.setDownPath(SystemConfig.get("sys.url.root") + "upload/" + obj.getPathName() + obj.getFileName());
						// Files are kept under zfb_app/bbs on external storage. With an empty file
						// name no local path is set, and getLoacalBitmap then receives plf's unset
						// path.
						if(!JEREHCommonStrTools.getFormatStr(obj.getFileName()).equals("")){
							String filePath = Environment.getExternalStorageDirectory() + "/" + "zfb_app/" + "bbs/" + obj.getFileName();
							File attachDir = new File(Environment.getExternalStorageDirectory() + "/" + "zfb_app/" + "bbs/");
							// A name that resolves outside the bbs folder skips the whole
							// attachment: no local-file row, no thumbnail and no download.
							if (!isInsideFolder(attachDir, new File(filePath))) {
								continue;
							}
							plf.setFilePath(filePath);
						}
						plf.setIsFile(false);
						plf.setFileType(obj.getFileType());
						plf.setFileName(obj.getFileName());
						plf.setTotalLength(JEREHCommNumTools.getFormatInt(obj.getFileSize()));
						
						//保存本地文件表，下载使用。
						JEREHDBService.saveOrUpdate(FaultMachineDetailActivity.this, plf);
						LinearLayout picLay = (LinearLayout)findViewById(R.id.picLay);
						ImageView imageView = new ImageView(FaultMachineDetailActivity.this);
						// The view id is derived from "b" plus the attachment id; mHandler
						// rebuilds the same key to find this view when a download finishes, so
						// both places must stay the same.
						imageView.setId(JEREHCommNumTools.letterToNum("b"
								+ obj.getAttachmentDetailId()));
						imageView.setBackgroundResource(R.drawable.gray);
						imageView.setPadding(JEREHDpiTools.dip2px(FaultMachineDetailActivity.this,
								2), JEREHDpiTools.dip2px(FaultMachineDetailActivity.this,
								2), JEREHDpiTools.dip2px(FaultMachineDetailActivity.this,
								2), JEREHDpiTools.dip2px(FaultMachineDetailActivity.this,
								2));
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								JEREHDpiTools.dip2px(FaultMachineDetailActivity.this, 60),
								JEREHDpiTools.dip2px(FaultMachineDetailActivity.this, 60));
						lp.setMargins(
								JEREHDpiTools.dip2px(FaultMachineDetailActivity.this,
										2),
								JEREHDpiTools.dip2px(FaultMachineDetailActivity.this,
										2),
								JEREHDpiTools.dip2px(FaultMachineDetailActivity.this,
										2),
								JEREHDpiTools.dip2px(FaultMachineDetailActivity.this,
										2));
						imageView.setLayoutParams(lp);
						
						final PhoneLocalFile fplf = plf;
						imageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								viewFile(fplf);
							}
						});
						
						// A readable local file is shown at once. Otherwise a placeholder is shown
						// and a download is started, and the file is later swapped in by the
						// receiver and mHandler.
						Bitmap img = JEREHCommonImageTools.getLoacalBitmap(plf.getFilePath());
						if(img != null){
							imageView.setImageBitmap(img);
						}else{
							Drawable drawable = getResources().getDrawable(R.drawable.icon_default_pic);
							imageView.setImageDrawable(drawable);
							
							// 本地无图片时下载附件
							DownloadFileService downloadSer = DownloadFileService.newInstance();
							downloadSer.setContext(FaultMachineDetailActivity.this);
							// This action string must match the filter in initReceiver and the
							// check in onReceive, or download progress is never delivered.
							downloadSer.setAction("com.dorsara.lg.action.download.bbs");
							downloadSer.setDownloadType(1);
							// The file is also stored in downFileMap under "-1_" plus bizId;
							// onReceive acts only on keys present there, and mHandler removes the
							// entry once the image is in place.
							downloadSer.download(plf);
							
							// 保存在内存中
							Constans.Cache.downFileMap.put("-1_"
									+ plf.getBizId(), plf);
						}
						picLay.addView(imageView);
					}
				}
			}
		};
		// aid is the attachment group id from the repair record; the list it returns fills alist
		// before the callback runs.
		new Thread() {
			@Override
			public void run() {
				alist = OtherControlService.getAttachs(FaultMachineDetailActivity.this, aid);
				handler.post(callBack);
			}
		}.start();
	}
	
	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
	 * test. For example, base /sdcard/zfb_app/bbs and a target named "../x.jpg" resolve to
	 * /sdcard/zfb_app/x.jpg, which fails. An I/O error counts as outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			// The trailing separator stops a sibling such as bbs2/a.jpg from matching the bbs
			// prefix.
			String basePath = base.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 查看文件详情
	 * 
	 * @param file
	 */
	public void viewFile(PhoneLocalFile file){
		if(file != null){
			// Takes the text after the first dot, so ".jpg" gives "jpg". With no dot, indexOf
			// returns -1 and the whole string is used.
			int fileType = JEREHCommFileTools.getFileType(file.getFileType().substring(file.getFileType().indexOf(".") + 1));
			switch (fileType) {
			case 1:
				openFile(file.getFilePath(), "image/*");
				break;
			// Types 2 and 3 both open as video. Any type code not listed opens nothing.
			case 2:
				openFile(file.getFilePath(), "video/*");
				break;
			case 3:
				openFile(file.getFilePath(), "video/*");
				break;
			case 4:
				openFile(file.getFilePath(), "application/vnd.ms-excel");
				break;
			case 5:
				openFile(file.getFilePath(), "application/msword");
				break;
			case 6:
				openFile(file.getFilePath(), "application/vnd.ms-powerpoint");
				break;
			case 7:
				openFile(file.getFilePath(), "application/pdf");
				break;
			}
		}
	}
	
	/**
	 * 打开文件
	 * 
	 * @param filePath
	 * @param apName
	 */
	public void openFile(String filePath, String apName){
		File file = new File(filePath);
		// Missing files are silently ignored. If no installed app can handle the type, the
		// ActivityNotFoundException is swallowed, so the tap also does nothing.
		if(file.exists()){
			Uri path = Uri.fromFile(file);   
		    Intent intent = new Intent(Intent.ACTION_VIEW);   
		    intent.setDataAndType(path, apName);   
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	try {   
	    		startActivity(intent);   
		    } 
	    	catch (ActivityNotFoundException e) {   
		    }	
		}
	}
	
	/**
	 * @MethodName: initReceiver
	 * @MethodDesc: TODO (注册广播接收)
	 * @
	 */
	public void initReceiver(){
		// Registered on the application context, so it stays registered until distroyReceiver
		// runs, even while this activity is paused.
		receiver = new DownloadAttachProcessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorsara.lg.action.download.bbs");
		//代码设置
		getApplicationContext().registerReceiver(receiver, filter);
	}
	
	/**
	 * @MethodName: distroyReceiver
	 * @MethodDesc: TODO (销毁广播)
	 * @
	 */
	public void distroyReceiver(){
		//代码注销接收器
		getApplicationContext().unregisterReceiver(receiver);
	}

	@Override
	public boolean checkFormData() {
		return false;
	}

	@Override
	public void executeSubmitFormData() {
		
	}
	
	@Override
	public void jumpToActivity(){
		if (PlatformConstans.OBJECT_MAP.get("ISCOL") != null) {
			//返回到收藏页面
			ActivityAnimationUtils.commonTransition(this, ColFaultMachineListActivity.class,
					4, 1, 0, 1);
		} else if (PlatformConstans.OBJECT_MAP.get("MTID") == null) {
			// 返回到我的工程机列表，仅自己的故障车
			ActivityAnimationUtils.commonTransition(this,
					MyMachRepairListActivity.class, 4, 1, 0, 1);
		} else {
			// 返回到附近故障车列表
			ActivityAnimationUtils.commonTransition(
					this,
					NearFaultMachineActivity.class, 4, 1, 0, 1);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The null check registers the receiver only once per instance, on the first resume.
		if (receiver == null) {
			initReceiver();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration in onResume.
		distroyReceiver();
	}
	
	/**
	 * @ClassName: DownloadAttachProcessReceiver
	 * @Description: TODO(附件下载广播接收)
	 */
	class DownloadAttachProcessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this screen's download action is handled; bizId defaults to 0 when the extra is
			// absent.
			if(intent.getAction().equals("com.dorsara.lg.action.download.bbs")){
				//获得外部bizId
				int bizId = intent.getIntExtra("bizId", 0);
				
				// Ignores broadcasts for files this screen did not queue, using the same "-1_"
				// plus bizId key that getAttachInfo stored.
				if(Constans.Cache.downFileMap.containsKey("-1_" + bizId)){
					//获得对应的PhoneLocalFile对象
					PhoneLocalFile file = (PhoneLocalFile) intent.getSerializableExtra("-1_" + bizId);
					if(file != null){
						Log.d("jrdebug", ">>>>>>" + file.getProcess());
						// Progress is checked on the broadcast's copy of the file; only values of
						// 100 or more trigger the image swap, and earlier updates are just logged.
						if(file.getProcess() >= 100){
							Message msg = mHandler.obtainMessage();
							msg.what = 0;
							msg.obj = file;
							msg.sendToTarget();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Created when the activity is constructed, so its messages are handled on the main thread,
	 * where views can be updated.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						Log.d("jrdebug", "下载完成");
						PhoneLocalFile file = (PhoneLocalFile) msg.obj;
						// Finds the thumbnail by the same id built in getAttachInfo, replaces it
						// with the downloaded bitmap, then drops the cache entry and has the media
						// scanner index the file. Any exception, such as a view not found, is
						// logged and swallowed.
						ImageView imgview = (ImageView) findViewById(JEREHCommNumTools.letterToNum("b"
								+ file.getBizId()));
						imgview.setImageBitmap(JEREHCommonImageTools.getLoacalBitmap(file.getFilePath()));
						
						// 将任务的内存中移除
						Constans.Cache.downFileMap.remove("-1_" + file.getBizId());
						
						// 通知相册更新
						Log.d("jrdebug", "通知相册更新");
						MediaScannerConnection.scanFile(FaultMachineDetailActivity.this, new String[]{file.getFilePath()}, null, null);
						Log.d("jrdebug", "相册更新完成");
						break;			
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("jrerror",e.toString());
			}	
		}	
	};
	
	@Override
	public void saveFormDataAsDraft(Integer tg) {
		
	}
	
	/**
	 * The close dialog appears only for tg 3 while the report is still open (status 0); a closed
	 * report does nothing.
	 */
	public void execRightBtnListener(Integer tg){
		//如果通过带入的tg确定需要执行某功能代码，则可进入此方法执行
		if (tg == 3 && machRepair.getStatus() == 0) {
			UIAlertConfirm confirm = new UIAlertConfirm(this);
			confirm.setDetegeObj(this);
			confirm.setMessage("确认关闭报修信息");
			confirm.setTitle("关闭");
			confirm.setConfirmBtnText("确认关闭");
			confirm.setCancelBtnText("取消");
			// The confirm button is tied to confrimClose by name as a string, so that method's
			// name and Integer parameter must stay matched to it.
			confirm.setConfirmMethodName("confrimClose");
			confirm.showDialog();
		}
	}
	
	public void confrimClose(Integer tg) {
		// This request runs on a worker thread and its result is applied on the main thread.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				final DataControlResult closeResult = HelpRepairControlService.closeRepair(
						FaultMachineDetailActivity.this, machRepair.getMachineId());
				handler.post(new Runnable() {
					public void run() {
						// Only a success code marks the report closed on screen and in machRepair;
						// any other result leaves both unchanged, with no message shown.
						if (PlatformConstans.CodeFactroy.CODE_SUCCESS.equals(closeResult.getResultCode())) {
							((TextView)findViewById(R.id.tv_btn)).setText("已关闭");
							machRepair.setStatus(1);
						}
					}
				});
			}
		}.start();
	}
}
