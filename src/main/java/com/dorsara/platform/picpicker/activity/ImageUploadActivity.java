/*
 * Adds pictures from the camera or the gallery to the shared Bimp list, then finishes with a
 * result code. Each bitmap is saved as a JPEG file and stored together with its path. Gallery
 * picks are scaled down while decoding.
 */
package com.dorsara.platform.picpicker.activity;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.dorsara.platform.picpicker.utils.FileUtils;
import com.dorsara.platform.picpicker.utils.ImageItem;
import com.elvinix.mobile.R;

import java.io.InputStream;

/**
 * 图片选择：拍照或从相册选（可多选），加入 Bimp.tempSelectBitmap（共不超过 9 张）并存到 FileUtils.SDPATH，
 * 以 10005 返回；取消为 10000。
 */
public class ImageUploadActivity extends JEREHBaseActivity {

	/**
	 * Request codes that tell onActivityResult which source answered.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int PICK_PICTURE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_upload_layout);
		findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
			}
		});
		findViewById(R.id.item_popupwindows_Photo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
				startActivityForResult(intent, PICK_PICTURE);
			}
		});
		findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				jumpToActivity();
			}
		});
	}

	/** 相机返回缩略图 data；相册返回一张(getData)或多张(ClipData)图片地址 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty result returns here without finishing, so this screen stays open.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == TAKE_PICTURE) {
			addImage((Bitmap) data.getExtras().get("data"));
		} else if (data.getClipData() != null) {
			ClipData clip = data.getClipData();
			for (int i = 0; i < clip.getItemCount(); i++) {
				addImage(decode(clip.getItemAt(i).getUri()));
			}
		} else {
			addImage(decode(data.getData()));
		}
		// Set even when nothing was added, for example when every decode failed or the list was
		// already full.
		setResult(10005);
		finish();
	}

	private void addImage(Bitmap bm) {
		// Null bitmaps from failed decodes are skipped, and the cap of 9 drops the rest of a
		// batch: with 8 held, picking 3 adds only the first that decodes.
		if (bm == null || Bimp.tempSelectBitmap.size() >= 9) {
			return;
		}
		// The index suffix keeps names apart for pictures of one batch saved in the same
		// millisecond.
		String fileName = System.currentTimeMillis() + "_" + Bimp.tempSelectBitmap.size();
		FileUtils.saveBitmap(bm, fileName);
		ImageItem item = new ImageItem();
		item.setBitmap(bm);
		// Built the same way saveBitmap names the file.
		item.setImagePath(FileUtils.SDPATH + fileName + ".JPEG");
		Bimp.tempSelectBitmap.add(item);
	}

	/** 按长边不超过约 800 像素缩小读入 */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			// Sample size is the long side divided by 800, at least 1: 1600x1200 gives 2, about
			// 800x600, while a 700-pixel image keeps 1.
			opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 800);
			opts.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void jumpToActivity() {
		setResult(10000);
		finish();
	}
}
