/*
 * Shows the detail screen for one used-machine assessment, which it takes from a shared object
 * map, and fills the screen's text fields from it. It loads the poster's head picture, the reply
 * list and the attachment thumbnails on worker threads. Each result goes back to the UI thread
 * through a Handler created there. Replies go through a reply panel that calls back submitReply by
 * name, once a logged-in user with a filled-in name is present. Thumbnails are decoded at reduced
 * size into an LRU memory cache; tapping one opens the local copy or starts a download. When the
 * download finishes, a broadcast reaches the receiver registered in onCreate, which swaps in the
 * local image. Leaving returns to the list screen with the CPTID extra.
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
import android.widget.ListView;
import android.widget.ScrollView;

import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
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
import com.dorsara.platform.tools.JEREHProperty;
import com.dorsara.platform.tools.LruMemoryCache;
import com.dorsara.platform.tools.constans.Constans;
import com.dorsara.platform.ui.CircularImage;
import com.dorsara.system.buss.adapter.UsedAssessReplyListAdapter;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.PhoneUsedAssess;
import com.dorsara.system.buss.entity.PhoneUsedAssessReply;
import com.dorsara.system.buss.view.BbsReplyFormPanel;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.main.activity.ChangeVipInfoActivity;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.elvinix.mobile.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form activity whose submit, draft and check hooks do nothing; its work is showing one assessment
 * and posting replies to it.
 */
public class UsedAssessDetailActivity extends JEREHBaseFormActivity {
	
	UsedAssessReplyListAdapter adapter;
	ListView listView;
	PhoneUsedAssess usedAssess;
	PhoneUsedAssessReply usedReply;
	public DownloadAttachProcessReceiver receiver;
	Bitmap headPic;
	/**
	 * Built in initLruCache before initFormObject runs. It is shared with the reply adapter and
	 * the thumbnail tasks, and keyed by attachment detail id as a string.
	 */
	private LruMemoryCache mMemoryCache = null;
	/**
	 * Keys of thumbnails a BitmapWorkerTask is decoding right now; values are always null, only
	 * the presence of a key matters.
	 */
	private Map<String, String> picMap = new HashMap<String, String>();
	/**
	 * Backing list of the reply adapter; it is only refilled in place on the UI thread, so the
	 * adapter keeps the same reference.
	 */
	private List<PhoneUsedAssessReply> list;
	/**
	 * Written by the attachment worker thread and read by the UI-thread callback that this thread
	 * posts after writing it.
	 */
	private List<PhoneCommAttachmentDetail> alist;
	/**
	 * Read from the CPTID extra and handed back unchanged to the list screen in jumpToActivity.
	 */
	int cptid = 0;
	
	/**
	 * Runs on the thread that created the activity. It gets what == 0 messages from the download
	 * receiver carrying a finished PhoneLocalFile. It finds the thumbnail by the same "b" + bizId
	 * id that getAttachInfo assigned and shows the downloaded file in it. Then it removes the
	 * pending download entry and asks the media scanner to index the file.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				if (msg.what == 0) {
					PhoneLocalFile file = (PhoneLocalFile) msg.obj;
					ImageView imgview = (ImageView) findViewById(JEREHCommNumTools.letterToNum("b" + file.getBizId()));
					imgview.setImageBitmap(JEREHCommonImageTools.getLoacalBitmap(file.getFilePath()));
					Constans.Cache.downFileMap.remove("-1_" + file.getBizId());
					MediaScannerConnection.scanFile(UsedAssessDetailActivity.this, new String[]{file.getFilePath()}, null, null);
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("jrerror", e.toString());
			}
		};
	};
	private ScrollView scrollView;
	/**
	 * Posted 200 ms after the reply list is attached, so the scroll view is pushed back to the top
	 * once the list's new height has taken effect.
	 */
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			scrollView.scrollTo(0, 0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.used_assess_view);
		// The LRU cache must exist before initFormObject, which hands it to the adapter and to
		// loadBitmap. The receiver is registered before any download can start.
		cptid = JEREHCommNumTools.getFormatInt(getIntent().getSerializableExtra("CPTID"));
		initLruCache();
		initReceiver();
		initLayoutData();
		initFormObject();
	}
	
	@Override
	public void initLayoutData() {
		try {
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.top_title), true);
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2, "二手评估");
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.returnBtn), true);
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.topRightBtn1), false);
			
			scrollView = (ScrollView) findViewById(R.id.scroll);
			
		}catch(Exception ex) {
			JEREHDebugTools.Sysout(UsedAssessDetailActivity.class, "initLayoutData main", 6, ex.toString());
		}
	}
	
	@Override
	public void initFormObject() {
		
		// Another screen passes the assessment under "USED_ASSESS"; when it is null, no field is
		// filled and no listener is attached. jumpToActivity clears this entry.
		usedAssess = (PhoneUsedAssess) PlatformConstans.OBJECT_MAP.get("USED_ASSESS");
		
		if(usedAssess != null) {
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item1), 2, 
					JEREHCommonStrTools.getFormatStr("评估" + usedAssess.getMachineTypeName()));
			
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item2), 2, 
					JEREHCommonDateTools.convertDate(usedAssess.getCreateTime(), "yyy-MM-dd"));
			
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item4), 2, 
					JEREHCommonStrTools.getFormatStr(usedAssess.getViewCount()));
			
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item5), 2, 
					JEREHCommonStrTools.getFormatStr(usedAssess.getMachineTypeName()));
			
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item7), 2, 
					JEREHCommonStrTools.getFormatStr(usedAssess.getBrandName()));
			
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item8), 2, 
					JEREHCommonDateTools.convertDate(usedAssess.getBuyYear(), "yyy-MM-dd"));
			
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item9), 2, 
					JEREHCommonStrTools.getFormatStr(usedAssess.getOldLevel()));
			
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item11), 2, 
					JEREHCommonStrTools.getFormatStr(usedAssess.getRemark()));
			
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item12), 2, 
					JEREHCommonStrTools.getFormatStr(usedAssess.getLinkman()));
			
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.item13), 2, 
					JEREHCommonStrTools.getFormatStr(usedAssess.getTelNo()));
			
			initHeadPic();
			list = new ArrayList<PhoneUsedAssessReply>();
			adapter = new UsedAssessReplyListAdapter(this, mMemoryCache, list, this);
			listView = (ListView) findViewById(R.id.list);
			listView.setAdapter(adapter);
			// The list sits inside a ScrollView, so its height is set from its content here and
			// again after every reload in getDetailList.
			setListViewHeight(listView);
			Handler handler = new Handler();
			handler.postDelayed(scrollRunnable, 200);
			getDetailList(usedAssess.getAssessId());
			getAttachInfo(JEREHCommNumTools.getFormatInt(usedAssess.getAttachmentId()));
			
			findViewById(R.id.item13).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The call goes to the assessment's phone number with request code 20.
					Intent i = new Intent("android.intent.action.CALL");
					i.setData(Uri.parse("tel://"+ usedAssess.getTelNo()));
		            startActivityForResult(i, 20);
				}
			});

			LinearLayout replyLay = (LinearLayout) findViewById(R.id.replyLay);
			replyLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null name and a parent id of 0 mean a top-level reply rather than an
					// answer to another reply.
					initPanel(null, 0);
				}
			});
			
			Button btn = (Button) findViewById(R.id.btnAdd);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					initPanel(null, 0);
					
				}
			});
		}
	}
	
	/**
	 * A worker thread downloads the head picture when a URL is set and reports the view through
	 * submitViewed. It then posts the display step to the UI thread. With no bitmap and a
	 * non-empty name, only the last character of the name is shown, for example the third
	 * character of a three-character name, and the image layout is hidden. Otherwise the image
	 * layout is shown, with the bitmap if one loaded.
	 */
	public void initHeadPic() {
		Handler handler = new Handler();
		Runnable callBack = new Runnable() {
			@Override
			public void run() {
				if(headPic == null && !JEREHCommonStrTools.getFormatStr(usedAssess.getName()).equals("")) {
					
					String name = JEREHCommonStrTools.getFormatStr(usedAssess.getName());
					UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.headText), 2, 
							name.substring(name.length() - 1, name.length()));
					UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.headText), true);
					UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.imgLay), false);
					
					
				} else {
					if(headPic != null) {
						CircularImage headImg = (CircularImage) findViewById(R.id.headImg);
						headImg.setImageBitmap(headPic);
					}
					UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.imgLay), true);
				}
			}
		};
		
		new Thread() {
			public void run() {
				if(!JEREHCommonStrTools.getFormatStr(usedAssess.getHeadPicUrl()).equals("")) {
					headPic = JEREHCommonImageTools.returnBitMap(PlatformConstans.rootUrl + "upload/" + usedAssess.getHeadPicUrl());
				}
				OtherControlService.submitViewed(UsedAssessDetailActivity.this, "1300501", usedAssess.getAssessId());
				handler.post(callBack);
			}
		}.start();
	}
	
	/**
	 * Three cases. With no logged-in user, it sets this class as the login return target and opens
	 * the login screen. With a user whose name is empty, it shows a toast and opens the profile
	 * screen with both return targets set. Otherwise it opens the reply panel and passes it the
	 * name of the callback method and the parent reply.
	 */
	public void initPanel(String rename, int preplyId) {
		if(((CustomApplication) getApplicationContext()).vip == null) {
			PlatformConstans.CommParams.loginToClass = UsedAssessDetailActivity.class;
			ActivityAnimationUtils.commonTransition(UsedAssessDetailActivity.this, LoginActivity.class, 4, 1, 0, 1);
		} else if(JEREHCommonStrTools.getFormatStr(((CustomApplication) getApplication()).vip.getName()).equals("")) {
			commonToast("发布信息请先完善您的姓名");
			PlatformConstans.CommParams.loginToClass = UsedAssessDetailActivity.class;
			PlatformConstans.CommParams.backToClass = UsedAssessDetailActivity.class;
			ActivityAnimationUtils.commonTransition(UsedAssessDetailActivity.this, ChangeVipInfoActivity.class, 4, 0, 0, 0);
		} else {
			BbsReplyFormPanel replyWindow = new BbsReplyFormPanel();
			replyWindow.init(UsedAssessDetailActivity.this, this, "submitReply", rename, preplyId);
		}
	}
	
	/**
	 * The reply object is built on the UI thread; the worker adds the assessment id and the user's
	 * id. For null or empty content, no request is made and no callback is posted. On the success
	 * code the reply list is reloaded; otherwise the server's message is shown. The callback reads
	 * result, which the worker wrote before posting it.
	 */
	public void submitReply(String content, Integer preplyId) {
		usedReply = new PhoneUsedAssessReply();
		usedReply.setParentReplyId(preplyId);
		usedReply.setContent(content);
		Handler handler = new Handler();
		Runnable callBack = new Runnable() {
			@Override
			public void run() {
				if(result.getResultCode().equals(PlatformConstans.CodeFactroy.CODE_SUCCESS)) {
					commonToast("回复成功");
					getDetailList(usedAssess.getAssessId());
				} else {
					commonToast(result.getResultMessage());
				}
			}
		};
		
		new Thread() {
			public void run() {
				usedReply.setAssessId(usedAssess.getAssessId());
				usedReply.setVipId(((CustomApplication) getApplicationContext()).vip.getVipId());
				if(usedReply.getContent() != null && !usedReply.getContent().equalsIgnoreCase("")) {
					result = OtherControlService.saveOrUpdateUsedReply(UsedAssessDetailActivity.this, usedReply);
					handler.post(callBack);
				}
			}
		}.start();
	}
	
	/**
	 * Entry point for answering a specific reply. prId becomes the parent reply id and rename is
	 * passed to the panel.
	 */
	public void onShortcutMenuClickListener(String rename, Integer prId) {
		usedReply = new PhoneUsedAssessReply();
		initPanel(rename, prId);
	}
	
	/**
	 * Fetches replies on a worker thread, then posts two runnables to the same UI-thread handler,
	 * and they run in order. The list is refilled first, so the adapter already holds the new rows
	 * when notifyDataSetChanged and the height update run.
	 */
	public void getDetailList(int tid) {
		Handler handler = new Handler();
		Runnable callBack = new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				adapter.notifyDataSetChanged();
				setListViewHeight(listView);
			}
		};
		new Thread() {
			public void run() {
				List<PhoneUsedAssessReply> relist = OtherControlService.getUsedReplyList(UsedAssessDetailActivity.this, tid);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Empties the list in place so the adapter's reference stays valid.
						list.removeAll(list);
						for (PhoneUsedAssessReply reply : relist) {
							list.add(reply);
						}
					}
				});
				handler.post(callBack);
			}
		}.start();
	}

	/**
	 * The worker fetches attachment details for aid, and the UI-thread callback handles each one
	 * in turn. It stores the detail row if it is absent and writes a PhoneLocalFile record. It
	 * adds a 60 dp thumbnail to picLay that downloads or opens the file on tap, then starts
	 * loading the thumbnail image. The database work in the callback runs on the UI thread.
	 */
	public void getAttachInfo(int aid) {
		Handler handler = new Handler();
		Runnable callBack = new Runnable() {
			@Override
			public void run() {
				// With no attachments, nothing is added to picLay.
				if(alist == null || alist.isEmpty()) {
					return;
				}
				for (PhoneCommAttachmentDetail obj : alist) {
					//如果单据不存在则保存单据
					String sql = "select * from Phone_Comm_Attachment_Detail where attachment_Detail_Id = " + obj.getAttachmentDetailId();
					PhoneCommAttachmentDetail tojb = (PhoneCommAttachmentDetail) JEREHDBService.singleLoadBySQL(
							UsedAssessDetailActivity.this, PhoneCommAttachmentDetail.class, sql);
					if(tojb == null) {
						JEREHDBService.saveOrUpdate(UsedAssessDetailActivity.this, obj);
					} 
					
					// A row already stored for this attachment keeps its id. Otherwise the next
					// local file id is the highest stored id plus one, or 1 on an empty
					// table. For example, a highest id of 41 gives 42.
					String downPath = SystemConfig.get("sys.url.root") + "upload/" + obj.getPathName() + obj.getFileName();
					// If several stored files share this biz id and download path, the last one
					// the query returns wins.
					PhoneLocalFile old = null;
					for(PhoneLocalFile o : JEREHDBService.list(UsedAssessDetailActivity.this, PhoneLocalFile.class,
							"select * from Phone_Local_File where biz_id = ?", new String[] { String.valueOf(JEREHCommNumTools.getFormatInt(obj.getAttachmentDetailId())) })) {
						if(downPath.equals(o.getDownPath())) old = o;
					}
					List<PhoneLocalFile> ids = (List<PhoneLocalFile>) JEREHDBService.list(UsedAssessDetailActivity.this, 
							PhoneLocalFile.class, "select * from Phone_Local_File order by file_id desc LIMIT 1");
					PhoneLocalFile plf = new PhoneLocalFile();
					if(old != null) {
						plf.setFileId(old.getFileId());
					} else if(ids != null && !ids.isEmpty()) {
						plf.setFileId(ids.get(0).getFileId() + 1);
					} else {
						plf.setFileId(1);
					}
					
					plf.setBizId(JEREHCommNumTools.getFormatInt(obj.getAttachmentDetailId()));
					plf.setEncrypted(0);
					plf.setDownPath(SystemConfig.get("sys.url.root") + "upload/" + obj.getPathName() + obj.getFileName());
					// The local path is set only when the file name is non-empty and its canonical
					// path stays under the bbs folder. For example, a name such as "../x.jpg"
					// resolves outside it and leaves the path unset.
					if(!JEREHCommonStrTools.getFormatStr(obj.getFileName()).equals("")) {
						String filePath = Environment.getExternalStorageDirectory() + "/zfb_app/bbs/" + obj.getFileName();
						File baseDir = new File(Environment.getExternalStorageDirectory() + "/zfb_app/bbs/");
						if(isInsideFolder(baseDir, new File(filePath))) {
							plf.setFilePath(filePath);
						}
					}
					plf.setIsFile(false);
					plf.setFileType(obj.getFileType());
					plf.setFileName(obj.getFileName());
					plf.setTotalLength(JEREHCommNumTools.getFormatInt(obj.getFileSize()));
					
					JEREHDBService.saveOrUpdate(UsedAssessDetailActivity.this, plf);
					
					LinearLayout picLay = (LinearLayout) findViewById(R.id.picLay);
					ImageView imageView = new ImageView(UsedAssessDetailActivity.this);
					// mHandler looks up this same id after a download finishes, so both places
					// must build it from "b" plus the attachment detail id.
					imageView.setId(JEREHCommNumTools.letterToNum("b" + obj.getAttachmentDetailId()));
					imageView.setBackgroundResource(R.drawable.gray);
					imageView.setPadding(
							JEREHDpiTools.dip2px(UsedAssessDetailActivity.this, 2), 
							JEREHDpiTools.dip2px(UsedAssessDetailActivity.this, 2), 
							JEREHDpiTools.dip2px(UsedAssessDetailActivity.this, 2) ,
							JEREHDpiTools.dip2px(UsedAssessDetailActivity.this, 2));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							JEREHDpiTools.dip2px(UsedAssessDetailActivity.this, 60), 
							JEREHDpiTools.dip2px(UsedAssessDetailActivity.this, 60));
					lp.setMargins(
							JEREHDpiTools.dip2px(UsedAssessDetailActivity.this, 2), 
							JEREHDpiTools.dip2px(UsedAssessDetailActivity.this, 2), 
							JEREHDpiTools.dip2px(UsedAssessDetailActivity.this, 2), 
							JEREHDpiTools.dip2px(UsedAssessDetailActivity.this, 2));
					imageView.setLayoutParams(lp);
					final PhoneLocalFile fplf = plf;
					imageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							downloadFile(fplf);
						}
					});
					// The image load starts only when both path and file name are present;
					// otherwise only the gray background shows.
					if(!JEREHCommonStrTools.getFormatStr(obj.getPathName()).equals("")
							&& !JEREHCommonStrTools.getFormatStr(obj.getFileName()).equals("")) {
						
						loadBitmap(obj.getAttachmentDetailId(), PlatformConstans.rootUrl + "upload/" + 
								JEREHCommonStrTools.getFormatStr(obj.getPathName()) + 
								JEREHCommonStrTools.getFormatStr(obj.getFileName()), imageView);
					}

					picLay.addView(imageView);
				}
			}
		};
		
		new Thread() {
			public void run() {
				
				alist = OtherControlService.getAttachs(UsedAssessDetailActivity.this, aid);
				handler.post(callBack);
			}
			
		}.start();
	}
	
	/**
	 * The local bitmap is decoded on the UI thread first. If it decodes, the file opens once the
	 * dialog closes. If not, the worker starts a download and the callback only closes the dialog.
	 * The image then shows up later through the receiver and mHandler.
	 */
	public void downloadFile(PhoneLocalFile plf) {
		showSearchLoad("图片加载中，请稍候");
		final Bitmap img = JEREHCommonImageTools.getLoacalBitmap(plf.getFilePath());
		Handler handler = new Handler();
		Runnable callBack = new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				if(img != null) {
					viewFile(plf);
				}
			}
		};
		
		new Thread() {
			public void run() {
				if(img == null) {
					downloadPic(plf);
				}
				handler.post(callBack);
			}
		}.start();
	}
	
	/**
	 * The "-1_" + bizId entry marks the download as pending. The receiver acts only on keys
	 * present in the map, and mHandler removes the entry once it has shown the file.
	 */
	public void downloadPic(PhoneLocalFile plf) {
		DownloadFileService downloadSer = DownloadFileService.newInstance();
		downloadSer.setContext(this);
		downloadSer.setAction("com.dorsara.lg.action.download.bbs");
		downloadSer.setDownloadType(1);
		downloadSer.download(plf);
		Constans.Cache.downFileMap.put("-1_" + plf.getBizId(), plf);
	}
	
	/**
	 * Canonical paths resolve ".." and links before the comparison. The trailing separator stops a
	 * sibling such as "bbs2" from matching "bbs". Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * The size passed in is one eighth of the maximum heap in KiB; for example, a 262144 KiB heap
	 * gives 32768.
	 */
	private void initLruCache() {
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 8;
		mMemoryCache = new LruMemoryCache(cacheSize);
	}
	
	/**
	 * On a cache hit the bitmap is set at once. On a miss, a placeholder shows while a
	 * BitmapWorkerTask decodes the image and sets it when done.
	 */
	public void loadBitmap(int attachDetailId, String url, ImageView imageView) {
		final String imageKey = String.valueOf(attachDetailId);
		final Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.plugin_camera_no_pictures));
			BitmapWorkerTask task = new BitmapWorkerTask(imageView, imageKey);
			task.execute(url);
		}
	}
	
	/**
	 * Decodes one thumbnail off the UI thread, using picMap to see whether another task already
	 * holds the same key.
	 */
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		ImageView mImageView;
		String imageKey;

		public BitmapWorkerTask(ImageView imageView, String imageKey) {
			mImageView = imageView;
			this.imageKey = imageKey;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap;
			if(mMemoryCache.getBitmapFromMemCache(imageKey) == null) {
				if(!picMap.containsKey(imageKey)) {
					picMap.put(imageKey, null);
					// The image is requested at 72 x 72, so it is decoded scaled down rather than
					// at full size.
					bitmap  = decodeSampledBitmapFromResource(params[0], 72, 72);
					if(bitmap != null) {
						mMemoryCache.addBitmapToMemoryCache(imageKey, bitmap);
					} else {
						// When a decode fails, the placeholder is cached under the key, so later
						// loads for this attachment reuse it instead of fetching again.
						bitmap = BitmapFactory.decodeResource(getResources(), 
								R.drawable.plugin_camera_no_pictures);
						mMemoryCache.addBitmapToMemoryCache(imageKey, bitmap);
					}
					// Removing the key tells any task waiting in the loop below that this load has
					// finished.
					picMap.remove(imageKey);
				} else {
					// another task is already loading this key; wait until it lands in the cache or
					// that task finishes, then decode here if nothing was cached
					while(true) {
						if(mMemoryCache.getBitmapFromMemCache(imageKey) != null || !picMap.containsKey(imageKey)) {
							break;
						}
					}
					bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);
					if(bitmap == null) {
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
	 * Two passes over the URL. The first reads only the dimensions so the sample size can be
	 * computed, and the second decodes the scaled bitmap. The image is fetched twice.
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
	 * The type is the text after the first dot, so ".jpg" gives "jpg"; with no dot, indexOf
	 * returns -1 and the whole string is used. Types 2 and 3 both open as video, and any other
	 * type does nothing.
	 */
	public void viewFile(PhoneLocalFile file) {
		
			if (file != null) {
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
	 * Nothing happens when the file is missing or when no installed app can handle the given MIME
	 * type.
	 */
	public void openFile(String filePath, String apName) {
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
	 * Registered on the application context rather than the activity; distroyReceiver in onDestroy
	 * must undo it.
	 */
	public void initReceiver() {
		receiver = new DownloadAttachProcessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorsara.lg.action.download.bbs");
		getApplicationContext().registerReceiver(receiver, filter);
	}

	public void distroyReceiver() {
		getApplicationContext().unregisterReceiver(receiver);
	}
	
	/**
	 * Acts only on its download action and only for files marked pending in downFileMap whose
	 * progress has reached 100. It forwards the file to mHandler so the view update runs on the UI
	 * thread.
	 */
	class DownloadAttachProcessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dorsara.lg.action.download.bbs")) {
				// A missing extra gives 0, which matches a pending key only if a file with biz id
				// 0 was queued.
				int bizId = intent.getIntExtra("bizId", 0);
				
				if (Constans.Cache.downFileMap.containsKey("-1_" + bizId)) {
					PhoneLocalFile file = (PhoneLocalFile) intent
							.getSerializableExtra("-1_" + bizId);
					if (file != null && file.getProcess() >= 100) {
						Message msg = mHandler.obtainMessage();
						msg.what = 0;
						msg.obj = file;
						msg.sendToTarget();
					}
				}
			}

		}
	}
	
	@Override
	public void executeSubmitFormData() {
		
	}

	@Override
	public boolean checkFormData() {
		return false;
	}

	@Override
	public void saveFormDataAsDraft(Integer tg) {
		
	}

	/**
	 * The shared entry is cleared so a later detail screen does not show this assessment again,
	 * and the list screen reopens with the same CPTID.
	 */
	@Override
	public void jumpToActivity() {
		PlatformConstans.OBJECT_MAP.put("USED_ASSESS", null);
		ActivityAnimationUtils.commonTransition(UsedAssessDetailActivity.this, UsedAssessListActivity.class, 4, 1, 0, 1, 
				new JEREHProperty("CPTID", Integer.valueOf(cptid)));
	}
	
	@Override
	protected void onDestroy() {
		distroyReceiver();
		super.onDestroy();
	}
}
