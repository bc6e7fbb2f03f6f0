/*
 * Shows one notice that an earlier screen placed in PlatformConstans.OBJECT_MAP under
 * "NOTICE_APPLICATION". The notice's form fields, HTML summary and confirm date are shown, and
 * then its attachments are loaded. getDetails fetches the notice detail on a background thread and
 * creates a Phone_Local_File row for each attachment that has none, then posts initAnnex back to
 * the UI thread. initAnnex builds one row per attachment, and a click on a row opens the file,
 * starts a download or resumes one. Download progress arrives as broadcasts on a shared action,
 * and the receiver registered in onResume forwards them to mHandler, which updates the matching
 * row.
 */
package com.dorsara.system.helper.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsara.platform.activity.JEREHBaseDetailsActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.config.SystemConfig;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.entity.PhoneLocalFile;
import com.dorsara.platform.hepler.DownloadFileService;
import com.dorsara.platform.tools.JEREHCommFileTools;
import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.platform.tools.JEREHCommonDateTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.platform.tools.constans.Constans;
import com.dorsara.platform.ui.RoundProgressBar;
import com.dorsara.system.helper.datacontrol.NoticeControlService;
import com.dorsara.system.model.PhoneCommAttachmentDetail;
import com.dorsara.system.model.PhoneCommNotice;
import com.elvinix.mobile.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoticeViewActivity extends JEREHBaseDetailsActivity {
	private PhoneCommNotice notice;
	private PhoneCommNotice oldNotice;
	/**
	 * Starts empty so that initAnnex returns early if the detail fetch yields nothing; the
	 * background thread replaces it with the fetched list.
	 */
	private List<PhoneCommAttachmentDetail> attachList = new ArrayList<PhoneCommAttachmentDetail>();
	AlertDialog.Builder dateDoalog;
	public String date = JEREHCommonDateTools.getFormatDate(
			"yyyy-MM-dd HH:mm:ss", new Date());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initLayoutData and initFormObject look up views by id.
		setContentView(R.layout.notice_view_content);
		this.isShowNetworkStatus();
		this.initLayoutData();
		this.initFormObject();
	}

	public void initLayoutData() {
		// Any failure here is swallowed, so a missing title view does not stop the screen from
		// opening.
		try {
			UIControlUtils.UIStyleControlUtils.setVisibility(this.findViewById(R.id.top_title),
					true);
			UIControlUtils.UITextControlsUtils.setUIText(this.findViewById(R.id.top_title),
					2, "通知公告");
			UIControlUtils.UIStyleControlUtils.setVisibility(this.findViewById(R.id.returnBtn),
					true);
		} catch (Exception e) {
		}
	}

	@Override
	public void initFormObject() {
		try {
			notice = new PhoneCommNotice();
			// Fields are filled only when an earlier screen left a notice in the map; otherwise
			// the screen keeps a blank PhoneCommNotice and no attachments are fetched.
			if (null != PlatformConstans.OBJECT_MAP.get("NOTICE_APPLICATION")) {
				notice = (PhoneCommNotice) PlatformConstans.OBJECT_MAP
						.get("NOTICE_APPLICATION");
				setFormObjectValue(this.notice);
				WebView cview = (WebView) findViewById(R.id.contentWebView);
				// A null summary throws here, and the catch below then skips the confirm date and
				// attachment loading.
				loadingWeb(cview, this.notice.getSummary().trim());
				initUtilsLine(R.id.comfirmDate, 2, 
						JEREHCommonDateTools.convertDate(this.notice.getConfirmDate(), "yyyy-MM-dd"), "");
				// Runs last because it needs the notice's seqId and posts UI work that expects the
				// views above to be filled.
				getDetails(this.notice.getSeqId());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Built on the UI thread when the activity is constructed, so messages sent from the receiver
	 * are handled on the UI thread, where the row views can be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 0) {
					final PhoneLocalFile plf = (PhoneLocalFile) msg.obj;
					// Row views are found by bizId plus a per-letter offset, the same ids
					// initAnnex assigns, so each message updates its own attachment row.
					ImageView icon = (ImageView) findViewById(JEREHCommNumTools
							.letterToNum("i") + plf.getBizId());
					icon.setImageResource(R.drawable.icon_is_down);
					RoundProgressBar pb = (RoundProgressBar) findViewById(JEREHCommNumTools
							.letterToNum("p") + plf.getBizId());
					pb.setProgress(plf.getProcess());
					// At 100 or above the entry leaves downFileMap, so the receiver ignores any
					// later broadcasts for this bizId.
					if (null != plf && plf.getProcess() >= 100) {
						Constans.Cache.downFileMap
								.remove("-1_" + plf.getBizId());
						initIcon(plf, icon);
						// 通知图库更新
						Intent intent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(new File(plf.getFilePath()));
						intent.setData(uri);
						sendBroadcast(intent);
						View view = findViewById(JEREHCommNumTools
								.letterToNum("v") + plf.getBizId());
						// Replaces the row's download listener, so the next tap opens the finished
						// file instead.
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								viewFile(plf);
							}
						});
					}
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void loadingWeb(WebView web, String content) {
		WebSettings webSettings = web.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		// The base URL is the server root, so relative image and link paths in the notice HTML
		// resolve against that server.
		web.loadDataWithBaseURL(SystemConfig.get("sys.url.root"), content,
				"text/html; charset=UTF-8", "utf-8", null);
		webSettings.setJavaScriptEnabled(true);
		web.setWebChromeClient(new WebChromeClient());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int scale = dm.densityDpi;
		// Picks the default zoom from screen density: 240 dpi gives FAR, 160 gives MEDIUM, and any
		// other value, such as 320 or 480, gives CLOSE.
		if (scale == 240) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (scale == 160) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
	}
	
	/**
	 * @Description: 加载附件信息
	 * @param keyId
	 * @return void
	 */
	public void getDetails(final int keyId) {
		// Created on the calling UI thread, so the posted callBack runs initAnnex on that thread
		// after the background work ends.
		final Handler handler = new Handler();
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
				initAnnex();
			}
		};
		Thread thread = new Thread() {
			@Override
			public void run() {
				PhoneCommNotice detail = NoticeControlService
						.getNoticeDetail(NoticeViewActivity.this, keyId);
				if (null != detail && null != detail.getAttachs()) {
					// A null detail or a null attachment list leaves attachList unchanged, but
					// initAnnex is still posted.
					attachList = detail.getAttachs();
					for (int i = 0; i < attachList.size(); i++) {
						// Checks whether this attachment already has a local file row; existing
						// rows keep their download state and progress.
						String sql = "select * from Phone_Local_File"
								+ " where biz_type = 'NOTICE'"
								+ " and biz_id = "
								+ attachList.get(i).getAttachmentDetailId();
						List<PhoneLocalFile> lflist = (List<PhoneLocalFile>) JEREHDBService.list(NoticeViewActivity.this,
										PhoneLocalFile.class, sql);
						PhoneLocalFile plf = new PhoneLocalFile();
						if (lflist == null || lflist.isEmpty()) {
							// The new file_id is the highest existing id plus one, or 1 when the
							// table is empty; for example, a top id of 41 gives 42.
							String idsql = "select * from Phone_Local_File order by file_id desc LIMIT 1";
							List<PhoneLocalFile> ids = (List<PhoneLocalFile>) JEREHDBService
									.list(NoticeViewActivity.this,
											PhoneLocalFile.class, idsql);
							if (null != ids && !ids.isEmpty()) {
								plf.setFileId(ids.get(0).getFileId() + 1);
							} else {
								plf.setFileId(1);	
							}
							plf.setBizId(JEREHCommNumTools
									.getFormatInt(attachList.get(i)
											.getAttachmentDetailId()));
							plf.setBizType("NOTICE");
							plf.setEncrypted(0);
							// The download URL is the root plus "upload/" plus the attachment's
							// path name and file name.
							plf.setDownPath(SystemConfig
									.get("sys.url.root")
									+ "upload/"
									+ attachList.get(i).getPathName()
									+ attachList.get(i).getFileName());
							// A local path is set only when the file name is non-empty and
							// resolves inside the notice folder; a name such as "../x" resolves
							// outside it and leaves the path unset.
							if (!JEREHCommonStrTools.getFormatStr(
									attachList.get(i).getFileName()).equals("")) {
								String noticeDir = Environment
										.getExternalStorageDirectory()
										+ "/zfb_app/notice/";
								String filePath = noticeDir
										+ attachList.get(i).getFileName();
								if (isInFolder(noticeDir, filePath)) {
									plf.setFilePath(filePath);
								}
							}
							plf.setIsFile(false);
							plf.setFileType(attachList.get(i).getFileType());
							plf.setFileName(attachList.get(i).getFileName());
							plf.setTotalLength(JEREHCommNumTools
									.getFormatInt(attachList.get(i)
											.getFileSize()));
							JEREHDBService.saveOrUpdate(
									NoticeViewActivity.this, plf);
						}
					}
				}
				handler.post(callBack);
			}
		};
		thread.start();
	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved first. The trailing
	 * separator keeps a sibling such as "notice2" from matching "notice". An IOException returns
	 * false.
	 */
	private static boolean isInFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Chooses the row icon from the file extension, ignoring case; any extension not listed falls
	 * back to the generic local-file icon.
	 */
	public void initIcon(PhoneLocalFile plf, ImageView icon) {
		if (plf.getFileType().equalsIgnoreCase("png")
				|| plf.getFileType().equalsIgnoreCase("jpg")
				|| plf.getFileType().equalsIgnoreCase("jpeg")
				|| plf.getFileType().equalsIgnoreCase("gif")
				|| plf.getFileType().equalsIgnoreCase("bmp")) {
			icon.setImageResource(R.drawable.image_icon_picture);
		} else if (plf.getFileType().equalsIgnoreCase("doc")
				|| plf.getFileType().equalsIgnoreCase("docx")) {
			icon.setImageResource(R.drawable.image_icon_docx);
		} else if (plf.getFileType().equalsIgnoreCase("xls")
				|| plf.getFileType().equalsIgnoreCase("xlsx")) {
			icon.setImageResource(R.drawable.image_icon_xlsx);
		} else if (plf.getFileType().equalsIgnoreCase("ppt")
				|| plf.getFileType().equalsIgnoreCase("pptx")) {
			icon.setImageResource(R.drawable.image_icon_pptx);
		} else if (plf.getFileType().equalsIgnoreCase("pdf")) {
			icon.setImageResource(R.drawable.image_icon_pdf);
		} else if (plf.getFileType().equalsIgnoreCase("mp4")
				|| plf.getFileType().equalsIgnoreCase("3gp")
				|| plf.getFileType().equalsIgnoreCase("wmv")) {
			icon.setImageResource(R.drawable.image_icon_video);
		} else {
			icon.setImageResource(R.drawable.icon_localfile);
		}
	}
	
	public void initAnnex() {
		final LinearLayout attLay = (LinearLayout) findViewById(R.id.annex);
		// Clears the container first so that a repeated call does not duplicate rows.
		attLay.removeAllViews();
		if (null == this.attachList || this.attachList.isEmpty()) {
			return;
		}
		attLay.setVisibility(View.VISIBLE);
		for (int i = 0; i < this.attachList.size(); i++) {
			String sql = "select * from Phone_Local_File where biz_type = 'NOTICE'"
					+ " and biz_id = " + this.attachList.get(i).getAttachmentDetailId();
			final PhoneLocalFile plf = (PhoneLocalFile) JEREHDBService
					.singleLoadBySQL(getApplicationContext(), 
							PhoneLocalFile.class, sql);
			final View view = LayoutInflater.from(this).inflate(
					R.layout.common_list_annex_layout, null);
			int vNum = JEREHCommNumTools.letterToNum("v");
			// Each child id is the attachment id plus a per-letter offset ("v", "i", "t", "p"),
			// which mHandler uses to find the row again by bizId.
			view.setId(this.attachList.get(i).getAttachmentDetailId() + vNum);
			final ImageView icon = (ImageView) view.findViewById(R.id.icon);
			int iNum = JEREHCommNumTools.letterToNum("i");
			icon.setId(this.attachList.get(i).getAttachmentDetailId() + iNum);
			TextView title = (TextView) view.findViewById(R.id.title);
			int tNum = JEREHCommNumTools.letterToNum("t");
			title.setId(this.attachList.get(i).getAttachmentDetailId() + tNum);
			RoundProgressBar pb = (RoundProgressBar) view
					.findViewById(R.id.progress);
			int pNum = JEREHCommNumTools.letterToNum("p");
			pb.setId(this.attachList.get(i).getAttachmentDetailId() + pNum);
			String fileName = this.attachList.get(i).getOriginalName();
			DecimalFormat df = new DecimalFormat("0.0");
			// Shows the size in KB with one decimal; for example, 1536 bytes is shown as "1.5KB".
			title.setText(fileName + "(" + df.format(this.attachList.get(i).getFileSize() / 1024.0) + "KB)");
			// A row with no local file record is shown but gets no click listener.
			if (plf != null) {
				// State 3 with the file on disk counts as finished, so the row shows full progress
				// and opens the file on tap.
				if (plf.getState() == 3
						&& JEREHCommFileTools.fileIsExists(plf.getFilePath())) {
					pb.setProgress(100);
					initIcon(plf, icon);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							viewFile(plf);
						}
					});
				} else if (plf.getState() == 0) {
					icon.setImageResource(R.drawable.icon_down);
					// State 0 means not started: the first tap starts the download and removes the
					// listener so that a second tap cannot start it again.
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							downFile(plf);
							view.setOnClickListener(null);
						}
					});
				} else {
					icon.setImageResource(R.drawable.icon_is_down);
					pb.setProgress(plf.getProcess());
					// Any other state shows the stored progress, and each tap calls downFile
					// again.
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							downFile(plf);
						}
					});
				}
			}
			attLay.addView(view);
		}
	}

	public void downFile(PhoneLocalFile plf) {
		// Uses this screen's broadcast action so that progress reaches
		// DownloadAttachProcessReceiver. The map entry under "-1_" plus bizId is what the receiver
		// checks before forwarding progress.
		DownloadFileService downloadSer = DownloadFileService.newInstance();
		downloadSer.setContext(this);
		downloadSer
				.setAction("com.dorsara.lg.action.download.notice.att");
		downloadSer.setDownloadType(1);
		downloadSer.download(plf);
		Constans.Cache.downFileMap.put(
				"-1_" + plf.getBizId(), plf);
	}

	/**
	 * @Description: 查看附件
	 * @param file
	 * @return void
	 */
	public void viewFile(final PhoneLocalFile file) {
		if (null != file) {
			// Takes the text after the first "." of the file type, or the whole string when there
			// is no dot, since indexOf gives -1 and -1 + 1 is 0. Codes 2 and 3 both open as video,
			// and codes outside 1 to 7 do nothing.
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
				openFile(file.getFilePath(), "application/vnd.ms-powerpoint");
				break;
			case 7:
				openFile(file.getFilePath(), "application/pdf");
			}
		}
	}
	
	/**
	 * @Description: 打开文件
	 * @param filePath
	 * @param apName
	 * @return void
	 */
	public void openFile(String filePath, String apName) {
		File file = new File(filePath);
		// Opens only an existing file; if no installed app handles the MIME type, the exception is
		// swallowed and nothing happens.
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

	public void execRightBtnListener(Integer tag) {
		switch (tag) {
		}
	}

	public boolean checkValueChange() {
		// Copies the current form values into notice before comparing it with oldNotice.
		this.getFormObjectValue(this.notice, false);
		return JEREHCommonBasicTools.checkValueChange(this.oldNotice,
				this.notice);
	}

	@Override
	public void jumpToActivity() {
		// Clears the shared entry so that the next screen opened does not pick up this notice.
		PlatformConstans.OBJECT_MAP.put("NOTICE_APPLICATION", null);
		super.jumpToActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers on every resume, but initReceiver returns early once a receiver exists, so
		// repeated resumes register it only once.
		initReceiver();
	}

	@Override
	protected void onDestroy() {
		PlatformConstans.OBJECT_MAP.put("NOTICE_APPLICATION", null);
		distroyReceiver();
		super.onDestroy();
	}
	
	public DownloadAttachProcessReceiver receiver;

	public void initReceiver() {
		if (null != receiver) {
			return;
		}
		receiver = new DownloadAttachProcessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorsara.lg.action.download.notice.att");
		// Registered on the application context; distroyReceiver unregisters it through the same
		// context.
		getApplicationContext().registerReceiver(receiver, filter);
	}

	public void distroyReceiver() {
		if (null != receiver) {
			getApplicationContext().unregisterReceiver(receiver);
		}
	}

	/**
	 * Forwards only broadcasts for bizIds present in downFileMap. A missing bizId extra reads as
	 * 0, and the PhoneLocalFile is read from the extra named "-1_" plus bizId.
	 */
	class DownloadAttachProcessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent
					.getAction()
					.equals("com.dorsara.lg.action.download.notice.att")) {
				int bizId = intent.getIntExtra("bizId", 0);
				if (Constans.Cache.downFileMap
						.containsKey("-1_" + bizId)) {
					PhoneLocalFile file = (PhoneLocalFile) intent
							.getSerializableExtra("-1_" + bizId);
					Message msg = mHandler.obtainMessage();
					msg.what = 0;
					msg.obj = file;
					msg.sendToTarget();
				}
			}
		}
	}

}
