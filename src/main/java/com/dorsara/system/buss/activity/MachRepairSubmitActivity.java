/*
 * Collects a machine fault repair request and submits it. onCreate admits only a logged-in member
 * with a filled-in name, sending others to login or profile editing first. The form is then filled
 * from a cached object or the member's name and mobile, and a backup is snapshotted. Pickers
 * return machine type, brand, area and photos through onActivityResult. New photos in the shared
 * Bimp.tempSelectBitmap list upload on a background thread, and the returned attachment id is
 * attached by executeSubmitFormData. checkFormData validates the form and fills location fields,
 * and jumpToActivity clears the shared photo state and cached object when leaving.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.dorsara.platform.activity.utils.UIControlUtils;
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
import com.dorsara.platform.tools.JEREHDebugTools;
import com.dorsara.system.buss.datacontrol.CustCallsControlService;
import com.dorsara.system.buss.datacontrol.FindRepairControlService;
import com.dorsara.system.buss.entity.PhoneMachRepair;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.main.activity.ChangeVipInfoActivity;
import com.dorsara.system.main.activity.SystemMainActivity;
import com.dorsara.system.model.PhoneUploadFileInfo;
import com.elvinix.mobile.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MachRepairSubmitActivity extends JEREHBaseFormActivity {
	/**
	 * Working form object; oldCustCall is a copy taken right after the form is filled, so
	 * checkValueChange can tell whether the user edited anything.
	 */
	private PhoneMachRepair custCall;
	private PhoneMachRepair oldCustCall;

	private View parentView;
	
	/**
	 * Set only by a successful photo upload in picSelectCallback; stays null until then and is
	 * attached to the request on submit.
	 */
	private Long attachmentId;
	private GridView noScrollgridview;
	private GridAdapter adapter;
	/**
	 * Both stay null until the machine type or brand picker returns, and checkFormData only
	 * overwrites the object's ids when they are non-null.
	 */
	private Integer mtid;
	private Integer brandid;
	private ImageView uploadImg;
	public static Bitmap bimap;
	/**
	 * Base directory used to build the stored path of a camera photo in onActivityResult.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/zfb_app/picpicker/";
	
	LocationClient mLocationClient;
	String address;
	/**
	 * Generated once per onCreate, so every submit attempt from this screen instance carries the
	 * same value.
	 */
	String uuid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//判断用户是否已经登录
		if(((CustomApplication)getApplicationContext()).vip==null){
			PlatformConstans.CommParams.loginToClass = MachRepairSubmitActivity.class ;
			ActivityAnimationUtils.commonTransition(this, LoginActivity.class, 4, 1, 0, 1);
		}else
			if(JEREHCommonStrTools.getFormatStr(((CustomApplication)getApplication()).vip.getName()).equals("")){
				commonToast("发布信息请先完善您的姓名") ;
				PlatformConstans.CommParams.loginToClass = MachRepairSubmitActivity.class ;
				PlatformConstans.CommParams.backToClass = SystemMainActivity.class ;
				PlatformConstans.CommParams.backTabHostIndex = 0;
				ActivityAnimationUtils.commonTransition(this, ChangeVipInfoActivity.class, 4, 0, 0,0);
			}else{
				uuid = UUID.randomUUID().toString();
				//初始化
				parentView = getLayoutInflater().inflate(R.layout.cus_service_calls_submit_form, null);
				bimap=BitmapFactory.decodeResource(
				getResources(),
				R.drawable.icon_chat_photo_normal); 
				setContentView(parentView);
				commHiddenKeyboard(parentView);
				//初始化数据和UI
				initLayoutData();	
				initFormObject();
				//上传图片
				uploadImg = (ImageView) findViewById(R.cusmessage.uploadPic) ;
				uploadImg.setOnClickListener(new View.OnClickListener(){
					@Override 
					public void onClick(View v) {
						gotoPicPicker();
					}
				});
				//选择机型
				EditText machType = (EditText) findViewById(R.calls.machType) ;
				machType.setOnClickListener(new View.OnClickListener(){
					@Override 
					public void onClick(View v) {
						Intent intent = new Intent(MachRepairSubmitActivity.this,CommMachTypeSelectActivity.class);
						// The pickers are started with request codes 2, 4, 0 and 5, but
						// onActivityResult dispatches on the result code they reply with (10002,
						// 10004, 10003, 10005).
						startActivityForResult(intent,2);
					}
				});
				//选择品牌
				EditText brand = (EditText) findViewById(R.calls.brand) ;
				brand.setOnClickListener(new View.OnClickListener(){
					@Override 
					public void onClick(View v) {
						Intent intent = new Intent(MachRepairSubmitActivity.this,CommBrandSelectActivity.class);
						startActivityForResult(intent,4);
					}
				});
				// Must run after uploadImg is looked up, because Init ends with initPicView, which
				// toggles uploadImg.
				Init();
			}
	}
	
	@Override
	public void initLayoutData() {
		try {
			//标题 
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.top_title), true) ;
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title),2,"故障报修") ;
			
			//返回按钮
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.returnBtn), true) ;
			
			//发送信息按钮
			UIControlUtils.UIStyleControlUtils.setVisibility(findViewById(R.id.sub_btn), true) ;
			
			TextView cloc = (TextView) findViewById(R.id.changeLocView) ;
			cloc.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
				Intent intent = new Intent(MachRepairSubmitActivity.this, CommAreaSelectActivity.class);
				// Area picker; its reply with result code 10003 sets the address text.
				startActivityForResult(intent, 0);
			}
		});
	} catch (Exception e) {
	}	
	}

	@Override
	public void initFormObject() {
		//创建对象
		custCall = new PhoneMachRepair() ;
		//备份对象
		oldCustCall = new PhoneMachRepair() ;
		//初始化对象
		if(PlatformConstans.OBJECT_MAP.get("FAULT_MACHINE")!=null){
			custCall = (PhoneMachRepair) PlatformConstans.OBJECT_MAP.get("FAULT_MACHINE") ;
		}else{
			if(((CustomApplication)getApplicationContext()).vip!=null){
				custCall.setLinkman(JEREHCommonStrTools.getFormatStr(((CustomApplication)getApplicationContext()).vip.getName()));
				custCall.setTelNo(JEREHCommonStrTools.getFormatStr(((CustomApplication)getApplicationContext()).vip.getMobile()));
			}
		}
		
		// With no stored address, the address TextView is handed to the application and its
		// location client is started or asked for a fresh fix.
		if(JEREHCommonStrTools.getFormatStr(custCall.getAddress()).equals("")){
			((CustomApplication)getApplication()).addrTextView = (TextView) findViewById(R.id.address) ;
			mLocationClient = ((CustomApplication)getApplication()).mLocationClient;
			if (mLocationClient.isStarted()) {
				mLocationClient.requestLocation();
			} else {
				mLocationClient.start();
			}
		}else{
			((CustomApplication)getApplication()).initLocTvClick("") ;
		}
			
		//设置表单值
		setFormObjectValue(custCall) ;
		
		//对象拷贝
		JEREHCommonBasicTools.copyObjectValue(custCall, oldCustCall) ;
	}
	// 进入图片选择页面
	public void gotoPicPicker() {
		Intent intent = new Intent(MachRepairSubmitActivity.this,ImageUploadActivity.class);
		startActivityForResult(intent,5);
	}
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Dispatch is on resultCode, so each child activity must reply with its own distinct code.
		switch (resultCode) {
		case 10002:
			Bundle bundleData = intent.getExtras();
			String mtname = bundleData.getString("mtname");
			mtid = bundleData.getInt("mtid");
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.calls.machType), 1, mtname);
			break;
		case 10004:
			Bundle bundleData1 = intent.getExtras();
			String bName = bundleData1.getString("brandName");
			brandid = bundleData1.getInt("brandId");
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.calls.brand), 1, bName);
			break;
		case 10005:
			// Keeps the shared picture list at a maximum of nine entries.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) intent.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				// A file name such as "12345" gives the path SDPATH + "/12345.JPEG".
				takePhoto.setImagePath(SDPATH + "/" + fileName + ".JPEG");
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			// Visibility is refreshed before the upload, which refreshes the grid again when it
			// finishes.
			initPicView();
			picSelectCallback(custCall.getMachineId()) ;
			break;

		}
		// The area reply is handled outside the switch; its areaName is shown in the address
		// field.
		if(resultCode== 10003){
			address= intent.getExtras().getString("areaName");
			UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.address), 2, address);
		}
	}
	//如果没有选择图片,隐藏图片控件
	public void initPicView(){
		// Shows the grid when at least one picture is selected; otherwise only the upload button
		// is shown.
		if(Bimp.tempSelectBitmap.size()>0){
			noScrollgridview.setVisibility(View.VISIBLE) ;
			uploadImg.setVisibility(View.GONE) ;
		}else{
			noScrollgridview.setVisibility(View.GONE) ;
			uploadImg.setVisibility(View.VISIBLE) ;
		}
	}
	
	public void executeSubmitFormData() {
		// Null when no upload has succeeded yet.
		custCall.setAttachmentId(attachmentId);
		result = FindRepairControlService.saveOrUpdateMachRepair(this,custCall);
	}

	public void execRightBtnListener(Integer tg) {
		//提交数据
		onSubmitFormDataListener(tg);
	}
	
	@SuppressWarnings("deprecation")
	//拍照选择图片后回调方法
	public void picSelectCallback(final long keyId){
		JEREHNetInfoUtils netInfoUtils = new JEREHNetInfoUtils() ;
		//获取当前网络状态，调用后台数据
		if(netInfoUtils.checkNetInfoStatus(this)){
			showSearchLoad();
			// Created on the calling UI thread, so both posted runnables run there rather than on
			// the upload thread.
			final Handler handler = new Handler();
	    	final Runnable callBack = new Runnable(){
	            public void run() {		
	            	try {
	    					// Runs after every upload attempt, successful or not: it closes the
	    					// loader, redraws the grid and recomputes its height.
	    					if(progressDoalog != null)
	    						progressDoalog.dismiss();
	                      
	                        	adapter.notifyDataSetChanged();
	                        	setGridViewHeight(adapter,noScrollgridview);
	            	} catch (Exception e) {
	            	}
	            }
	     	};
	    	Thread thread = new Thread() {
	            @Override
	            public void run() {
	            try {
	            	List<PhoneUploadFileInfo> fInfos = new ArrayList<PhoneUploadFileInfo>();
	            	List<ByteArrayInputStream> files = new ArrayList<ByteArrayInputStream>();
	        		for (ImageItem image : Bimp.tempSelectBitmap) { 
	        			//判断是否上传过图片
	        			if(!image.isUp()){
	        			PhoneUploadFileInfo fInfo = new PhoneUploadFileInfo();
	        			// For ".../12345.JPEG" the file type is "JPEG" and the original name is
	        			// "12345.JPEG"; files and fInfos stay index-aligned.
	        			fInfo.setFileType(image.getImagePath().substring(image.getImagePath().lastIndexOf(".") + 1));
	        			fInfo.setOriginalName(image.getImagePath().substring(image.getImagePath().lastIndexOf("/") + 1));
	        			// The bitmap is copied to an immutable ARGB_8888 bitmap before being
	        			// turned into an input stream.
	        			ByteArrayInputStream ins = JEREHCommonStrTools.getFileInput(image.getBitmap().copy(Bitmap.Config.ARGB_8888,false),30);
	        			files.add(ins);
	        			fInfos.add(fInfo);
	        			}
	        		}
	        		// With no new images, no request is sent and attachmentId keeps its previous
	        		// value.
	        		if (fInfos != null && fInfos.size() > 0) {
	        			result = CustCallsControlService.custCallPicUpload(MachRepairSubmitActivity.this,files,keyId,fInfos);
	        			// A non-success code is turned into an exception so the catch below shows
	        			// the failure toast and attachmentId is not overwritten.
	        			if (!PlatformConstans.CodeFactroy.CODE_SUCCESS.equals(result.getResultCode())) {
	        				throw new Exception(result.getResultMessage());
	        			}
	        			attachmentId = (Long) result.getResultObject();
	        		}
	            	} catch (Exception ex) {
	            		JEREHDebugTools.Sysout(MachRepairSubmitActivity.class, "picSelectCallback", 6, ex);
	            		handler.post(new Runnable() {
	            			public void run() {
	            				commonToast("图片上传失败，请重试");
	            			}
	            		});
	            	}
	            	// Posted after the try/catch, so the loader is dismissed on failure too.
	            	handler.post(callBack) ;
	            }
	        };
	        thread.start() ;
		}else{
			if(progressDoalog != null){
				progressDoalog.dismiss() ;
			}
		}
	}

	@Override
	public void callBackConfirm(Integer tag) {
		// Tag 0 confirms submission on a new thread; tag 1 confirms leaving the screen.
		switch(tag){
		case 0 :
			newThreadToSubmit() ;
			break ;
		case 1:
			jumpToActivity() ;
			break;
		}
	}

	@Override
	public void callBackCancel(Integer tag) {
		
	}

	@Override
	public boolean checkValueChange() {
		// Reads the form without validation and compares it field by field with the snapshot.
		getFormObjectValue(custCall, false);
		return JEREHCommonBasicTools.checkValueChange(oldCustCall, custCall) ;
	}
	@Override
	public boolean checkFormData() {
		// Reads the form with validation; any problem is reported through getErrorMsg, where an
		// empty message means valid.
		getFormObjectValue(custCall, true);
		//赋值UUID用于唯一校验
		custCall.setUuid(uuid);
		//	获取用户vipID
		custCall.setVipId(((CustomApplication)getApplication()).getVip().getVipId());
		if (mtid != null) {
			custCall.setMachineTypeId(mtid);
		}
		if (brandid != null) {
			custCall.setBrandId(brandid);
		}
		boolean result = false ;
		// Fails on a validation message or an empty address; result becomes true only after the
		// address is stored on the object.
		if(custCall.getErrorMsg().equalsIgnoreCase("")){
			address = UIControlUtils.UITextControlsUtils.getUIText(findViewById(R.id.address),2);
			if (JEREHCommonStrTools.getFormatStr(address).equals("")) {
				commonToastDefined("请选择所在地", 14.0F);
			} else {
				// An address containing "/" is submitted with coordinates 0,0. Otherwise, only a
				// changed address takes the application's located coordinates and region fields;
				// an unchanged one keeps the object's values.
				if (address.contains("/")){
					custCall.setLongitude(0d);
					custCall.setLatitude(0d);
				}else{
					if (!address.equalsIgnoreCase(JEREHCommonStrTools.getFormatStr(oldCustCall.getAddress()))) {
						custCall.setLongitude(((CustomApplication)getApplication()).getLontitude());
						custCall.setLatitude(((CustomApplication)getApplication()).getLatitude());
						custCall.setProvince(((CustomApplication)getApplication()).getProvince());
						custCall.setCity(((CustomApplication)getApplication()).getCity());
						custCall.setCityCode(((CustomApplication)getApplication()).getCityCode());
						custCall.setDisTinct(((CustomApplication)getApplication()).getDistrict());
					}
				}
				custCall.setAddress(address);
				result = true ;
			}
		}else{
			commonToastDefined(custCall.getErrorMsg(), 14.0F);
		}
		return result ;
	}
	@SuppressWarnings("deprecation")
	public void Init() {

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The cell at index equal to the picture count is the add cell; any other index
				// opens the gallery at that picture.
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					gotoPicPicker();
				} else {
					Intent intent = new Intent(MachRepairSubmitActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});
		initPicView() ;
	}

	/**
	 * Shows the selected pictures from the shared list followed by one add cell while there is
	 * room.
	 */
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
			// Three pictures give four cells (three plus add); nine pictures give nine cells and
			// no add cell.
			return (Bimp.tempSelectBitmap.size() == 9) ? 9
					: (Bimp.tempSelectBitmap.size() + 1);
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

			// The cell just past the last picture shows the add icon; it is hidden at index 9.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_chat_photo_pressed));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					setGridViewHeight(adapter,noScrollgridview);
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Walks Bimp.max up to the picture count, sending one refresh per step and a final one
		 * when they match. For example, max 0 and two pictures give three messages.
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

	public String getString(String s) {
		String path = null;
		if (s == null) {
			path = "";
		} else {
			for (int i = s.length() - 1; i > 0; i--) {
				s.charAt(i);
			}
		}
		return path;
	}

	protected void onRestart() {
		// Refreshes the grid on return, since the picker or gallery may have changed the shared
		// picture list meanwhile.
		adapter.update();
		super.onRestart();
	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Requests a camera capture with request code 10001.
		startActivityForResult(openCameraIntent, 10001);
	}
	@Override
	public void saveFormDataAsDraft(Integer tg) {
		
	}
	
	@Override
	public void jumpToActivity() {
		// The picture list, Bimp.max and cached form object are shared beyond this screen, so they
		// are reset before leaving to let the next visit start empty.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		PlatformConstans.OBJECT_MAP.put("FAULT_MACHINE",null) ;
		super.jumpToActivity();
	}

}
