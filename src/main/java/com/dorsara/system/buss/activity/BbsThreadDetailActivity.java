/*
 * Shows one forum thread with its author avatar, attachments and replies, and lets the signed-in
 * user reply or open attachments. Setup is a chain of background threads, each posting back to the
 * main thread: initHeadPic loads the avatar, then getAttachInfo fetches attachments and builds
 * thumbnails, then getDetailList reloads the replies and closes the loading dialog that
 * initHeadPic opened. Replies pass through initPanel, which sends the user to login or profile
 * editing first, then to submitReply. Tapping a thumbnail opens the local file or starts a
 * download. A receiver and mHandler then swap the finished image into the thumbnail.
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
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils.UIStyleControlUtils;
import com.dorsara.platform.activity.utils.UIControlUtils.UITextControlsUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.config.SystemConfig;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.constans.PlatformConstans.CodeFactroy;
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
import com.dorsara.system.buss.adapter.BbsThreadReplyListAdapter;
import com.dorsara.system.buss.datacontrol.OtherControlService;
import com.dorsara.system.buss.entity.PhoneBbsThread;
import com.dorsara.system.buss.entity.PhoneBbsThreadReply;
import com.dorsara.system.buss.view.BbsReplyFormPanel;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.main.activity.ChangeVipInfoActivity;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.elvinix.mobile.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BbsThreadDetailActivity extends JEREHBaseFormActivity{

	
	private List<PhoneBbsThreadReply> list;//列表数据
	BbsThreadReplyListAdapter adapter;
	ListView listView;
	PhoneBbsThread bbs ;
	/**
	 * Reply being composed; submitReply builds it on the main thread and its background thread
	 * then fills in thread and member ids.
	 */
	PhoneBbsThreadReply reply;
	Bitmap headPic;
	/**
	 * Registered on the application context in initReceiver and unregistered in onDestroy, so the
	 * two calls must stay paired.
	 */
	public DownloadAttachProcessReceiver receiver;
	/**
	 * Thumbnail bitmaps keyed by attachment detail id as a string, shared by loadBitmap and every
	 * BitmapWorkerTask.
	 */
	private LruMemoryCache mMemoryCache = null;
	private List<PhoneCommAttachmentDetail> alist;//附件列表
	/**
	 * Keys of thumbnails whose download is in progress; values are always null and only the key
	 * matters.
	 */
	private Map<String, String> picMap = new HashMap<String, String> ();
	/**
	 * Both ids are parsed from the shared object map in initLayoutData; getFormatInt turns the
	 * stored value into an int.
	 */
	int cid = 0;
	int mbbst = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout must come first, because the list and cache built in initLayoutData are used by
		// the thread chain that initFormObject starts.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_thread_view);
		initLayoutData();
		initFormObject();
		initReceiver();
	}
	
	/**
	 * 获取列表布局者对象
	 */
	@Override
	public void initLayoutData() {
		try{
			// Any exception during layout setup is logged and swallowed, so onCreate goes on even
			// if setup stopped partway.
			cid = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("CNTID"));
			mbbst = JEREHCommNumTools.getFormatInt(PlatformConstans.OBJECT_MAP.get("MBBST"));
			UIStyleControlUtils.setVisibility(this.findViewById(R.id.top_title), true);
			UITextControlsUtils.setUIText(this.findViewById(R.id.top_title), 2, "帖子信息");
			UIStyleControlUtils.setVisibility(this.findViewById(R.id.returnBtn), true);
			UIStyleControlUtils.setVisibility(this.findViewById(R.id.topRightBtn1), false);
			list = new ArrayList<PhoneBbsThreadReply>();
			initLruCache();
			// The adapter holds the same list object that getDetailList empties and refills, so
			// notifyDataSetChanged is enough to redraw.
			adapter = new BbsThreadReplyListAdapter(this,mMemoryCache, list,this);
			listView = (ListView)this.findViewById(R.id.list);
			listView.setAdapter(adapter);
		}catch (Exception ex) {
			JEREHDebugTools.Sysout(BbsThreadDetailActivity.class, "initLayoutData main", 6, ex.toString());
		}
	}
	
	/**
	 * 显示帖子内容
	 */
	@Override
	public void initFormObject() {		
		// The thread must be stored under "BBS_THREAD" before this screen opens; a missing entry
		// leaves bbs null and the next line throws.
		bbs = (PhoneBbsThread) PlatformConstans.OBJECT_MAP.get("BBS_THREAD");
		
		UITextControlsUtils.setUIText(this.findViewById(R.id.item1), 2, JEREHCommonStrTools.getFormatStr(bbs.getThreadTitle()));
		UITextControlsUtils.setUIText(this.findViewById(R.id.item2), 2, JEREHCommonDateTools.convertDate(bbs.getCreateDate(), "yyy-MM-dd"));			
		UITextControlsUtils.setUIText(this.findViewById(R.id.item4), 2,  JEREHCommonStrTools.getFormatStr(bbs.getViewCount()));
		UITextControlsUtils.setUIText(this.findViewById(R.id.item5), 2,  JEREHCommonStrTools.getFormatStr(bbs.getContent()));
		UITextControlsUtils.setUIText(this.findViewById(R.id.item6), 2, JEREHCommonStrTools.getFormatStr(bbs.getProductName()));
		TextView tv = (TextView)this.findViewById(R.id.item5);
		// Lets long post content scroll inside its own TextView.
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		initHeadPic();
		LinearLayout replyLay = (LinearLayout)findViewById(R.id.replyLay);
		replyLay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Null name and id 0 open the panel as a reply to the thread itself, not to
				// another reply.
				initPanel(null,0);
				
			}
		});
		
		Button btn = (Button)findViewById(R.id.btnAdd);
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initPanel(null,0);
				
			}
		});
		
	}
	
	
	public void initHeadPic(){
		// This dialog stays open through the whole load chain and is closed by getDetailList's
		// callback.
		showSearchLoad(getResources().getString(R.string.net_data_load));
		// Created on the main thread, so the posted callback can touch views.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				// With no avatar but a known name, the last character of the name stands in for
				// the picture, e.g. "ABC" shows "C". Otherwise the image area is shown, empty if
				// no bitmap loaded.
				if(headPic == null&&!JEREHCommonStrTools.getFormatStr(bbs.getName()).equals("")){
					String name = JEREHCommonStrTools.getFormatStr(bbs.getName());
					UITextControlsUtils.setUIText(findViewById(R.id.headText), 2,  name.substring(name.length()-1,name.length()));
					UIStyleControlUtils.setVisibility(findViewById(R.id.headText), true);
					UIStyleControlUtils.setVisibility(findViewById(R.id.imgLay), false);
				}else{
					if(headPic!=null){
						CircularImage headImg = (CircularImage)findViewById(R.id.headImg);
						headImg.setImageBitmap(headPic);
					}
					UIStyleControlUtils.setVisibility(findViewById(R.id.imgLay), true);
				}
				
				
				// Starts the next step of the chain only after the avatar is settled.
				getAttachInfo(JEREHCommNumTools.getFormatInt(bbs.getAttachmentId()));
			}
		};
		
		new Thread() {
			@Override
			public void run() {
				if(!JEREHCommonStrTools.getFormatStr(bbs.getHeadPicUrl()).equals("")){
					// The avatar path is relative to the server's upload folder; when the path is
					// empty, headPic stays null.
					headPic = JEREHCommonImageTools.returnBitMap(PlatformConstans.rootUrl + "upload/"+ bbs.getHeadPicUrl());
				}
				handler.post(callBack);
			}
		}.start();
		
	}
	
	
	/**
	 * 打开快捷回复窗口
	 */
	public void initPanel(String rename,int preplyId){
		// With no signed-in member, the user is sent to login, and this class is first recorded in
		// loginToClass.
		if(((CustomApplication)getApplicationContext()).vip == null){
			PlatformConstans.CommParams.loginToClass = BbsThreadDetailActivity.class;
			ActivityAnimationUtils.commonTransition(this,
					LoginActivity.class, 4,
					1,
					0,
					1);
		}else if(JEREHCommonStrTools.getFormatStr(((CustomApplication)getApplication()).vip.getName()).equals("")){
			this.commonToast("发布信息请先完善您的姓名");
			PlatformConstans.CommParams.loginToClass = BbsThreadDetailActivity.class;
			PlatformConstans.CommParams.backToClass = BbsThreadDetailActivity.class;
			ActivityAnimationUtils.commonTransition(this,
					ChangeVipInfoActivity.class, 4,
					0,
					0,
					0);
		
		}else{
			BbsReplyFormPanel replyWindow = new BbsReplyFormPanel();
			// The panel gets the method name "submitReply", the name to address and the parent
			// reply id passed in here.
			replyWindow.init(this,this,"submitReply",rename,preplyId);
		}
		
		
	}
	
	/**
	 * 执行回帖
	 */
	public void submitReply(String content,Integer preplyId){	
		reply = new PhoneBbsThreadReply();
		reply.setParentReplyId(preplyId);
		reply.setContent(content);
		// The callback runs on the main thread and reads the result the worker stored.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				if (result.getResultCode().equals(CodeFactroy.CODE_SUCCESS)) {
					commonToast("回复成功");
					// A successful reply triggers a reload of the reply list so the new entry
					// shows up.
					getDetailList(bbs.getThreadId());
					
				}else{
					commonToast(result.getResultMessage());
				}
			}	
		};
		
		new Thread() {
			@Override
			public void run() {
				reply.setThreadId(bbs.getThreadId());
				reply.setVipId(((CustomApplication)getApplicationContext()).vip.getVipId());
				// Null or empty content is never sent, and then no callback is posted, so the user
				// gets no toast.
				if(reply.getContent()!=null&&!reply.getContent().equalsIgnoreCase("")){
					result = OtherControlService.saveOrUpdateBbsThreadReply(BbsThreadDetailActivity.this,reply);
					handler.post(callBack);	
				}
			}
		}.start();
		
		
	}
	
	
	/**
	 * Starts a fresh reply object, then opens the panel with the given name and parent reply id.
	 */
	public void onShortcutMenuClickListener(String rename,Integer prId){
		reply = new PhoneBbsThreadReply();
		initPanel(rename,prId);
	}
	
	/**
	 * 获取详情列表
	 */
	public void getDetailList(final int tid){
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				dismissDialog();
				adapter.notifyDataSetChanged();
			}
		};
		
		new Thread() {
			@Override
			public void run() {
				// Fetches replies and records the view off the main thread; only the list change
				// happens on the main thread.
				final List<PhoneBbsThreadReply> relist = OtherControlService.getBbsReplyList(BbsThreadDetailActivity.this, tid);
				
				OtherControlService.submitViewed(BbsThreadDetailActivity.this,"1200201", bbs.getThreadId());
				handler.post(new Runnable() {
					public void run() {
						// The shared list is emptied and refilled from the server result on the
						// main thread, and the adapter is notified right afterwards.
						list.removeAll(list);
						PhoneBbsThreadReply obj ;
						Iterator<PhoneBbsThreadReply> it = relist.iterator();
						while(it.hasNext()){
					        obj = it.next();
					        list.add(obj);
					    }
						// Runs the callback inline, after the refill, so the dialog closes and the
						// adapter sees the new data in one main-thread step.
						callBack.run();
					}
				});	
			}
		}.start();
		
	}
	
	/**
	 * 获取附件并显示缩略图
	 */
	public void getAttachInfo(final int aid){
		// The callback always reloads replies first, so replies still load when the thread has no
		// attachments.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				getDetailList(bbs.getThreadId());
				if(alist==null||alist.isEmpty())return;
				
				PhoneCommAttachmentDetail  obj ;
				Iterator<PhoneCommAttachmentDetail> it = alist.iterator();
				while(it.hasNext()){
			        obj = it.next();
			        String sql = "select * from Phone_Comm_Attachment_Detail where attachment_Detail_Id = "+obj.getAttachmentDetailId();
					// Stores the attachment detail locally when no row with the same id exists
					// yet.
					PhoneCommAttachmentDetail tojb = (PhoneCommAttachmentDetail)JEREHDBService.singleLoadBySQL(BbsThreadDetailActivity.this, PhoneCommAttachmentDetail.class, sql);
					if(tojb==null){
						JEREHDBService.saveOrUpdate(BbsThreadDetailActivity.this, obj);
					}
					
					// A row already stored for this attachment keeps its id. Otherwise the new file id
					// is the highest stored id plus one, or 1 when the table is
					// empty. For example, if the last row has id 41, this row gets 42.
					String downPath = SystemConfig.get("sys.url.root")+"upload/"+obj.getPathName()+obj.getFileName();
					// Among local file rows for this attachment, the one whose download URL
					// matches is reused; if several match, the last one wins.
					List<PhoneLocalFile> olds = (List<PhoneLocalFile>)JEREHDBService.list(BbsThreadDetailActivity.this, PhoneLocalFile.class, "select * from Phone_Local_File where biz_id = ?", new String[] { String.valueOf(JEREHCommNumTools.getFormatInt(obj.getAttachmentDetailId())) });
					PhoneLocalFile old = null;
					if(olds!=null){
						for(PhoneLocalFile o : olds){
							if(downPath.equals(o.getDownPath()))old = o;
						}
					}
					List<PhoneLocalFile> ids = (List<PhoneLocalFile>)JEREHDBService.list(BbsThreadDetailActivity.this, PhoneLocalFile.class, "select * from Phone_Local_File order by file_id desc LIMIT 1");
					PhoneLocalFile plf = new PhoneLocalFile();
					if(old!=null){
						plf.setFileId(old.getFileId());
					}else if(ids!=null&&!ids.isEmpty()){
						plf.setFileId(ids.get(0).getFileId()+1);
					}else{
						plf.setFileId(1);
					}
				
					// Links the local file row to the attachment detail, which is also the id used
					// for the thumbnail view id and the download key.
					plf.setBizId(JEREHCommNumTools.getFormatInt(obj.getAttachmentDetailId()));
					plf.setEncrypted(0);
					plf.setDownPath(SystemConfig.get("sys.url.root")+"upload/"+obj.getPathName()+obj.getFileName());
					// A local path is set only for a non-empty file name that resolveAttachPath
					// accepts; otherwise the row has no file path.
					if(!JEREHCommonStrTools.getFormatStr(obj.getFileName()).equals("")){
						//附件保存在外部存储的bbs目录中
						String filePath = resolveAttachPath(obj.getFileName());
						if(filePath != null){
							plf.setFilePath(filePath);
						}
					}
					
					plf.setIsFile(false);
					plf.setFileType(obj.getFileType());
					plf.setFileName(obj.getFileName());
					plf.setTotalLength(JEREHCommNumTools.getFormatInt(obj.getFileSize()));
					JEREHDBService.saveOrUpdate(BbsThreadDetailActivity.this, plf);
					
					LinearLayout picLay = (LinearLayout)findViewById(R.id.picLay);
					ImageView imageView = new ImageView(BbsThreadDetailActivity.this);
					
					// The view id is derived from "b" plus the detail id; mHandler derives the
					// same id to find this view when a download finishes.
					imageView.setId(JEREHCommNumTools.letterToNum("b"+obj.getAttachmentDetailId()));
					imageView.setBackgroundResource(R.drawable.gray);
					imageView.setPadding(JEREHDpiTools.dip2px(BbsThreadDetailActivity.this, 2), JEREHDpiTools.dip2px(BbsThreadDetailActivity.this, 2), JEREHDpiTools.dip2px(BbsThreadDetailActivity.this, 2), JEREHDpiTools.dip2px(BbsThreadDetailActivity.this, 2));
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(JEREHDpiTools.dip2px(BbsThreadDetailActivity.this, 60), JEREHDpiTools.dip2px(BbsThreadDetailActivity.this, 60));
					lp.setMargins(JEREHDpiTools.dip2px(BbsThreadDetailActivity.this, 2), JEREHDpiTools.dip2px(BbsThreadDetailActivity.this, 2), JEREHDpiTools.dip2px(BbsThreadDetailActivity.this, 2), JEREHDpiTools.dip2px(BbsThreadDetailActivity.this, 2));
					imageView.setLayoutParams(lp);
					// Final copy so the click listener keeps the row built in this pass of the
					// loop.
					final PhoneLocalFile fplf = plf;
					imageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							downloadFile(fplf);
						}
					});
					// Without both path and file name no thumbnail is requested, and the view
					// keeps only its gray background.
					if(!JEREHCommonStrTools.getFormatStr(obj.getPathName()).equals("")&&!JEREHCommonStrTools.getFormatStr(obj.getFileName()).equals("")){
						
						loadBitmap(obj.getAttachmentDetailId(), PlatformConstans.rootUrl + "upload/"+ JEREHCommonStrTools.getFormatStr(obj.getPathName())+JEREHCommonStrTools.getFormatStr(obj.getFileName()), imageView);
					}
						
					picLay.addView(imageView);
			    }
			}
		};
		
		
		new Thread() {
			@Override
			public void run() {
				// The result is stored in a field that the posted callback reads on the main
				// thread.
				alist = OtherControlService.getAttachs(BbsThreadDetailActivity.this, aid);
				
				
				handler.post(callBack);	
			}
		}.start();
		
	}

	/**
	 * Builds the path under the external bbs folder and returns it only when its canonical form
	 * lies strictly inside that folder. A name like "../x" resolves outside, so null is returned,
	 * as it is when canonicalization throws.
	 */
	private static String resolveAttachPath(String fileName) {
		String path = Environment.getExternalStorageDirectory()+"/zfb_app/bbs/"+fileName;
		try {
			File base = new File(Environment.getExternalStorageDirectory(), "zfb_app/bbs").getCanonicalFile();
			File target = new File(path).getCanonicalFile();
			// Adding the separator keeps a sibling folder whose name merely starts with "bbs" from
			// counting as inside.
			if (target.getPath().startsWith(base.getPath() + File.separator)) {
				return path;
			}
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * 查看附件，本地没有时先下载
	 */
	public void downloadFile( final PhoneLocalFile plf){
		showSearchLoad("图片加载中，请稍候");
		// Decodes the local file on the calling thread; a null result, whether the file is missing
		// or there is no path, starts a download.
		final Bitmap img =JEREHCommonImageTools.getLoacalBitmap(plf.getFilePath());
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			public void run() {
				dismissDialog();
				// viewFile runs after downloadPic returns, whether or not the file is on disk yet;
				// openFile does nothing for a missing file.
				viewFile(plf);
				
			}
		};
		
		new Thread() {
			@Override
			public void run() {
				if(img==null){
					downloadPic(plf);
				}
				handler.post(callBack);	
			}
		}.start();
		
		
	}
	
	/**
	 * 下载图片
	 */
	public void downloadPic(PhoneLocalFile plf){
		final DownloadFileService downloadSer = DownloadFileService.newInstance();
		downloadSer.setContext(this);
		// This action string must match the filter in initReceiver, or progress broadcasts are
		// never seen here.
		downloadSer.setAction("com.dorsara.lg.action.download.bbs");
		downloadSer.setDownloadType(1);
		downloadSer.download(plf);
		// Registers the download under "-1_" plus the biz id; the receiver only reacts to keys in
		// this map, and mHandler removes the key when done.
		Constans.Cache.downFileMap.put("-1_"+plf.getBizId(), plf);
	}
	
	/**
	 * Runs on the main thread and handles only message 0, which the receiver sends when a download
	 * reaches 100 percent.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try{
				switch (msg.what) {
					case 0:
						PhoneLocalFile file = (PhoneLocalFile) msg.obj;
		        		// Finds the thumbnail with the same id formula used in getAttachInfo and
		        		// shows the downloaded image in it.
		        		ImageView imgview = (ImageView) findViewById(JEREHCommNumTools.letterToNum("b"+file.getBizId()));
		        		imgview.setImageBitmap(JEREHCommonImageTools.getLoacalBitmap(file.getFilePath()));
		        		Constans.Cache.downFileMap.remove("-1_"+file.getBizId());
		        		// 通知媒体库扫描
		        		MediaScannerConnection.scanFile(BbsThreadDetailActivity.this, new String[] { file.getFilePath() }, null, null);
						break;
				}
				super.handleMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
				Log.e("jrerror", e.toString());
			}
		}

	};
	
	/**
	 * 初始化图片内存缓存
	 */	
	private void initLruCache() {		
    	// 获取应用程序最大可用内存  
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);  
        // 设置图片内存缓存占用八分之一  
        int cacheSize = maxMemory / 8;  
        // The size is in kilobytes, e.g. a 256 MB heap gives 262144 KB and a cache of 32768 KB.
        mMemoryCache = new LruMemoryCache(cacheSize);
    }
	
	public void loadBitmap(int attachDetailId, String url, ImageView imageView) {
		// The key is the attachment detail id as a string, the same key BitmapWorkerTask caches
		// under.
		String imageKey = String.valueOf(attachDetailId);  
        Bitmap bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);  
        if(bitmap!=null){
        	imageView.setImageBitmap(bitmap); 
        }else{
        	// A placeholder is shown at once; the task replaces it when its bitmap is ready.
        	imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures)); 
        	BitmapWorkerTask task = new BitmapWorkerTask(imageView, imageKey);  
        	task.execute(url);
        }
		
	}
	
	/**
	 * Loads one thumbnail off the main thread, using the shared cache and picMap so that only one
	 * task downloads each key.
	 */
	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {  
        ImageView mImageView ;
        String imageKey;
  
        public BitmapWorkerTask(ImageView imageView, String imageKey) {  
             mImageView = imageView;  
             this.imageKey = imageKey;
        }  
  
        @Override  
        // 后台处理下载等异步操作，AsyncTask会自动开启线程  
        protected Bitmap doInBackground(final String... params) {  
        	Bitmap bitmap;
        	
        	// picMap marks a key as already being loaded. A second task for the same key does not
        	// download again; it waits until the first task has finished.
        	if(mMemoryCache.getBitmapFromMemCache(imageKey)==null){
        		if(!picMap.containsKey(imageKey)){
        			picMap.put(imageKey, null);
        			// Decodes at a 72 by 72 target size.
        			bitmap = decodeSampledBitmapFromResource(params[0], 72, 72); 
            		if (bitmap != null) {            			
            			mMemoryCache.addBitmapToMemoryCache(imageKey, bitmap);
            		}else{
            			// A failed download caches the placeholder instead, so waiting tasks see a
            			// cache hit and later loads skip the network for this key.
            			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures); 
            			mMemoryCache.addBitmapToMemoryCache(imageKey, bitmap);
            		}
        			picMap.remove(imageKey);
        		}else{
        			// 同一图片已在加载，等待其放入缓存
        			while(mMemoryCache.getBitmapFromMemCache(imageKey)==null && picMap.containsKey(imageKey)){}
        			bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);     
        			if(bitmap == null){
        				bitmap = decodeSampledBitmapFromResource(params[0], 72, 72);
        			}
        		}
        		        		
        	}else{
        		bitmap = mMemoryCache.getBitmapFromMemCache(imageKey);     
        	}
        	
            return bitmap;  
        }  
  
        @Override  
        // 后台处理完毕后在主线程更新界面  
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread and sets whatever bitmap was returned, placeholder included.
            mImageView.setImageBitmap(result);  
            super.onPostExecute(result);
        }  
    }  
	
	/**
	 * Fetches the image twice: the first pass only reads its size into options, and the second
	 * decodes with the computed inSampleSize, so large images are scaled down close to the
	 * requested size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String url, int reqWidth,  
            int reqHeight) {  
          
    	// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
        final BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true;  
        JEREHCommonImageTools.returnBitMap(url , null,  options);
        // 计算inSampleSize值  
        options.inSampleSize = LruMemoryCache.calculateInSampleSize(options, reqWidth,  
                reqHeight);  
        options.inJustDecodeBounds = false;  
        return JEREHCommonImageTools.returnBitMap(url , null,  options);
    }  
	
	/**
	 * 按文件类型打开文件
	 */
	public void viewFile(PhoneLocalFile file){
		
		if(file != null){
			// Takes the text after the first dot, e.g. ".jpg" gives "jpg"; with no dot, indexOf
			// returns -1 and the whole string is used.
			int fileType = JEREHCommFileTools.getFileType(file.getFileType().substring(file.getFileType().indexOf(".")+1));
			// Types 2 and 3 both open as video; any type outside 1 to 7 does nothing.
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
					openFile(file.getFilePath(), "application/vnd.ms-excel");//excel
				break;
				case 5:
					openFile(file.getFilePath(), "application/msword");//word
				break;
				case 6:
					openFile(file.getFilePath(), "application/vnd.ms-powerpoint");//ppt
				break;
				case 7:
					openFile(file.getFilePath(), "application/pdf");//pdf
				break;
			}
		}
	}

	/************************************************
	 * 打开文件
	 ***********************************************/
	public void openFile(String filePath, String apName) {
		File file = new File(filePath);
		// A missing file is ignored quietly.
		if (file.exists()) {
			Uri path = Uri.fromFile(file);
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(path, apName);
			// Clears activities above the target if it is already in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}
	
	public void initReceiver() {
		receiver = new DownloadAttachProcessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorsara.lg.action.download.bbs");
		// Registering on the application context means this receiver outlives the activity unless
		// onDestroy unregisters it.
		this.getApplicationContext().registerReceiver(receiver, filter);
	}
	
	
	public void distroyReceiver(){
		this.getApplicationContext().unregisterReceiver(receiver);
	}
	
	/**
	 * 广播接收器
	 */
	class DownloadAttachProcessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dorsara.lg.action.download.bbs")) {
				int bizId = intent.getIntExtra("bizId", 0);
				// Broadcasts for downloads not started from this screen are ignored.
				if (Constans.Cache.downFileMap.containsKey("-1_"+bizId)) {
					// The file is read from an extra named like the map key, "-1_" plus the biz
					// id.
					PhoneLocalFile file = (PhoneLocalFile) intent.getSerializableExtra("-1_"+bizId);
					if(file != null)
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
	
	
	@Override
	protected void onDestroy(){
		// Unregisters before the base teardown so no broadcast reaches a destroyed activity.
		distroyReceiver();
		super.onDestroy();
	}
	
	
	@Override
	public void executeSubmitFormData() {
		
	}

	@Override
	public boolean checkFormData() {
		// Always returns false.
		return false;
	}

	@Override
	public void saveFormDataAsDraft(Integer tg) {
		
	}

	@Override
	public void jumpToActivity() {
		super.jumpToActivity();
	}



	
}
