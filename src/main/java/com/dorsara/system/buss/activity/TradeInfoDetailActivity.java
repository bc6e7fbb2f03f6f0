/*
 * Shows one machine trade listing taken from the shared PlatformConstans.OBJECT_MAP under
 * "TRADE_INFO", and lets the user call the contact, favourite the listing, open its attachments
 * and start navigation to it. onCreate builds the bitmap cache and registers the download
 * receiver, then fills the form. initFormObject starts three worker threads (favourites plus view
 * count, head picture, attachment list), and each posts its result back to the main thread through
 * a Handler. Attachment thumbnails load through an LRU memory cache and BitmapWorkerTask. Tapping
 * a thumbnail opens the local file, downloading it first when needed, and the receiver swaps in
 * the finished image. When ISMYSUB is set, the page also offers editing and a confirm dialog that
 * closes the trade on the server.
 */
package com.dorsara.system.buss.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.DataControlResult;
import com.dorsara.platform.activity.utils.UIControlUtils;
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
import com.dorsara.platform.tools.LruMemoryCache;
import com.dorsara.platform.tools.constans.Constans;
import com.dorsara.platform.ui.CircularImage;
import com.dorsara.platform.ui.UIAlertConfirm;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.datacontrol.TradeInfoControlService;
import com.dorsara.system.buss.entity.PhoneCommVipCollection;
import com.dorsara.system.buss.entity.PhoneMachTrade;
import com.dorsara.system.helper.activity.BNavigatorActivity;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.elvinix.mobile.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeInfoDetailActivity extends JEREHBaseFormActivity {

	/**
	 * The listing shown by this page. initFormObject sets it from OBJECT_MAP, and the three
	 * background loads are only started when it is non-null.
	 */
	PhoneMachTrade machTrade;

	/**
	 * Trade type label built in initFormObject; it stays empty for type 5 or any unlisted type.
	 */
	String type = "";

	int cptid = 0;

	/**
	 * Written by the worker thread in initHeadPic and read by the callback it posts; it stays null
	 * when the listing has no head picture URL or the download yields nothing.
	 */
	Bitmap headPic;

	/**
	 * Favourite records returned for this listing; a non-empty list means the listing is already
	 * favourited.
	 */
	List<PhoneCommVipCollection> vclist;

	/**
	 * Attachment details fetched on a worker thread in getAttachInfo and consumed by its
	 * main-thread callback.
	 */
	private List<PhoneCommAttachmentDetail> alist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initNavi();
		setContentView(R.layout.trade_info_view);

		cptid = JEREHCommNumTools.getFormatInt(getIntent().getSerializableExtra(
		        "CPTID"));
		// mMemoryCache must exist before initFormObject runs, because the attachment callback it
		// schedules calls loadBitmap, which reads the cache.
		initLruCache();
		initReceiver();
		// initFormObject sets this.type, which the title shows.
		initFormObject();
		initLayoutData();

		// Starts route guidance from the application's stored location to the listing's
		// coordinates.
		Button navi = (Button) findViewById(R.id.naviBtn);
		navi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchNavigator(machTrade);
			}
		});
	}

	/**
	 * Configures the top bar: the return button is shown and the right button hidden. Any
	 * exception is only logged, so a missing view does not stop onCreate.
	 */
	@Override
	public void initLayoutData() {
		try {
			// 设置顶部标题文字
			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.top_title), 2, this.type + "信息");

			UIControlUtils.UIStyleControlUtils.setVisibility(
			        findViewById(R.id.returnBtn), true);

			// 设置右侧按钮是否显示
			UIControlUtils.UIStyleControlUtils.setVisibility(
			        findViewById(R.id.topRightBtn1), false);

			// 设置顶部标题是否显示
			UIControlUtils.UIStyleControlUtils.setVisibility(
			        findViewById(R.id.top_title), true);

		} catch (Exception ex) {
			JEREHDebugTools.Sysout(TradeInfoDetailActivity.class,
			        "initLayoutData main", 6,
			        ex.toString());

		}
	}

	/**
	 * Fills every detail field from the listing and then starts the background loads. When the key
	 * holds no listing, nothing is filled, nothing is loaded and type stays empty.
	 */
	@Override
	public void initFormObject() {
		machTrade = (PhoneMachTrade) PlatformConstans.OBJECT_MAP
		        .get("TRADE_INFO");
		if (machTrade != null) {

			String price = "";

			// Types 1 and 2 price per unit, types 3 and 4 per month. Type 5 and any other value
			// leave both the label and the price text empty.
			switch (machTrade.getTradeType()) {
				case 1:
					this.type = "出售";
					price = JEREHCommonStrTools.getFormatStr(machTrade
					        .getDescPrice()) + "元/台(套)";
					break;
				case 2:
					this.type = "求购";
					price = JEREHCommonStrTools.getFormatStr(machTrade
					        .getDescPrice()) + "元/台(套)";
					break;
				case 3:
					this.type = "租赁";
					price = JEREHCommonStrTools.getFormatStr(machTrade
					        .getDescPrice()) + "元/月";
					break;
				case 4:
					this.type = "求租";
					price = JEREHCommonStrTools.getFormatStr(machTrade
					        .getDescPrice()) + "元/月";
					break;
				case 5:

					break;
			}

			// A missing price shows a fixed negotiable text. Otherwise the built price string is
			// used, so a type 5 listing priced 300 shows an empty item3, because price was never
			// filled for that type.
			if (JEREHCommonStrTools.getFormatStr(machTrade.getDescPrice())
			        .equalsIgnoreCase("")) {
				UIControlUtils.UITextControlsUtils.setUIText(
				        findViewById(R.id.item3), 2, "面议");
			} else {
				UIControlUtils.UITextControlsUtils.setUIText(
				        findViewById(R.id.item3), 2, price);
			}

			// item1 shows the type label extended with brand, machine type and "配件"; the title
			// shows the type label alone.
			String label = this.type + JEREHCommonStrTools.getFormatStr(machTrade
			        .getBrandName());

			label += JEREHCommonStrTools.getFormatStr(machTrade
			        .getMachineTypeName());

			if (machTrade.getIsParts()) {
				label += "配件";
			}

			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.item1), 2, label);

			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.item2),
			        2,
			        JEREHCommonDateTools.convertDate(machTrade.getCreateTime(),
			                "yyyy-MM-dd")
			                + "发布");

			// 浏览量
			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.item4),
			        2,
			        JEREHCommonStrTools.getFormatStr(machTrade.getViewCount()));

			// A parsed count of 0 is shown as 1. For example, 0 gives "1 台" and 3 gives "3 台".
			int machineCount = JEREHCommNumTools.getFormatInt(machTrade
			        .getMachineNumber()) == 0 ? 1
			        : JEREHCommNumTools.getFormatInt(machTrade
			                .getMachineNumber());

			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.item5), 2, machineCount + " 台");

			// 机型
			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.item6),
			        2,
			        JEREHCommonStrTools.getFormatStr(machTrade
			                .getMachineTypeName()));

			// 品牌
			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.item7),
			        2,
			        JEREHCommonStrTools.getFormatStr(machTrade.getBrandName()));

			// 购买日期
			UIControlUtils.UITextControlsUtils
			        .setUIText(
			                findViewById(R.id.item8),
			                2,
			                JEREHCommonDateTools.convertDate(
			                        machTrade.getBuyYear(),
			                        "yyyy-MM-dd"));

			// 地址
			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.item9),
			        2,
			        JEREHCommonStrTools.getFormatStr(machTrade.getAddress()));

			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.item14),
			        2,
			        JEREHCommonStrTools.getFormatStr(machTrade.getModelNo()));

			// Any non-null ISMYSUB value switches to the owner's view: item10 and operLay are
			// hidden, and the status button and an edit button appear. Status 1 labels the listing
			// closed.
			if (PlatformConstans.OBJECT_MAP.get("ISMYSUB") != null) {
				findViewById(R.id.item10).setVisibility(View.GONE);
				findViewById(R.id.operLay).setVisibility(View.GONE);
				findViewById(R.id.tv_btn).setVisibility(View.VISIBLE);

				if (machTrade.getStatus() == 1) {
					((TextView) findViewById(R.id.tv_btn)).setText("已关闭");
				}

				TextView modifyBtn = (TextView) findViewById(R.id.modiftBtn);
				modifyBtn.setVisibility(View.VISIBLE);
				modifyBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Stores the trade type under TRADETYPE in the shared map before opening
						// MachTradeSubmitActivity; the listing itself stays under TRADE_INFO.
						PlatformConstans.OBJECT_MAP.put("TRADETYPE",
						        machTrade.getTradeType());
						ActivityAnimationUtils.commonTransition(
						        TradeInfoDetailActivity.this,
						        MachTradeSubmitActivity.class,
						        4,
						        1,
						        0,
						        1);
					}
				});
			}

			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.item11), 2,
			        JEREHCommonStrTools.getFormatStr(machTrade.getTradeDesc()));

			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.item12), 2,
			        JEREHCommonStrTools.getFormatStr(machTrade.getLinkman()));

			UIControlUtils.UITextControlsUtils.setUIText(
			        findViewById(R.id.item13), 2,
			        JEREHCommonStrTools.getFormatStr(machTrade.getTelNo()));

			// All three calls return at once and finish in no fixed order. getColList runs first,
			// but its callback is posted to the main thread and cannot run before this method
			// returns. So the loading dialog shown by initHeadPic is always up before getColList's
			// callback dismisses it.
			getColList();
			initHeadPic();
			getAttachInfo(JEREHCommNumTools.getFormatInt(machTrade
			        .getAttachmentId()));
		}

	}

	/**
	 * Downloads the poster's head picture on a worker thread. On the main thread it then either
	 * shows the picture in the circular image, or shows the last character of the poster's name
	 * when there is no picture but there is a name.
	 */
	public void initHeadPic() {
		this.showSearchLoad(this.getResources().getString(
		        R.string.string_load_ing));
		// The Handler binds to the looper of the calling thread, so this method must be called on
		// the main thread for the callback to touch views.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {

				// Example: name "Zhang" with no picture puts "g" in headText and hides imgLay.
				// With neither picture nor name, imgLay is shown with whatever image it already
				// holds.
				if (headPic == null
				        && !JEREHCommonStrTools.getFormatStr(machTrade.getName())
				                .equals("")) {
					String name = JEREHCommonStrTools
					        .getFormatStr(machTrade.getName());
					UIControlUtils.UITextControlsUtils.setUIText(
					        findViewById(R.id.headText), 2, name.substring(
					                name.length() - 1, name.length()));
					UIControlUtils.UIStyleControlUtils.setVisibility(
					        findViewById(R.id.headText), true);
					UIControlUtils.UIStyleControlUtils.setVisibility(
					        findViewById(R.id.imgLay), false);
				} else {
					if (headPic != null) {
						CircularImage headImg = (CircularImage) findViewById(R.id.headImg);
						headImg.setImageBitmap(headPic);

					}
					UIControlUtils.UIStyleControlUtils.setVisibility(
					        findViewById(R.id.imgLay), true);
				}

			}
		};
		new Thread() {
			public void run() {
				// An empty URL skips the download, so headPic stays null and the callback takes
				// the name branch.
				if (!JEREHCommonStrTools.getFormatStr(
				        machTrade.getHeadPicUrl()).equals("")) {
					headPic = JEREHCommonImageTools
					        .returnBitMap(PlatformConstans.rootUrl + "upload/"
					                + machTrade.getHeadPicUrl());
				}
				handler.post(callBack);
			}
		}.start();
	}

	/**
	 * Fetches this listing's favourite records and records a view, both using the same fixed code
	 * and the trade id. On the main thread it then wires the phone number, sets the favourite
	 * button and closes the loading dialog.
	 */
	public void getColList() {
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {

				// The call listener is attached only after the background fetch completes, so
				// item13 cannot be tapped to dial until then.
				findViewById(R.id.item13).setOnClickListener(
				        new View.OnClickListener() {

					        @Override
					        public void onClick(View v) {
						        Intent intent = new Intent(
						                "android.intent.action.CALL");
						        intent.setData(Uri.parse("tel://"
						                + machTrade.getTelNo()));
						        startActivityForResult(intent, 20);
					        }
				        });

				// A null list, as from a failed fetch, is treated like an empty one: the listing
				// shows as not favourited.
				if (vclist != null && !vclist.isEmpty()) {
					initCollBtn(1);
				} else {
					initCollBtn(0);
				}
				dismissDialog();
			}
		};
		new Thread() {
			public void run() {
				vclist = OtherControlService.getColloction(
				        TradeInfoDetailActivity.this, "1300201",
				        machTrade.getTradeId());
				// The view record is sent after the favourite query on the same thread, and its
				// result is ignored.
				OtherControlService.submitViewed(TradeInfoDetailActivity.this,
				        "1300201", machTrade.getTradeId());
				handler.post(callBack);
			}
		}.start();
	}

	/**
	 * Sends a favourite change for this listing; initCollBtn passes 1 to add and 2 to remove. The
	 * worker thread writes the shared result field, and the posted callback reads it.
	 */
	public void submitCollection(final int collType) {
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				try {
					// On success the tip view animates for 1000 ms, then hides, and the button
					// redraws. collType is both the animation argument and the new state, so 1
					// gives "favourited" and 2 falls into initCollBtn's other branch.
					if (result.getResultCode().equalsIgnoreCase(
					        PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
						ActivityAnimationUtils.setShowAnimation(
						        findViewById(R.id.tip), 1000, collType);
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								UIControlUtils.UIStyleControlUtils
								        .setVisibility(findViewById(R.id.tip),
								                false);
								initCollBtn(collType);
							}
						}, 1000L);

					} else {
						commonToast(result.getResultMessage());
					}
				} catch (Exception ex) {
					// Any exception here, such as a null result making getResultCode fail, ends in
					// the generic failure toast.
					ex.printStackTrace();
					commonToast("操作失败");
				}

			}
		};

		new Thread() {
			public void run() {
				result = OtherControlService.submitColloction(
				        TradeInfoDetailActivity.this, "1300201",
				        machTrade.getTradeId(), collType);
				handler.post(callBack);
			}
		}.start();
	}

	/**
	 * collType 1 draws the favourited state, whose taps send 2. Any other value draws the
	 * unfavourited state, whose taps send 1. The icon and the text get identical listeners.
	 * Without a logged-in vip, a tap opens LoginActivity instead, after storing this class in
	 * CommParams.loginToClass.
	 */
	public void initCollBtn(int collType) {
		ImageView collImg = (ImageView) findViewById(R.id.collImg);
		TextView collText = (TextView) findViewById(R.id.collText);
		if (collType == 1) {
			collImg.setImageResource(R.drawable.icon_collection);
			collText.setText("已收藏");
			collText.setTextColor(getResources().getColor(R.color.jereiOrange));
			collImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断已登录
					if (((CustomApplication) getApplicationContext()).vip != null) {
						submitCollection(2);
					} else {
						PlatformConstans.CommParams.loginToClass = TradeInfoDetailActivity.class;
						ActivityAnimationUtils
						        .commonTransition(
						                TradeInfoDetailActivity.this,
						                LoginActivity.class,
						                4,
						                1,
						                0,
						                1);
					}
				}
			});
			collText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断已登录
					if (((CustomApplication) getApplicationContext()).vip != null) {
						submitCollection(2);
					} else {
						PlatformConstans.CommParams.loginToClass = TradeInfoDetailActivity.class;
						ActivityAnimationUtils
						        .commonTransition(
						                TradeInfoDetailActivity.this,
						                LoginActivity.class,
						                4,
						                1,
						                0,
						                1);
					}
				}
			});
		} else {
			collImg.setImageResource(R.drawable.icon_collection_gray);
			collText.setText("点击收藏");
			collText.setTextColor(getResources().getColor(R.color.gray));
			collImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断已登录
					if (((CustomApplication) getApplicationContext()).vip != null) {
						submitCollection(1);
					} else {
						PlatformConstans.CommParams.loginToClass = TradeInfoDetailActivity.class;
						ActivityAnimationUtils
						        .commonTransition(
						                TradeInfoDetailActivity.this,
						                LoginActivity.class,
						                4,
						                1,
						                0,
						                1);
					}

				}
			});
			collText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断已登录
					if (((CustomApplication) getApplicationContext()).vip != null) {
						submitCollection(1);
					} else {
						PlatformConstans.CommParams.loginToClass = TradeInfoDetailActivity.class;
						ActivityAnimationUtils
						        .commonTransition(
						                TradeInfoDetailActivity.this,
						                LoginActivity.class,
						                4,
						                1,
						                0,
						                1);
					}
				}
			});
		}
	}

	/**
	 * Fetches the attachment details for aid on a worker thread. On the main thread, each
	 * attachment gets its detail row cached, a PhoneLocalFile record written, and a tappable 60dp
	 * thumbnail added to picLay. This database work runs on the main thread inside the callback.
	 */
	public void getAttachInfo(final int aid) {
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				if (alist != null && !alist.isEmpty()) {
					for (final PhoneCommAttachmentDetail obj : alist) {

						// The detail row is inserted only when no row with this id exists; an
						// existing row is left unchanged.
						String sql = "select * from Phone_Comm_Attachment_Detail where attachment_Detail_Id = "
						        + obj.getAttachmentDetailId();
						PhoneCommAttachmentDetail dbObj = (PhoneCommAttachmentDetail) JEREHDBService
						        .singleLoadBySQL(TradeInfoDetailActivity.this,
						                PhoneCommAttachmentDetail.class, sql);

						if (dbObj == null) {
							JEREHDBService.saveOrUpdate(
							        TradeInfoDetailActivity.this, obj);
						}

						String downPath = SystemConfig.get("sys.url.root") + "upload/"
						        + obj.getPathName() + obj.getFileName();
						// Stored local-file rows are matched by biz id and by exact download URL.
						// If several match, the last one in list order is kept.
						PhoneLocalFile old = null;
						for (PhoneLocalFile o : JEREHDBService.list(TradeInfoDetailActivity.this,
						        PhoneLocalFile.class, "select * from Phone_Local_File where biz_id = ?",
						        new String[] { String.valueOf(JEREHCommNumTools.getFormatInt(obj.getAttachmentDetailId())) })) {
							if (downPath.equals(o.getDownPath())) {
								old = o;
							}
						}

						@SuppressWarnings("unchecked")
						List<PhoneLocalFile> ids = (List<PhoneLocalFile>) JEREHDBService
						        .list(TradeInfoDetailActivity.this,
						                PhoneLocalFile.class,
						                "select * from Phone_Local_File order by file_id desc LIMIT 1");

						final PhoneLocalFile plf = new PhoneLocalFile();

						// A row already stored for this attachment keeps its id. Otherwise the next
						// file id is the highest stored id plus one, or 1 when the table is empty.
						// For example, a last id of 7 gives 8.
						if (old != null) {
							plf.setFileId(old.getFileId());
						} else if (ids == null || ids.isEmpty()) {
							plf.setFileId(1);
						} else {
							plf.setFileId(ids.get(0).getFileId() + 1);
						}

						plf.setBizId(JEREHCommNumTools.getFormatInt(obj
						        .getAttachmentDetailId()));
						plf.setEncrypted(0);
						plf.setDownPath(SystemConfig.get("sys.url.root")
						        + "upload/"
						        + obj.getPathName()
						        + obj.getFileName());

						// filePath is set only when there is a file name and its canonical path
						// stays inside the folder. For example, "../x.jpg" resolves outside and
						// leaves filePath unset, and openFile later returns early on it.
						if (!JEREHCommonStrTools.getFormatStr(
						        obj.getFileName()).equals("")) {
							String folder = Environment
							        .getExternalStorageDirectory()
							        + "/zfb_app/bbs/";
							String filePath = folder + obj.getFileName();
							if (isInsideFolder(folder, filePath)) {
								plf.setFilePath(filePath);
							}
						}

						plf.setIsFile(false);

						plf.setFileType(obj.getFileType());
						plf.setFileName(obj.getFileName());
						plf.setTotalLength(JEREHCommNumTools
						        .getFormatInt(obj.getFileSize()));
						JEREHDBService.saveOrUpdate(
						        TradeInfoDetailActivity.this, plf);

						LinearLayout picLay = (LinearLayout) findViewById(R.id.picLay);

						ImageView imageView = new ImageView(
						        TradeInfoDetailActivity.this);
						// The view id comes from "b" plus the detail id. mHandler recomputes the
						// same id from the biz id to find this view after a download, so both
						// sides must build the key the same way.
						imageView.setId(JEREHCommNumTools
						        .letterToNum("b"
						                + obj.getAttachmentDetailId()));
						imageView.setBackgroundResource(R.drawable.gray);
						imageView.setPadding(
						        JEREHDpiTools.dip2px(
						                TradeInfoDetailActivity.this, 2),
						        JEREHDpiTools.dip2px(
						                TradeInfoDetailActivity.this, 2),
						        JEREHDpiTools.dip2px(
						                TradeInfoDetailActivity.this, 2),
						        JEREHDpiTools.dip2px(
						                TradeInfoDetailActivity.this, 2));
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						        LinearLayout.LayoutParams.WRAP_CONTENT,
						        LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.width = JEREHDpiTools.dip2px(
						        TradeInfoDetailActivity.this, 60);
						lp.height = JEREHDpiTools.dip2px(
						        TradeInfoDetailActivity.this, 60);

						lp.setMargins(JEREHDpiTools.dip2px(
						        TradeInfoDetailActivity.this, 2), JEREHDpiTools
						        .dip2px(TradeInfoDetailActivity.this, 2),
						        JEREHDpiTools.dip2px(
						                TradeInfoDetailActivity.this, 2),
						        JEREHDpiTools.dip2px(
						                TradeInfoDetailActivity.this, 2));

						imageView.setLayoutParams(lp);

						imageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								downloadFile(plf);
							}
						});

						// The thumbnail path is preferred over the full path. With no file name,
						// no image is loaded and the view keeps its gray background. Thumbnails
						// use PlatformConstans.rootUrl, while the download URL above uses the
						// sys.url.root setting.
						if (!JEREHCommonStrTools
						        .getFormatStr(obj.getPathNameThumbnail())
						        .equals("")
						        && !JEREHCommonStrTools.getFormatStr(
						                obj.getFileName()).equals("")) {

							loadBitmap(
							        obj.getAttachmentDetailId(),
							        PlatformConstans.rootUrl
							                + "upload/"
							                + JEREHCommonStrTools
							                        .getFormatStr(obj
							                                .getPathNameThumbnail())
							                + JEREHCommonStrTools
							                        .getFormatStr(obj
							                                .getFileName()),
							        imageView);
						} else if (!JEREHCommonStrTools.getFormatStr(
						        obj.getPathName()).equals("")
						        && !JEREHCommonStrTools.getFormatStr(
						                obj.getFileName()).equals("")) {
							loadBitmap(
							        obj.getAttachmentDetailId(),
							        PlatformConstans.rootUrl
							                + "upload/"
							                + JEREHCommonStrTools
							                        .getFormatStr(obj
							                                .getPathName())
							                + JEREHCommonStrTools
							                        .getFormatStr(obj
							                                .getFileName()),
							        imageView);
						}

						picLay.addView(imageView);
					}
				}
			}
		};
		new Thread() {
			public void run() {
				alist = OtherControlService.getAttachs(
				        TradeInfoDetailActivity.this, aid);
				handler.post(callBack);
			}
		}.start();
	}

	/**
	 * Compares canonical paths with a trailing separator appended to the folder. Example: folder
	 * "/x/bbs/" gives base "/x/bbs/", so "/x/bbs2/a" is rejected and "/x/bbs/a.jpg" accepted. An
	 * IOException while resolving counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Tries to decode the local file on the main thread first. Only when that yields no bitmap is
	 * a download started, on a worker thread. The dialog is then dismissed and viewFile called in
	 * either case, right after downloadPic returns. openFile acts only if the file already exists
	 * on disk at that moment.
	 */
	public void downloadFile(final PhoneLocalFile plf) {
		this.showSearchLoad("图片加载中，请稍候");

		Bitmap img = null;
		img = JEREHCommonImageTools.getLoacalBitmap(plf.getFilePath());

		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				dismissDialog();
				viewFile(plf);
			}
		};
		final Bitmap finalImg = img;
		new Thread() {
			public void run() {

				if (finalImg == null) {
					downloadPic(plf);
				}
				handler.post(callBack);
			}
		}.start();

	}

	/**
	 * Starts a download under the same action string that initReceiver listens for. The pending
	 * entry keyed "-1_" plus the biz id is what lets the receiver accept progress broadcasts for
	 * this file.
	 */
	public void downloadPic(final PhoneLocalFile plf) {
		// 初始化，下载文件
		DownloadFileService downloadSer = DownloadFileService.newInstance();

		downloadSer.setContext(this);
		downloadSer.setAction("com.dorsara.lg.action.download.bbs");
		downloadSer.setDownloadType(1);
		downloadSer.download(plf);

		Constans.Cache.downFileMap.put("-1_" + plf.getBizId(), plf);
	}

	@Override
	public void executeSubmitFormData() {

	}

	@Override
	public boolean checkFormData() {
		return false;
	}

	@Override
	public void saveFormDataAsDraft(final Integer tg) {

	}

	/**
	 * Registered on the application context in initReceiver and unregistered in onDestroy.
	 */
	public DownloadAttachProcessReceiver receiver;

	/**
	 * Accepts broadcasts for the download action only while the file's key is pending in
	 * downFileMap. Broadcasts below 100 percent progress are dropped.
	 */
	class DownloadAttachProcessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent
			        .getAction()
			        .equals("com.dorsara.lg.action.download.bbs")) {
				int bizId = intent.getIntExtra("bizId", 0);
				if (Constans.Cache.downFileMap
				        .containsKey("-1_" + bizId)) {
					// The broadcast carries the file as an extra under the same "-1_" plus biz id
					// key used in the map.
					PhoneLocalFile file = (PhoneLocalFile) intent
					        .getSerializableExtra("-1_" + bizId);

					if (file != null) {
						if (file.getProcess() >= 100) {
							// Forwarded as message 0 to mHandler so the thumbnail update runs on
							// the main thread.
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
	 * For message 0, it shows the downloaded file in the thumbnail found by its biz id, removes
	 * the pending entry, and asks the media scanner to index the file. Exceptions, such as a
	 * thumbnail view that cannot be found, are only logged.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 0) {

					PhoneLocalFile file = (PhoneLocalFile) msg.obj;
					ImageView imgview = (ImageView) findViewById(JEREHCommNumTools
					        .letterToNum("b" + file.getBizId()));
					imgview.setImageBitmap(JEREHCommonImageTools
					        .getLoacalBitmap(file.getFilePath()));

					Constans.Cache.downFileMap
					        .remove("-1_" + file.getBizId());

					MediaScannerConnection.scanFile(TradeInfoDetailActivity.this,
					        new String[] { file.getFilePath() }, null, null);
				}
				super.handleMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("jrerror", e.toString());
			}

		}
	};

	/**
	 * Thumbnail bitmaps keyed by the attachment detail id as a string.
	 */
	private LruMemoryCache mMemoryCache = null;

	/**
	 * Keys currently being decoded by some BitmapWorkerTask. Values are always null; only the
	 * presence of a key matters.
	 */
	private Map<String, String> picMap = new HashMap<String, String>();

	/**
	 * The cache size is one eighth of the maximum heap in kilobytes. For example, a 256 MB heap
	 * gives 262144 KB and a cache of 32768 KB.
	 */
	private void initLruCache() {
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 8;
		mMemoryCache = new LruMemoryCache(cacheSize);

	}

	/**
	 * 加载附件缓存图片
	 */
	public void loadBitmap(int attachDetailId, String url, ImageView imageView) {
		// A cache hit is shown at once. A miss shows the no-picture placeholder and starts a task,
		// so repeated calls for one key start separate tasks that coordinate through picMap.
		String imageKey = String.valueOf(attachDetailId);
		Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(BitmapFactory.decodeResource(
			        this.getResources(),
			        R.drawable.plugin_camera_no_pictures));
			BitmapWorkerTask task = new BitmapWorkerTask(imageView, imageKey);
			task.execute(url);
		}
	}

	/**
	 * Decodes one thumbnail off the main thread and sets it on its ImageView in onPostExecute.
	 */
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

		ImageView mImageView;

		String imageKey;

		public BitmapWorkerTask(ImageView imageView, String imageKey) {
			this.mImageView = imageView;
			this.imageKey = imageKey;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			// picMap marks a key as already being decoded. A later task for the same key waits
			// until the first task has finished instead of fetching the URL again.
			if (mMemoryCache.getBitmapFromMemCache(imageKey) == null) {
				if (!picMap.containsKey(imageKey)) {
					picMap.put(imageKey, null);
					// Decodes toward a 72 by 72 target. A failed decode caches the placeholder
					// instead, so later lookups for this key hit the cache rather than fetching
					// the URL again.
					bitmap = decodeSampledBitmapFromResource(params[0], 72, 72);
					if (bitmap != null) {
						mMemoryCache.addBitmapToMemoryCache(imageKey, bitmap);
					} else {
						bitmap = BitmapFactory
						        .decodeResource(
						                TradeInfoDetailActivity.this
						                        .getResources(),
						                R.drawable.plugin_camera_no_pictures);
						mMemoryCache.addBitmapToMemoryCache(imageKey, bitmap);
					}
					picMap.remove(imageKey);
				} else {
					while (mMemoryCache.getBitmapFromMemCache(imageKey) == null && picMap.containsKey(imageKey)) {
					}
					// If the first task left nothing in the cache, this task decodes the URL
					// itself without caching the result.
					bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
					if (bitmap == null) {
						bitmap = decodeSampledBitmapFromResource(params[0], 72, 72);
					}
				}
			} else {
				bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			mImageView.setImageBitmap(result);

			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the URL twice. The first pass reads only the image bounds, which
	 * calculateInSampleSize turns into a sample size. The second pass decodes the scaled bitmap.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String url,
	        int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		JEREHCommonImageTools.returnBitMap(url, null, options);

		options.inSampleSize = LruMemoryCache.calculateInSampleSize(options,
		        reqWidth, reqHeight);

		options.inJustDecodeBounds = false;
		return JEREHCommonImageTools.returnBitMap(url, null, options);
	}

	/**
	 * The type key is the text after the first dot of getFileType; for example, ".jpg" gives "jpg"
	 * and "a.b.jpg" gives "b.jpg". Types 2 and 3 both open as video, and any other value does
	 * nothing.
	 */
	public void viewFile(PhoneLocalFile file) {
		if (file != null) {
			// 打开文件
			int fileType = JEREHCommFileTools.getFileType(file.getFileType()
			        .substring(file.getFileType().indexOf(".") + 1));
			switch (fileType) {
				case 1:
					openFile(file.getFilePath(), "image/*");
					break;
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
					openFile(file.getFilePath(),
					        "application/vnd.ms-powerpoint");
					break;
				case 7:
					openFile(file.getFilePath(), "application/pdf");
					break;
			}
		}

	}

	/**
	 * Does nothing for a null path or a file that does not exist. If no installed app can open the
	 * type, the ActivityNotFoundException is ignored.
	 */
	public void openFile(String filePath, String apName) {
		if (filePath == null) {
			return;
		}
		File file = new File(filePath);
		if (file.exists()) {
			Uri path = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, apName);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * The receiver is registered on the application context, so it must be unregistered on that
	 * same context, which distroyReceiver does from onDestroy.
	 */
	public void initReceiver() {
		// 注册广播
		receiver = new DownloadAttachProcessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorsara.lg.action.download.bbs");
		this.getApplicationContext().registerReceiver(receiver, filter);
	}

	public void distroyReceiver() {
		this.getApplicationContext().unregisterReceiver(receiver);
	}

	/**
	 * Removes the listing from the shared map, returns result code 10000 with the launching
	 * intent, and closes the page.
	 */
	@Override
	public void jumpToActivity() {
		PlatformConstans.OBJECT_MAP.put("TRADE_INFO", null);
		Intent intent = getIntent();
		setResult(10000, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		distroyReceiver();
		super.onDestroy();
	}

	/**
	 * The start point is the location stored on the application, and the end point comes from the
	 * listing's coordinates. Both use the BD09_MC coordinate type.
	 */
	private void launchNavigator(PhoneMachTrade machTrade) {
		String locAddr = ((CustomApplication) this.getApplication()).locAddr;
		double lontitude = ((CustomApplication) this.getApplication()).lontitude;
		double latitude = ((CustomApplication) this.getApplication()).latitude;
		final BNaviPoint startPoint = new BNaviPoint(lontitude, latitude,
		        locAddr, BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = null;
		// If the coordinates cannot be read, endPoint stays null, and launchNavigator is still
		// called with it.
		try {
			double elng = JEREHCommNumTools.getBigDecimal(
			        JEREHCommNumTools.getFormatDouble(machTrade.getLongitude()),
			        6);
			double elat = JEREHCommNumTools.getBigDecimal(
			        JEREHCommNumTools.getFormatDouble(machTrade.getLatitude()),
			        6);
			endPoint = new BNaviPoint(elng, elat, machTrade.getAddress(),
			        BNaviPoint.CoordinateType.BD09_MC);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint,
		        endPoint, 2, true, 1, new BaiduNaviManager.OnStartNavigationListener() {

			        @Override
			        public void onJumpToNavigator(Bundle configParams) {
				        Intent intent = new Intent(
				                TradeInfoDetailActivity.this,
				                BNavigatorActivity.class);
				        intent.putExtras(configParams);
				        startActivity(intent);
			        }

			        @Override
			        public void onJumpToDownloader() {

			        }
		        });
	}

	/**
	 * 点击右侧按钮时的操作(确认关闭交易信息)
	 */
	public void execRightBtnListener(Integer tg) {

		// Only tag 3 on an open trade (status 0) shows the dialog. The dialog gets this activity
		// as delegate and the method name "confrimClose", so that string must match the method's
		// exact name.
		if (tg == 3) {
			if (machTrade.getStatus() == 0) {
				UIAlertConfirm confirm = new UIAlertConfirm(this);
				confirm.setDetegeObj(this);
				confirm.setMessage("确认关闭交易信息");
				confirm.setTitle("关闭");
				confirm.setConfirmBtnText("确认关闭");
				confirm.setCancelBtnText("取消");
				confirm.setConfirmMethodName("confrimClose");
				confirm.showDialog();
			}
		}
	}

	/**
	 * On success it updates the status label and sets status to 1, so execRightBtnListener no
	 * longer offers to close. A failed result changes nothing on screen.
	 */
	public void confrimClose(Integer tg) {
		// This request runs on a worker thread and its result is applied on the main thread.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				final DataControlResult closeResult = TradeInfoControlService.closeTrade(
						TradeInfoDetailActivity.this, machTrade.getTradeId());
				handler.post(new Runnable() {
					public void run() {
						if (PlatformConstans.CodeFactroy.CODE_SUCCESS.equalsIgnoreCase(closeResult.getResultCode())) {
							((TextView) findViewById(R.id.tv_btn)).setText("已关闭");
							machTrade.setStatus(1);
						}
					}
				});
			}
		}.start();
	}
}
