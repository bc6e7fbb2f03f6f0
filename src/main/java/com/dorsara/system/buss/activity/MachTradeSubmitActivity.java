/*
 * Form screen for publishing a machine trade listing. onCreate first checks that a member is
 * logged in and has a name, and otherwise sends the user to the login or profile screen. When both
 * checks pass it builds the form, and the title and visible sections depend on a trade type read
 * from the shared OBJECT_MAP. Picker screens report back through onActivityResult, which fills the
 * type, brand and area fields. Images live in the shared Bimp.tempSelectBitmap list, are shown by
 * GridAdapter, and are uploaded on a background thread by picSelectCallback, which keeps the
 * returned attachmentId. The base form class drives submission: checkFormData copies form and
 * location values into trade, executeSubmitFormData saves it, and jumpToActivity clears the shared
 * image list and stored trade.
 */
package com.dorsara.system.buss.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dorsara.platform.activity.CommAreaSelectActivity;
import com.dorsara.platform.activity.CommBrandSelectActivity;
import com.dorsara.platform.activity.CommMachTypeSelectActivity;
import com.dorsara.platform.activity.JEREHBaseFormActivity;
import com.dorsara.platform.activity.utils.ActivityAnimationUtils;
import com.dorsara.platform.activity.utils.UIControlUtils.UIStyleControlUtils;
import com.dorsara.platform.activity.utils.UIControlUtils.UITextControlsUtils;
import com.dorsara.platform.application.CustomApplication;
import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.net.JEREHNetInfoUtils;
import com.dorsara.platform.picpicker.activity.GalleryActivity;
import com.dorsara.platform.picpicker.activity.ImageUploadActivity;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.dorsara.platform.picpicker.utils.FileUtils;
import com.dorsara.platform.picpicker.utils.ImageItem;
import com.dorsara.platform.tools.JEREHCommonBasicTools;
import com.dorsara.platform.tools.JEREHCommonStrTools;
import com.dorsara.system.buss.datacontrol.TradeInfoControlService;
import com.dorsara.system.buss.entity.PhoneMachTrade;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.main.activity.ChangeVipInfoActivity;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.dorsara.system.model.PhoneUploadFileInfo;
import com.elvinix.mobile.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 类描述：信息发布
 */
public class MachTradeSubmitActivity extends JEREHBaseFormActivity {
	/**
	 * The object the form edits: either the trade stored under "TRADE_INFO" or a new one prefilled
	 * with the member's name and mobile.
	 */
	private PhoneMachTrade trade;
	/**
	 * Snapshot taken after the form is first filled; checkValueChange compares against it, and
	 * checkFormData uses its address to tell whether the location changed.
	 */
	private PhoneMachTrade oldTrade;
	/**
	 * Values 1 to 4 each pick a title in initLayoutData; 1 and 3 also show the picture and year
	 * sections, while 2 and 4 relabel the quantity field instead.
	 */
	private Integer tradeType;
	private View parentView;

	// 图片空间
	private ImageView uploadImg;
	private GridAdapter adapter;
	private GridView noScrollgridview;

	public static Bitmap bimap;
	/**
	 * Null until a picker returns; checkFormData copies these onto trade only when set, so ids
	 * already on a stored trade stay unless the user picks again.
	 */
	private Integer mtid;
	private Integer brandid;
	/**
	 * Stays null until an upload succeeds, and executeSubmitFormData writes it onto the trade even
	 * when null.
	 */
	private Long attachmentId;
	/**
	 * A new random value is made each time the form is built and is written onto the trade at
	 * every validation.
	 */
	String uuid;
	String address;
	LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null vip means no member is logged in; loginToClass names this screen so login can
		// return here, and none of the form setup runs in this branch.
		if (((CustomApplication) getApplicationContext()).vip == null) {
			PlatformConstans.CommParams.loginToClass = MachTradeSubmitActivity.class;
			ActivityAnimationUtils.commonTransition(this,
					LoginActivity.class,
					4, 1, 0, 1);
		}
		// 名字为空，跳转到用户信息修改页面
		else if (JEREHCommonStrTools.getFormatStr(((CustomApplication) getApplication()).vip.getName()).equals("")) {
			commonToast("发布信息请先完善您的姓名");
			// These shared settings tell the profile screen where to go next: back to this screen,
			// or to the main screen on tab 0.
			PlatformConstans.CommParams.loginToClass=MachTradeSubmitActivity.class;
			PlatformConstans.CommParams.backToClass=SystemMainActivity.class;
			PlatformConstans.CommParams.backTabHostIndex=0;
			ActivityAnimationUtils.commonTransition(this,
					ChangeVipInfoActivity.class,
					4, 0, 0, 0);
		}
		else {
			// Read before initLayoutData, which branches on it, so this must come first.
			tradeType = (Integer) PlatformConstans.OBJECT_MAP.get("TRADETYPE");
			uuid = UUID.randomUUID().toString();
			parentView = getLayoutInflater().inflate(R.layout.trade_submit_form, null);
			MachTradeSubmitActivity.bimap = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_chat_photo_normal);
			// The layout must be set before initLayoutData, initFormObject and the listener setup
			// below, because they all look views up by id.
			setContentView(parentView);
			commHiddenKeyboard(parentView);
			initLayoutData();
			initFormObject();

			// 图片初始化
			uploadImg = (ImageView) findViewById(R.cusmessage.uploadPic);
			uploadImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoPicPicker();
					 
				}
			});
			// 动态绑定选择机械类别
			EditText machType = (EditText) findViewById(R.trade.machType);
			// The type and brand pickers are both started with request code 0; onActivityResult
			// tells them apart by the result codes they return (10002 and 10004).
			machType.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MachTradeSubmitActivity.this,
							CommMachTypeSelectActivity.class);
					MachTradeSubmitActivity.this
					.startActivityForResult(intent, 0);
				}
			});
			EditText brand = (EditText) findViewById(R.trade.brand);
			brand.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MachTradeSubmitActivity.this,
							CommBrandSelectActivity.class);
					MachTradeSubmitActivity.this
					.startActivityForResult(intent, 0);
				}
			});
			// Runs last because initPicView needs both uploadImg, found above, and the grid view
			// that Init looks up.
			Init();
		}
	}

	public void gotoPicPicker() {
		Intent intent = new Intent(this,ImageUploadActivity.class);
		// Request code 5; the outcome is handled by the result code the upload screen returns, not
		// by this number.
		startActivityForResult(intent,5);
	}

	// 接收子Activity值
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode rather than requestCode, so each child screen identifies its kind
		// of result through the code it returns.
		switch (resultCode) {
		case 10000:
			break;
		case 10002:// 机械类型
			Bundle bundleData = data.getExtras();
			String mtname = bundleData.getString("mtname");
			mtid = bundleData.getInt("mtid");
			UITextControlsUtils.setUIText(findViewById(R.trade.machType), 1,
					mtname);
			break;
		case 10003:// 交易地址
			address = data.getExtras().getString("areaName");
			UITextControlsUtils.setUIText(findViewById(R.id.address), 2, address);
			break;
		case 10004: {// 品牌
			Bundle brandData = data.getExtras();
			String bName = brandData.getString("brandName");
			brandid = brandData.getInt("brandId");
			UITextControlsUtils.setUIText(findViewById(R.trade.brand), 1, bName);
		}
		break;
		case 10005: // 图片选择
			// Adds the photo only while fewer than nine images are held, matching the grid's
			// nine-cell limit.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			// Any image result toggles the grid or button and then uploads every image not yet
			// uploaded, keyed by the trade's id.
			initPicView();
			picSelectCallback(trade.getTradeId());
			break;
		}
	}

	// 初始化图片ViewStatus

	public void initPicView() {
		// With an empty list only the single upload button shows; with one or more images the grid
		// replaces it.
		if (Bimp.tempSelectBitmap.size() > 0) {
			noScrollgridview.setVisibility(View.VISIBLE);
			uploadImg.setVisibility(View.GONE);
		} else {
			noScrollgridview.setVisibility(View.GONE);
			uploadImg.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void initLayoutData() {
		try {
			// 设置页面不同显示
			UIStyleControlUtils.setVisibility(findViewById(R.id.top_title),true);

			// tradeType is unboxed here, and any exception in this setup is swallowed by the empty
			// catch below.
			if (tradeType == 1) {
				UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,"出售信息");
				UIStyleControlUtils.setVisibility(findViewById(R.trade.picLay),true);
				UIStyleControlUtils.setVisibility(findViewById(R.trade.yearLay),true);
			} else if (tradeType == 2) {
				UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,"求购信息");
				((TextView) findViewById(R.trade.numText)).setText("求购数量");
			} else if (tradeType == 3) {
				UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,"租赁信息");
				UIStyleControlUtils.setVisibility(findViewById(R.trade.picLay),true);
				UIStyleControlUtils.setVisibility(findViewById(R.trade.yearLay),true);
			} else if (tradeType == 4) {
				UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,"求租信息");
				((TextView) findViewById(R.trade.numText)).setText("求租数量");
			}

			UIStyleControlUtils.setVisibility(findViewById(R.id.returnBtn), true);
			UIStyleControlUtils.setVisibility(findViewById(R.id.sub_btn),true);

			TextView cloc = (TextView) findViewById(R.id.changeLocView);
			cloc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MachTradeSubmitActivity.this,CommAreaSelectActivity.class);
					// The area picker also uses request code 0 and reports back with result code
					// 10003.
					MachTradeSubmitActivity.this.startActivityForResult(intent,0);
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 上传尚未上传的所选图片，完成后刷新图片列表
	 */
	public void picSelectCallback(final long keyId) {
		// When the network check fails nothing is uploaded and only an open loading dialog is
		// dismissed.
		if (new JEREHNetInfoUtils().checkNetInfoStatus(this)) {
			// 打开加载窗口
			showSearchLoad();

			// Created on the calling UI thread, so callBack and the failure toast posted from the
			// worker run there.
			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				public void run() {
					try {
						// 取消加载窗口
						if (progressDoalog != null) {
							progressDoalog.dismiss();
						}
						adapter.notifyDataSetChanged();
						setGridViewHeight(adapter, noScrollgridview);
					} catch (Exception e) {
					}
				}
			};
			Thread thread = new Thread() {
				public void run() {
					try {
						// The two lists are filled together, so each stream lines up with its file
						// info at the same index.
						List<PhoneUploadFileInfo> fInfos = new ArrayList<PhoneUploadFileInfo>();
						List<ByteArrayInputStream> files = new ArrayList<ByteArrayInputStream>();
						ByteArrayInputStream ins = null;
						for (ImageItem image : Bimp.tempSelectBitmap) {
							// Images already marked as uploaded are skipped, so repeated calls
							// send only new ones.
							if(!image.isUp()){
								PhoneUploadFileInfo fInfo = new PhoneUploadFileInfo();
								// The type is the text after the last dot and the name the text
								// after the last slash; for example "/a/b/pic.jpg" gives "jpg" and
								// "pic.jpg".
								fInfo.setFileType(image.getImagePath().substring(image.getImagePath().lastIndexOf(".") + 1));
								fInfo.setOriginalName(image.getImagePath().substring(image.getImagePath().lastIndexOf("/") + 1));
								// Copies the bitmap as immutable ARGB_8888 and turns it into a
								// byte stream with the helper's second argument set to 30.
								ins = JEREHCommonStrTools.getFileInput(image.getBitmap().copy(Bitmap.Config.ARGB_8888, false),30);
								files.add(ins);
								fInfos.add(fInfo);
							}
						}
						// The service is called only when at least one new image exists. A
						// successful result's object becomes attachmentId, which
						// executeSubmitFormData puts on the trade; a failure throws, shows a toast
						// and leaves attachmentId unchanged.
						if(fInfos != null && fInfos.size()>0){
							result = TradeInfoControlService.tradePicUpload(MachTradeSubmitActivity.this,files, keyId, fInfos);
							if (!PlatformConstans.CodeFactroy.CODE_SUCCESS.equals(result.getResultCode())) {
								throw new Exception(result.getResultMessage());
							}
							attachmentId = (Long) result.getResultObject();
						}
					} catch (Exception e) {
						Log.e("jrerror", e.toString());
						handler.post(new Runnable() {
							public void run() {
								commonToast("图片上传失败，请重试");
							}
						});
					}
					// Posted after both success and failure, so the dialog is closed and the grid
					// refreshed either way.
					handler.post(callBack);
				}
			};
			thread.start();
		} else {
			// 取消加载窗口
			if (progressDoalog != null) {
				progressDoalog.dismiss();
			}
		}
	}

	@Override
	public void initFormObject() {
		// Both objects start new on each call; trade is replaced by the stored one if present.
		trade = new PhoneMachTrade();
		oldTrade = new PhoneMachTrade();
		if (PlatformConstans.OBJECT_MAP.get("TRADE_INFO") != null) {
			trade = (PhoneMachTrade) PlatformConstans.OBJECT_MAP.get("TRADE_INFO");
		}
		else{
			trade.setLinkman(JEREHCommonStrTools.getFormatStr(((CustomApplication) getApplicationContext()).vip.getName()));
			trade.setTelNo(JEREHCommonStrTools.getFormatStr(((CustomApplication) getApplicationContext()).vip.getMobile()));
		}
		
		// A quantity of 0 is shown as 1.
		if(trade.getMachineNumber()==0){
			trade.setMachineNumber(1);
		}
		
		// With no stored address, the address view is handed to the application so location
		// results can fill it; location is then started, or requested again if it is already
		// running.
		if("".equals(JEREHCommonStrTools.getFormatStr(trade.getAddress()))){
			((CustomApplication) getApplication()).addrTextView = (TextView) findViewById(R.id.address);
			mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
			if (mLocationClient.isStarted()) {
				mLocationClient.requestLocation();
			}else {
				mLocationClient.start();
			}
		}
		else{
			((CustomApplication) getApplication()).initLocTvClick("");
		}
		
		setFormObjectValue(trade);
		// Copied after setFormObjectValue so the snapshot matches what the form first shows.
		JEREHCommonBasicTools.copyObjectValue(trade, oldTrade);
	}

	@Override
	public void executeSubmitFormData() {
		trade.setAttachmentId(attachmentId);
		// The service response is kept in the inherited result field.
		result = TradeInfoControlService.saveOrUpdateTrade(this, trade);
	}

	public void execRightBtnListener(Integer tg) {
		// Hands the tag to the base class's submit flow, which ends in callBackConfirm.
		onSubmitFormDataListener(tg);
	}

	@Override
	public void callBackConfirm(Integer tag) {
		// Tag 0 submits on a new thread; tag 1 leaves the screen through jumpToActivity, which
		// also clears shared state.
		switch (tag) {
		case 0:
			newThreadToSubmit();
			break;
		case 1:
			jumpToActivity();
			break;
		}
	}

	@Override
	public void callBackCancel(Integer tag) {
		switch (tag) {
		default:
			break;
		}
	}

	@Override
	public boolean checkValueChange() {
		// Form values are read into trade first, so the comparison sees the user's current input.
		getFormObjectValue(trade, true);
		return JEREHCommonBasicTools.checkValueChange(oldTrade, trade);
	}

	@Override
	public void saveFormDataAsDraft(Integer tg) {

	}

	@Override
	public boolean checkFormData() {
		boolean bl = true;
		getFormObjectValue(trade, true);
		trade.setUuid(uuid);
		trade.setTradeType(tradeType);
		trade.setVipId(((CustomApplication) getApplication()).getVip()
				.getVipId());
		if(mtid!=null)
			trade.setMachineTypeId(mtid);
		if(brandid!=null)
			trade.setBrandId(brandid);

		// An empty errorMsg after getFormObjectValue means the field checks passed; otherwise that
		// message is shown and validation fails.
		if (trade.getErrorMsg().equalsIgnoreCase("")) {
			address = UITextControlsUtils.getUIText(findViewById(R.id.address), 2);
			if (JEREHCommonStrTools.getFormatStr(address).equals("")) {
				commonToastDefined("请选择所在地", 14);
				bl = false;
			} else {
				// An address without a slash takes the application's coordinates and region, but
				// only when it differs from the snapshot address. An address with a slash gets
				// zero coordinates and keeps its region fields.
				if(!address.contains("/")){
					if(!address.equalsIgnoreCase(JEREHCommonStrTools.getFormatStr(oldTrade.getAddress()))){
						trade.setLongitude(((CustomApplication) getApplication()).getLontitude());
						trade.setLatitude(((CustomApplication) getApplication()).getLatitude());
						trade.setProvince(((CustomApplication) getApplication()).getProvince());
						trade.setCity(((CustomApplication) getApplication()).getCity());
						trade.setCityCode(((CustomApplication) getApplication()).getCityCode());
						trade.setDisTinct(((CustomApplication) getApplication()).getDistrict());
					}
				}
				else{
					trade.setLongitude(0.0);
					trade.setLatitude(0.0);
				}
				trade.setAddress(address);
			}
		} else {
			bl = false;
			commonToastDefined(trade.getErrorMsg(), 14);
		}
		return bl;
	}

	/**
	 * 图片选择初始化
	 */
	public void Init() {
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The cell just past the last image is the add button; every other cell opens that
				// image in the gallery.
				if (position == Bimp.tempSelectBitmap.size()) {
					gotoPicPicker();
				} else {
					Intent intent = new Intent(MachTradeSubmitActivity.this,GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		initPicView();
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// One extra cell for the add button, capped at nine; for example 3 images give 4
			// cells, and 9 images give 9 cells with no add button.
			if (Bimp.tempSelectBitmap.size() == 9) {
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell at index size shows the pressed icon as the add button; other cells show
			// the stored bitmap.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_chat_photo_pressed));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created when the adapter is built in Init on the UI thread, so message 1 refreshes the
		 * grid and its height there.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					setGridViewHeight(adapter, noScrollgridview);
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Steps Bimp.max up toward the list size, sending a refresh for each step and once more
		 * when they match. For example, with max 0 and two images, max goes 1, 2, giving three
		 * refresh messages in all.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}

	@Override
	protected void onRestart() {
		// Refreshes the grid when returning from the gallery or a picker, since those screens may
		// change the shared image list.
		adapter.update();
		super.onRestart();
	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Starts the camera with request code 10001.
		startActivityForResult(openCameraIntent, 10001);
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	@Override
	public void jumpToActivity() {
		// Clears shared image state so the next form starts empty; resetting Bimp.max keeps
		// loading's counter in step with the empty list.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		PlatformConstans.OBJECT_MAP.put("TRADE_INFO", null);
		super.jumpToActivity();
	}
}
