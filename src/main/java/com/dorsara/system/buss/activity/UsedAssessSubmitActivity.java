/*
 * Runs a form screen that builds and submits a PhoneUsedAssess record, and it needs a logged-in
 * member. Without one, it records this class as the return target and sends the user to login.
 * Otherwise, machine type, brand and area are picked in other activities, and their picks come
 * back through onActivityResult keyed by result code. Photos live in the static
 * Bimp.tempSelectBitmap list. The GridAdapter shows that list, and picSelectCallback uploads it on
 * a worker thread. The attachment id from the upload is put on the record in
 * executeSubmitFormData, after checkFormData has copied the member and location data from the
 * application object.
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
import com.dorsara.system.buss.datacontrol.TradeInfoControlService;
import com.dorsara.system.buss.entity.PhoneUsedAssess;
import com.dorsara.system.login.activity.LoginActivity;
import com.dorsara.system.model.PhoneUploadFileInfo;
import com.elvinix.mobile.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UsedAssessSubmitActivity extends JEREHBaseFormActivity {

	/**
	 * Form object that getFormObjectValue fills from the inputs; it is validated in checkFormData
	 * and sent in executeSubmitFormData.
	 */
	private PhoneUsedAssess used;

	/**
	 * Snapshot of the form's starting state, which checkValueChange compares against.
	 */
	private PhoneUsedAssess oldUsed;

	private View parentView;

	/**
	 * Set only by a machine type pick; checkFormData copies it to the record only when it is
	 * non-null.
	 */
	private Integer mtid;

	private Integer brandid;

	private GridView noScrollgridview;
	
	/**
	 * Stays null until an upload returns a success code, so a form submitted without one sends a
	 * null attachment id.
	 */
	private Long attachmentId;

	private GridAdapter adapter;

	private ImageView uploadImg;

	/**
	 * Static placeholder photo icon, decoded again on each successful onCreate.
	 */
	public static Bitmap bimap;

	LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null vip means no member is logged in; in that case no layout, listeners or grid are
		// set up on this instance.
		if (((CustomApplication) getApplicationContext()).vip == null) {
			PlatformConstans.CommParams.loginToClass = UsedAssessSubmitActivity.class;
			ActivityAnimationUtils.commonTransition(this, LoginActivity.class,
					4, 1, 0, 1);
		} else {
			// Generated once per screen creation and applied in checkFormData, so repeated submit
			// attempts from this screen carry the same uuid.
			uuid=UUID.randomUUID().toString();
			parentView = getLayoutInflater().inflate(
					R.layout.used_submit_form, null);
			bimap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_chat_photo_normal);
			setContentView(parentView);
			commHiddenKeyboard(parentView);
			// The content view must already be set here, because initFormObject writes the
			// member's name and mobile into views found by id.
			initLayoutData();
			this.initFormObject();
			uploadImg = (ImageView) findViewById(R.cusmessage.uploadPic);
			uploadImg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					gotoPicPicker();
				}
			});

			((CustomApplication) this.getApplication()).addrTextView = (TextView) this
					.findViewById(R.id.locAddr);
			mLocationClient = ((CustomApplication) this.getApplication()).mLocationClient;
			mLocationClient.start();

			EditText machType = (EditText) findViewById(R.trade.machType);
			machType.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(UsedAssessSubmitActivity.this,
							CommMachTypeSelectActivity.class);
					// All three pickers use request code 0, so onActivityResult tells them apart
					// by the result code each picker returns.
					startActivityForResult(intent, 0);
				}
			});

			EditText brand = (EditText) findViewById(R.trade.brand);
			brand.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(UsedAssessSubmitActivity.this,
							CommBrandSelectActivity.class);
					startActivityForResult(intent, 0);
				}
			});

			TextView cloc = (TextView) findViewById(R.id.changeLocView);
			cloc.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(UsedAssessSubmitActivity.this,
							CommAreaSelectActivity.class);
					startActivityForResult(intent, 0);
				}
			});

			Init();
		}
	}

	public void gotoPicPicker() {
		Intent intent = new Intent(this, ImageUploadActivity.class);
		startActivityForResult(intent, 5);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Dispatch is on resultCode, not requestCode: 10002 is machine type, 10003 is area, 10004
		// is brand and 10005 is a photo result.
		switch (resultCode) {
		case 10002:
			Bundle bundleData = data.getExtras();
			String mtname = bundleData.getString("mtname");
			// Bundle.getInt returns 0 when the key is missing, so mtid becomes 0 rather than
			// staying null.
			mtid = bundleData.getInt("mtid");
			UIControlUtils.UITextControlsUtils.setUIText(
					findViewById(R.trade.machType), 1,
					mtname);
			break;
		case 10003:
			String areaName = data.getExtras().getString("areaName");
			UIControlUtils.UITextControlsUtils.setUIText(
					findViewById(R.id.locAddr), 2,
					areaName);
			break;
		case 10004:
			Bundle bundleData1 = data.getExtras();
			String bName = bundleData1.getString("brandName");
			brandid = bundleData1.getInt("brandId");
			UIControlUtils.UITextControlsUtils.setUIText(
					findViewById(R.trade.brand), 1,
					bName);
			break;
		case 10005:
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			// Toggles the grid, then uploads any pending photos against the assess id held by the
			// record at this moment.
			initPicView();
			this.picSelectCallback(used.getAssessId());
			break;
		}

	}

	/**
	 * With at least one photo the grid replaces the single upload icon; with none, the icon shows
	 * and the grid is hidden.
	 */
	public void initPicView() {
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
			UIControlUtils.UIStyleControlUtils.setVisibility(
					this.findViewById(R.id.top_title), true);
			UIControlUtils.UITextControlsUtils
					.setUIText(this.findViewById(R.id.top_title),
							2, "评估信息");
			UIControlUtils.UIStyleControlUtils.setVisibility(
					this.findViewById(R.id.returnBtn), true);
			UIControlUtils.UIStyleControlUtils.setVisibility(
					this.findViewById(R.id.sub_btn), true);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onRestart() {
		// Reloads the grid when the user comes back, for example from the picker or gallery, since
		// those screens change the shared photo list.
		adapter.update();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		CustomApplication app = (CustomApplication) this.getApplication();
		// The location client is stopped only while the application's address view is still this
		// screen's, so another screen that has taken it over keeps receiving updates.
		if (app.addrTextView != null && app.addrTextView == findViewById(R.id.locAddr)) {
			app.addrTextView = null;
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
		}
		super.onDestroy();
	}

	/**
	 * Uses request code 10001; onActivityResult does not switch on request codes.
	 */
	public void photo() {// 调用相机拍照
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, 10001);
	}

	/**
	 * Uploads only the photos whose isUp flag is false, and does so on a worker thread. For a path
	 * such as "/sdcard/x/b.jpg", the file type is "jpg" and the original name is "b.jpg". The
	 * handler is created on the calling thread, so the toast and the grid refresh run there. The
	 * loading dialog is dismissed in callBack when there is a network connection, and right away
	 * when there is none.
	 */
	public void picSelectCallback(long keyId) {

		JEREHNetInfoUtils netInfoUtils = new JEREHNetInfoUtils();
		boolean isNetDis = netInfoUtils.checkNetInfoStatus(this);
		if (isNetDis) {
			this.showSearchLoad();

			final Handler handler = new Handler();
			final Runnable callBack = new Runnable() {
				public void run() {
					try {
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
						List<PhoneUploadFileInfo> fInfos = new ArrayList<PhoneUploadFileInfo>();
						List<ByteArrayInputStream> files = new ArrayList<ByteArrayInputStream>();
						for (ImageItem image : Bimp.tempSelectBitmap) {
							if (!image.isUp()) {
								PhoneUploadFileInfo fInfo = new PhoneUploadFileInfo();
								fInfo.setFileType(image.getImagePath()
										.substring(
												image.getImagePath().lastIndexOf(
														".") + 1));
								fInfo.setOriginalName(image.getImagePath()
										.substring(
												image.getImagePath().lastIndexOf(
														"/") + 1));
								// Hands getFileInput an ARGB_8888 copy of each bitmap together
								// with the value 30, so the stored bitmap is not itself passed on.
								ByteArrayInputStream ins = JEREHCommonStrTools
										.getFileInput(
												image.getBitmap().copy(
														Bitmap.Config.ARGB_8888,
														false), 30);
								files.add(ins);
								fInfos.add(fInfo);
							}
						}
						if (fInfos != null && fInfos.size() > 0) {
							result = TradeInfoControlService.usedPicUpload(
									UsedAssessSubmitActivity.this, files, keyId, fInfos);
							// Any non-success code is turned into an exception, so attachmentId is
							// not overwritten and the failure toast is posted instead.
							if (!PlatformConstans.CodeFactroy.CODE_SUCCESS.equals(result.getResultCode())) {
								throw new Exception(result.getResultMessage());
							}
							// Each successful upload replaces the stored attachment id; a failed
							// one throws first. executeSubmitFormData attaches whatever value is
							// held at submit time.
							attachmentId=(Long) result.getResultObject();
						}
					} catch (Exception ex) {
						Log.e("jrerror", ex.toString());
						handler.post(new Runnable() {
							public void run() {
								commonToastDefined("图片上传失败", 14);
							}
						});
					}
					// Posted on both the success and failure paths, so the dialog is always closed
					// and the grid always refreshed.
					handler.post(callBack);
				}
			};

			thread.start();

		} else {
			if (progressDoalog != null) {
				progressDoalog.dismiss();
			}

		}
	}

	@Override
	public void initFormObject() {
		// Fresh objects on each call; the name and mobile are only written into views here and
		// reach the record later through getFormObjectValue.
		used = new PhoneUsedAssess();
		oldUsed = new PhoneUsedAssess();

		UIControlUtils.UITextControlsUtils.setUIText(
				findViewById(R.sercall.linkmanName),
				2,
				JEREHCommonStrTools
						.getFormatStr(((CustomApplication) this
								.getApplicationContext()).vip.getName()));

		UIControlUtils.UITextControlsUtils
				.setUIText(
						findViewById(R.sercall.phoneNumber),
						2,
						JEREHCommonStrTools
								.getFormatStr(((CustomApplication) this
										.getApplicationContext()).vip.getMobile()));

		// Snapshot taken after the contact fields are filled, so those prefilled values do not
		// count as user changes.
		JEREHCommonBasicTools.copyObjectValue(used, oldUsed);
	}

	@Override
	public void executeSubmitFormData() {
		used.setAttachmentId(attachmentId);
		result = TradeInfoControlService.saveOrUpdateUsed(this, used);
	}

	/**
	 * Forwards the button tag to the base class's submit flow, which in turn drives checkFormData
	 * and the confirm callbacks.
	 */
	public void execRightBtnListener(Integer tg) {

		this.onSubmitFormDataListener(tg);
	}

	@Override
	public void callBackConfirm(Integer tag) {
		// Tag 0 submits on a new thread and tag 1 leaves the screen; any other tag does nothing.
		switch (tag) {
		case 0:
			this.newThreadToSubmit();
			break;
		case 1:
			this.jumpToActivity();
			break;
		}
	}

	@Override
	public void callBackCancel(Integer tag) {
		switch (tag) {
		}
	}

	@Override
	public void saveFormDataAsDraft(Integer tg) {

	}

	public String getString(String s) {

		String path = null;
		if (s == null) {
			path = "";
		} else {
			for (int i = (s.length() - 1); i > 0; i--) {
				s.charAt(i);

			}

		}

		return path;
	}

	@Override
	public boolean checkValueChange() {
		// Reads the current inputs into the record first, so the comparison reflects what is on
		// screen now.
		this.getFormObjectValue(used, true);
		return JEREHCommonBasicTools.checkValueChange(oldUsed, used);
	}


	String uuid;
	
	@Override
	public boolean checkFormData() {

		boolean returnFlag = false;

		// Called with true, after which the record's error message decides validity: an empty
		// message passes.
		this.getFormObjectValue(used, true);

		used.setUuid(uuid);
		used.setVipId(((CustomApplication) this.getApplication()).getVip()
				.getVipId());
		if (mtid != null)
			used.setMachineTypeId(mtid);
		if (brandid != null)
			used.setBrandId(brandid);
		// The address is copied whether or not validation passes, while the coordinates and region
		// fields below are copied only on success.
		used.setAddress(((CustomApplication) this.getApplication()).getLocAddr());
		
		// Needs getErrorMsg to return non-null; a non-empty message is shown as a toast and the
		// check fails.
		if (used.getErrorMsg().equalsIgnoreCase("")) {
			returnFlag = true;

			used.setLongitude(((CustomApplication) this.getApplication())
					.getLontitude());
			used.setLatitude(((CustomApplication) this.getApplication())
					.getLatitude());
			used.setProvince(((CustomApplication) this.getApplication())
					.getProvince());
			used.setCity(((CustomApplication) this.getApplication()).getCity());
			used.setCityCode(((CustomApplication) this.getApplication())
					.getCityCode());
			used.setDisTinct(((CustomApplication) this.getApplication())
					.getDistrict());

		} else {
			commonToastDefined(used.getErrorMsg(), 14);
		}
		return returnFlag;
	}

	/**
	 * Sets up the grid with a transparent selector. Tapping the cell at index list size, which is
	 * the add button, opens the picker; tapping any other cell opens the gallery at that index,
	 * passed as "ID".
	 */
	public void Init() {
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == Bimp.tempSelectBitmap.size()) {
					gotoPicPicker();
				} else {
					Intent intent = new Intent(UsedAssessSubmitActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
		initPicView();
	}

	@Override
	public void jumpToActivity() {
		// Empties the static photo list and resets the loading counter before leaving, so the next
		// form opened starts with no photos.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		super.jumpToActivity();
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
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

		/**
		 * Adds one trailing add button cell, capped at nine cells. Three photos give four cells;
		 * nine photos give nine cells and no add button.
		 */
		public int getCount() {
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

		private int selectedPosition = -1;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell at index list size is the add button, shown with the pressed photo icon.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_chat_photo_pressed));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap((Bitmap) Bimp.tempSelectBitmap
						.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created on the thread that builds the adapter, which is the UI thread in Init. A message
		 * with what 1 refreshes the grid and recomputes its height.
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
		 * Steps Bimp.max up by one toward the list size and sends a refresh message at each step,
		 * plus a final one when the two match. With max 0 and three photos, it sends four messages
		 * and then stops.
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
}
