/*
 * Walks the picture picker through four steps under Robolectric: cancel, pick two photos from the
 * gallery with ACTION_GET_CONTENT and ClipData, take one with the camera through
 * ACTION_IMAGE_CAPTURE, then delete the middle one in GalleryActivity. Selections collect in the
 * static Bimp.tempSelectBitmap, which both activities read, so the test resets it and Bimp.max
 * first.
 */
package com.dorsara.platform.picpicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dorsara.platform.picpicker.utils.Bimp;
import com.dorsara.platform.picpicker.utils.ImageItem;
import com.elvinix.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadActivityTest {

	@Test
	public void photosFromGalleryAndCameraThenOneRemovedInPreview() throws Exception {
		// This static state outlives other tests, so it is reset before anything reads it.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		ImageUploadActivity cancelled = Robolectric.buildActivity(ImageUploadActivity.class).setup().get();
		cancelled.findViewById(R.id.item_popupwindows_cancel).performClick();
		// Cancel answers with code 10000.
		assertEquals(10000, shadowOf(cancelled).getResultCode());

		// Two photos chosen in the device's gallery.
		ImageUploadActivity upload = Robolectric.buildActivity(ImageUploadActivity.class).setup().get();
		upload.findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent asked = shadowOf(upload).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		Intent picked = new Intent().setData(image("a"));
		// Image a is both the data URI and the first ClipData item; the later count of three, two
		// from the gallery plus one from the camera, shows it is added only once.
		picked.setClipData(new ClipData("photos", new String[] { "image/png" }, new ClipData.Item(image("a"))));
		picked.getClipData().addItem(new ClipData.Item(image("b")));
		shadowOf(upload).receiveResult(asked, Activity.RESULT_OK, picked);
		// 10005 is the result code once the selection is accepted.
		assertEquals(10005, shadowOf(upload).getResultCode());

		// One more from the device's camera.
		upload = Robolectric.buildActivity(ImageUploadActivity.class).setup().get();
		upload.findViewById(R.id.item_popupwindows_camera).performClick();
		asked = shadowOf(upload).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
		// The camera result carries a small bitmap in the data extra, the form a camera app
		// returns when it is given no output URI.
		shadowOf(upload).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertEquals(10005, shadowOf(upload).getResultCode());
		assertEquals(3, Bimp.tempSelectBitmap.size());
		// Every selection, from the gallery or the camera, must have been written to a non-empty
		// file.
		for (ImageItem item : Bimp.tempSelectBitmap) {
			assertTrue(new File(item.getImagePath()).length() > 0);
		}

		// The form counted all three; the second is removed in the preview.
		Bimp.max = 3;
		ImageItem first = Bimp.tempSelectBitmap.get(0);
		// The position arrives as the string "1", the second image, which the title shows as 2/3.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
				new Intent().putExtra("position", "1").putExtra("ID", 1)).setup().get();
		assertEquals("2/3", ((TextView) gallery.findViewById(R.id.top_title)).getText().toString());
		gallery.findViewById(R.id.gallery_del).performClick();
		assertEquals(2, Bimp.tempSelectBitmap.size());
		// Deleting index 1 keeps the very same first item in place, lowers max to 2 and updates
		// the title to 2/2.
		assertSame(first, Bimp.tempSelectBitmap.get(0));
		assertEquals(2, Bimp.max);
		assertEquals("2/2", ((TextView) gallery.findViewById(R.id.top_title)).getText().toString());
	}

	/** A content address the device's gallery would answer with, serving a small PNG. */
	private static Uri image(String name) {
		Uri uri = Uri.parse("content://media/external/images/media/" + name);
		Bitmap bm = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		final byte[] png = out.toByteArray();
		// The supplier builds a new stream over the same PNG bytes on each open, so the URI can be
		// read more than once.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
				new Supplier<InputStream>() {
					public InputStream get() {
						return new ByteArrayInputStream(png);
					}
				});
		return uri;
	}
}
