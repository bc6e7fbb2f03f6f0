/*
 * A custom image view that can draw each image inside a frame (the "sleek" style) and can load
 * images by URL. The two-argument constructor reads its settings from the JEREHUI styled
 * attributes and installs a reflective click handler. setImageUrl resolves the full URL into
 * mPicUrl and calls loadImage. loadImage tries the soft-reference map in Constans, then
 * JEREHImageViewCache, and only when both miss does it submit a PhotosLoader to the executor.
 * Downloaded bitmaps go into both caches and return to the UI thread through BitmapDisplayer,
 * which ends in setBitmap. Load outcomes are reported by posting a LoadOverPlayer with a status
 * code.
 */
package com.dorsara.platform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonImageTools;
import com.dorsara.platform.tools.JEREHImageViewCache;
import com.dorsara.system.service.contants.Constans;
import com.elvinix.mobile.R;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executors;

/**
 * 图片视图
 * 
 */
public class UIImageView extends JEREHImageView {

	// 点击监听
	private String onclick;// 点击监听方法
	/**
	 * Passed as the single Integer argument of the reflected click method; it is read at click
	 * time, so setParam takes effect on the next click.
	 */
	private Integer param;// 点击监听方法参数
	// UI设置
	private String name; // 表单项名称
	private String value; // 数据值字段
	private boolean sleek;// 是否是经典样式
	/**
	 * Frame width passed to createFramedPhoto; any value of 0 or less is replaced by 5 at every
	 * call site, so 0 gives 5 and 8 gives 8.
	 */
	private int sleekSize;// 丝带图片大小
	/**
	 * Resource id of the default framed picture; it stays -1 when the attribute is absent, and
	 * that value disables the framing branches that test sleekImg >= 0.
	 */
	private int sleekImg;// 丝带图片
	private String sleekColor;// 丝带图片颜色
	
	// UI控件
	protected boolean isPicOk = false;
	/**
	 * Receiver of the reflective click call; when null the view's Context (normally the hosting
	 * Activity) receives it instead.
	 */
	protected Object detegeObject;

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 */
	public UIImageView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 */
	public UIImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 读取自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JEREHUI);
		// The attributes are read by fixed index into the JEREHUI styleable, so these indices must
		// match that styleable's declaration order.
		sleek = a.getBoolean(32, false);
		sleekImg = a.getResourceId(35, -1);
		sleekSize = a.getInt(33, 0);
		sleekColor = UIUntils.getFormatUIText(a.getString(34),"#ffffff");		
		onclick = UIUntils.getFormatUIText(a.getString(4));
		name = UIUntils.getFormatUIText(a.getString(8));
		value = UIUntils.getFormatUIText(a.getString(6));
		param = JEREHCommNumTools.getFormatInt(a.getString(5));

		// Recycling must come after every read above, because a recycled TypedArray can no longer
		// be queried.
		a.recycle();

		// 实现点击事件
		if (onclick != null && !onclick.equalsIgnoreCase("")) {
			try {
				// The listener is installed only here and only when the onclick attribute is
				// non-empty, so calling setOnclick later on a view built without it never makes
				// the view clickable.
				this.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						try {
							if (detegeObject != null) {
								// getMethod finds only public methods, so the target must declare
								// a public method with this name that takes exactly one
								// java.lang.Integer; failures are only printed.
								Method cMethod = detegeObject.getClass().getMethod(
										onclick, Class.forName("java.lang.Integer"));
								cMethod.invoke(detegeObject, param);
							} else {
								Method cMethod = getContext().getClass().getMethod(
										onclick, Class.forName("java.lang.Integer"));
								cMethod.invoke(getContext(), param);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
			}
		}
		// 设置样式
		if (sleek && sleekImg >= 0) {
			// Decode or framing failures, including running out of memory, are swallowed so that
			// inflating the layout never fails because of the framed image.
			try {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), sleekImg);
				super.setImageBitmap(JEREHCommonImageTools.createFramedPhoto(context,
						bitmap.getWidth(), bitmap.getHeight(), bitmap,
						sleekSize>0?sleekSize:5, sleekColor));
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}
	}

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 * @param defStyle
	 *            样式
	 */
	public UIImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	/**
	 * 设置图片地址
	 *
	 * @param imgSrc
	 */
	public void setImageSrc(String imgSrc) {
		// The argument is not used; both branches decode the sleekImg resource.
		if (sleek && sleekImg >= 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), sleekImg);
			super.setImageBitmap(JEREHCommonImageTools.createFramedPhoto(context,
					bitmap.getWidth(), bitmap.getHeight(), bitmap,
					sleekSize>0?sleekSize:5, sleekColor));
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), sleekImg);
			this.setImageBitmap(bitmap);
		}
	}

	@Override
	public void setImageResource(int newSleekImg) {
		// Only a non-negative id is framed; otherwise, or when sleek is off, the platform method
		// handles the id unchanged.
		if (sleek && newSleekImg >= 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), newSleekImg);
			super.setImageBitmap(JEREHCommonImageTools.createFramedPhoto(context,
					bitmap.getWidth(), bitmap.getHeight(), bitmap,
					sleekSize>0?sleekSize:5, sleekColor));
		} else {
			super.setImageResource(newSleekImg);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Framing is decided by sleek alone, without the sleekImg check that the constructor and
		// setImageNewImage apply.
		if (sleek && bitmap != null) {
			super.setImageBitmap(JEREHCommonImageTools.createFramedPhoto(context,
					bitmap.getWidth(), bitmap.getHeight(), bitmap,
					sleekSize>0?sleekSize:5, sleekColor));
		} else {
			super.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * 设置图片，不处理img=-1的情况，对经典效果不做处理
	 * @param bitmap
	 */
	public void setImageBitmapNoRate(Bitmap bitmap){
		// Bypasses the framing override, so the bitmap is shown as given even when sleek is on.
		super.setImageBitmap(bitmap);
	}

    public void setImageDrawableWithRate(Drawable drawable) {
        if (sleek && drawable != null) {
            // In sleek mode the drawable must be a BitmapDrawable, or this cast throws
            // ClassCastException.
            BitmapDrawable bd=(BitmapDrawable)drawable;
            super.setImageBitmap(JEREHCommonImageTools.createFramedPhoto(context,
                    bd.getBitmap().getWidth(), bd.getBitmap().getHeight(), bd.getBitmap(),
                    sleekSize>0?sleekSize:5, sleekColor));
        } else {
            super.setImageDrawable(drawable);
        }
    }
	
	/**
	 * 设置图片，不处理img=-1的情况，对经典效果不做处理
	 * @param newSleekImg
	 */
	public void setImageResourceNoRate(int newSleekImg){
		// Skips the framing done by the overridden setImageResource.
		super.setImageResource(newSleekImg);
	}
	
	/**
	 * 设置图片
	 * 
	 * @param bitmap
	 *            位图
	 */
	public void setBitmap(Bitmap bitmap) {
		// A null bitmap leaves the current image in place, but the broadcast below can still be
		// sent.
		if (bitmap != null){
			if (sleek) {
				super.setImageBitmap(JEREHCommonImageTools.createFramedPhoto(context,
						bitmap.getWidth(), bitmap.getHeight(), bitmap,
						sleekSize>0?sleekSize:5, sleekColor));
			} else {
				// With sleek off this goes through the overridden setImageBitmap, which then takes
				// its unframed branch, so the bitmap is wrapped with a 0-width frame and shown
				// without further framing.
				this.setImageBitmap(JEREHCommonImageTools.createFramedPhoto(context,
						bitmap.getWidth(), bitmap.getHeight(), bitmap,
						0.0F, sleekColor));
			}
		}
		// When isPicOk is set, every call announces the picture through an
		// "android.intent.action.syspic" broadcast whose extra is keyed by the current mPicUrl
		// with value true.
		if (isPicOk) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.syspic");
			intent.putExtra(mPicUrl, true);
			context.sendBroadcast(intent);
		}
	}
	
	@Override
	public void setImageNewImage(Bitmap result) {
		if (result != null) {
			// If sleek is on but sleekImg is negative, the else branch still frames the image,
			// because setImageBitmap checks only sleek.
			if (sleek && sleekImg>=0) {
				super.setImageBitmap(JEREHCommonImageTools.createFramedPhoto(context,
						result.getWidth(), result.getHeight(), result,
						sleekSize>0?sleekSize:5, sleekColor));
			}else{
				this.setImageBitmap(result);
			}
		}
	}

	@Override
	public void setImageUrl(String url) {
		// 初始化线程队列
		if (url == null || url.equalsIgnoreCase("")) {
			// An empty or null URL reports status 2 at once without touching the caches or the
			// executor.
			loadOverCallback(2);
		} else {
			if (executorService == null) {
				// The pool is created lazily on the first non-empty URL and then reused for later
				// loads on this view.
				executorService = Executors.newFixedThreadPool(1000);
			}
			// Must be assigned before loadImage, because setBitmap reads mPicUrl
			// rather than its own argument.
			mPicUrl = JEREHCommonImageTools.realWholeImageUrl(url);
			loadImage(mPicUrl);
		}
	}

	@Override
	protected void loadImage(final String url) {
		// 加载图片
		if (url != null && !url.equals("")) {
			try{
				// 判断是否加载过
				if (Constans.IMAGE_OBJECT_MAP.get(url) != null && Constans.IMAGE_OBJECT_MAP.get(url).get()!=null &&!Constans.IMAGE_OBJECT_MAP.get(url).get().isRecycled()) {
					setBitmap(Constans.IMAGE_OBJECT_MAP.get(url).get());
				} else if (!JEREHImageViewCache.getInstance().isBitmapExit(url)) {
					// On a miss in both caches, the download runs on the executor and this method
					// returns without posting status 1; PhotosLoader reports its own result.
					executorService.submit(new PhotosLoader(url));
					return;
				} else {
					Bitmap bitmap = JEREHImageViewCache.getInstance().get(url);
					if(bitmap!=null && !bitmap.isRecycled()){
						// Promotes the cache hit into the soft-reference map so the next lookup
						// for this URL is answered by the first check.
						Constans.IMAGE_OBJECT_MAP.put(url, new SoftReference<Bitmap>(bitmap));
					}
					setBitmap(bitmap);
				}
			}catch(Exception e){
				// The context is cast to Activity to reach the UI thread, so this view must be
				// created with an Activity context.
				LoadOverPlayer loadOverPlayer = new LoadOverPlayer(2);
				((Activity) context).runOnUiThread(loadOverPlayer);
				return;
			}catch(OutOfMemoryError e){
				LoadOverPlayer loadOverPlayer = new LoadOverPlayer(2);
				((Activity) context).runOnUiThread(loadOverPlayer);
				return;
			}
			
			// Status 1 is posted only after a bitmap was taken from one of the caches on the
			// calling thread.
			LoadOverPlayer loadOverPlayer = new LoadOverPlayer(1);
			((Activity) context).runOnUiThread(loadOverPlayer);
		} else {
			loadOverCallback(2);
		}
	}

	/**
	 * 加载图片类
	 */
	class PhotosLoader implements Runnable {
		String StringUrl; // 图片路径

		/**
		 * Keeps the URL this loader was created for, since mPicUrl on the view may change before
		 * the download finishes.
		 */
		PhotosLoader(String StringUrl) {
			this.StringUrl = StringUrl;
		}

		@Override
		public void run() {
			Bitmap bmp = null;
			try {
				URL url = new URL(StringUrl);
				// Runs on an executor thread, so the network fetch stays off the UI thread.
				bmp = getBitmapFromInputStream(bmp, url);
				if (bmp != null) {
					// Stored under StringUrl, the URL this loader was created for.
					JEREHImageViewCache.getInstance().put(StringUrl, bmp, true);
					Constans.IMAGE_OBJECT_MAP.put(StringUrl, new SoftReference<Bitmap>(bmp));
					// View updates must run on the UI thread, so the bitmap is passed back through
					// runOnUiThread rather than set here; the success path posts no
					// LoadOverPlayer.
					BitmapDisplayer bd = new BitmapDisplayer(bmp);
					((Activity) context).runOnUiThread(bd);
				} else {
					LoadOverPlayer loadOverPlayer = new LoadOverPlayer(2);
					((Activity) context).runOnUiThread(loadOverPlayer);
				} 
			} catch (MalformedURLException e) {
				// 资源加载失败
				LoadOverPlayer loadOverPlayer = new LoadOverPlayer(2);
				((Activity) context).runOnUiThread(loadOverPlayer);
			} catch (Exception e) {
				// 资源加载失败
				LoadOverPlayer loadOverPlayer = new LoadOverPlayer(2);
				((Activity) context).runOnUiThread(loadOverPlayer);
			}
		}
	}

	/**
	 * Carries a downloaded bitmap to the UI thread and shows it through setBitmap, so framing and
	 * the isPicOk broadcast apply to network loads as well.
	 */
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;

		public BitmapDisplayer(Bitmap b) {
			bitmap = b;
		}

		public void run() {
			if (bitmap != null) {
				setBitmap(bitmap);
			}
		}
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setParam(Integer param) {
		this.param = param;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Changes only how later images are drawn; the image already shown is not redrawn.
	 */
	public void setSleek(boolean sleek) {
		this.sleek = sleek;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the onclick
	 */
	public String getOnclick() {
		return onclick;
	}

	/**
	 * @return the param
	 */
	public Integer getParam() {
		return param;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the sleek
	 */
	public boolean isSleek() {
		return sleek;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param sleekSize the sleekSize to set
	 */
	public void setSleekSize(int sleekSize) {
		this.sleekSize = sleekSize;
	}

	/**
	 * @param sleekImg the sleekImg to set
	 */
	public void setSleekImg(int sleekImg) {
		this.sleekImg = sleekImg;
	}

	/**
	 * @return the sleekSize
	 */
	public int getSleekSize() {
		return sleekSize;
	}

	/**
	 * @return the sleekImg
	 */
	public int getSleekImg() {
		return sleekImg;
	}

	/**
	 * @return the sleekColor
	 */
	public String getSleekColor() {
		return sleekColor;
	}

	/**
	 * @param sleekColor the sleekColor to set
	 */
	public void setSleekColor(String sleekColor) {
		this.sleekColor = sleekColor;
	}

	/**
	 * @return the detegeObject
	 */
	public Object getDetegeObject() {
		return detegeObject;
	}

	/**
	 * @param detegeObject the detegeObject to set
	 */
	public void setDetegeObject(Object detegeObject) {
		this.detegeObject = detegeObject;
	}

	/**
	 * @return the isPicOk
	 */
	public boolean isPicOk() {
		return isPicOk;
	}

	/**
	 * @param isPicOk the isPicOk to set
	 */
	public void setPicOk(boolean isPicOk) {
		// Controls whether setBitmap sends its broadcast after each image.
		this.isPicOk = isPicOk;
	}

}
