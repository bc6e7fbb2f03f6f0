/*
 * Full-screen pager over the shared selected-picture list. Its adapter reads Bimp.tempSelectBitmap
 * on every call, so a deletion shows after notifyDataSetChanged. The title shows position over
 * count and is refreshed at start, on page change and after each delete.
 */
package com.dorsara.platform.picpicker.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsara.platform.activity.JEREHBaseActivity;
import com.dorsara.platform.activity.utils.UIControlUtils;
import com.dorsara.platform.picpicker.utils.Bimp;
import com.elvinix.mobile.R;

/**
 * 图片预览：从第 ID 张起左右翻看 Bimp.tempSelectBitmap，删除当前一张（删完即关闭）。
 */
public class GalleryActivity extends JEREHBaseActivity {

	private ViewPager pager;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_layout);
		pager = (ViewPager) findViewById(R.id.gallery01);
		adapter = new PagerAdapter() {
			// The count is read live from the shared list, which deleteCurrent changes before it
			// notifies the adapter.
			public int getCount() {
				return Bimp.tempSelectBitmap.size();
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(GalleryActivity.this);
				image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return image;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			/** 删除后全部重建 */
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		// The starting index comes from the ID extra, or 0 when the extra is absent.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		// Set here for the starting page; later pages update it through onPageSelected.
		showTitle();
		findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.gallery_del).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteCurrent();
			}
		});
	}

	/** 表单网格按 Bimp.max 计数刷新，删除后 max 不能大于张数 */
	public void deleteCurrent() {
		Bimp.tempSelectBitmap.remove(pager.getCurrentItem());
		// Example: with max 5 and 5 pictures, deleting one leaves size 4, so max becomes 4; a max
		// of 2 stays 2.
		Bimp.max = Math.min(Bimp.max, Bimp.tempSelectBitmap.size());
		// An empty list closes the screen before the adapter or title would be refreshed with zero
		// pages.
		if (Bimp.tempSelectBitmap.isEmpty()) {
			finish();
			return;
		}
		adapter.notifyDataSetChanged();
		showTitle();
	}

	/**
	 * Writes 2/5 for the second of five pictures, counting from 1 off the pager's current item.
	 */
	private void showTitle() {
		UIControlUtils.UITextControlsUtils.setUIText(findViewById(R.id.top_title), 2,
				(pager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	@Override
	public void jumpToActivity() {
		finish();
	}
}
