/*
 * An image view that plays a looping slideshow over the resource ids in picIds. startAnim builds
 * three animations and chains them through their listeners: fade-in (1000 ms), then scale (6000
 * ms), then fade-out (1000 ms). The end of the fade-out moves currentPic to the next picture,
 * wrapping back to 0 after the last one, and starts the fade-in again, so the loop runs with no
 * end. The attribute constructor calls startAnim itself. The constructor that takes picIds does
 * not call it, so its caller must start the loop. picIds must hold at least one id before the
 * first fade-out ends.
 */
package com.dorsara.platform.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorsara.platform.tools.JEREHCommNumTools;
import com.dorsara.platform.tools.JEREHCommonImageTools;
import com.elvinix.mobile.R;

/**
 * 切换图片类
 * 
 */
public class UIImageViewSwitch extends JEREHImageView {

	// 点击监听
	private String onclick;// 点击监听方法
	private Integer param;// 点击监听方法参数
	// UI设置
	private String name; // 表单项名称
	private String value; // 数据值字段
	private boolean sleek;// 是否是经典样式
	private int sleekSize;// 丝带图片大小
	private int sleekImg;// 丝带图片
	private String sleekColor;// 丝带图片颜色
	// UI控件
	protected Object detegeObject;
	/**
	 * Index into picIds of the picture being shown; it starts at 0 and is only advanced inside the
	 * fade-out listener.
	 */
	protected int currentPic = 0;// 当前图片
	private Integer[] picIds; // 当前轮播图片
	// 动画效果
	private Animation mFadeIn; // 淡入效果
	private Animation mFadeInScale; // 放大效果
	private Animation mFadeOut; // 淡出效果

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 */
	public UIImageViewSwitch(Context context) {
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
	public UIImageViewSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 读取自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JEREHUI);
		// The attributes are read by fixed index into the JEREHUI styleable, and all reads must
		// come before recycle.
		sleek = a.getBoolean(32, false);
		sleekImg = a.getResourceId(35, -1);
		sleekSize = a.getInt(33, 0);
		sleekColor = UIUntils.getFormatUIText(a.getString(34),"#ffffff");		
		onclick = UIUntils.getFormatUIText(a.getString(4));
		name = UIUntils.getFormatUIText(a.getString(8));
		value = UIUntils.getFormatUIText(a.getString(6));
		param = JEREHCommNumTools.getFormatInt(a.getString(5));

		a.recycle();

		// 设置样式
		if (sleek && sleekImg >= 0) {
			try {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), sleekImg);
				// Shows the framed sleekImg picture as the first frame; errors and running out of
				// memory are ignored so inflation continues.
				this.setImageBitmap(JEREHCommonImageTools.createFramedPhoto(context,
						bitmap.getWidth(), bitmap.getHeight(), bitmap,
						sleekSize>0?sleekSize:5, sleekColor));
			} catch (Exception e) {
			} catch (OutOfMemoryError e) {
			}
		}
		// The animation starts here, yet this constructor never assigns picIds, so setPicIds must
		// be called before the first fade-out ends, about 7 seconds later.
		this.startAnim();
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
	public UIImageViewSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 * @param detegeObject
	 *            委托对象
	 * @param picIds
	 *            图片
	 */
	public UIImageViewSwitch(Context context, Object detegeObject, Integer[] picIds) {
		super(context);
		this.context = context;
		this.detegeObject = detegeObject;
		// Animation is not started here; the caller must call startAnim after construction.
		this.setPicIds(picIds);
	}

	/**
	 * initAnim must run before setListener, because the listeners are attached to the Animation
	 * objects that initAnim creates. Each call builds fresh animations, so the chain restarts from
	 * the fade-in.
	 */
	public void startAnim() {
		initAnim();
		setListener();
		this.startAnimation(mFadeIn);
	}

	/**
	 * 初始化动画
	 */
	private void initAnim() {
		// 渐显动画
		mFadeIn = AnimationUtils.loadAnimation(context, R.anim.welcome_fade_in);
		mFadeIn.setDuration(1000);
		// 放大动画
		mFadeInScale = AnimationUtils.loadAnimation(context, R.anim.welcome_fade_in_scale);
		// The scale step holds each picture for 6 seconds, so one full cycle per picture takes 8
		// seconds including both fades.
		mFadeInScale.setDuration(6000);
		// 渐隐动画
		mFadeOut = AnimationUtils.loadAnimation(context, R.anim.welcome_fade_out);
		mFadeOut.setDuration(1000);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// 渐显做完后，开始放大动画
		mFadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Each step starts the next one from its onAnimationEnd, which is what links the
				// three animations into a sequence.
				UIImageViewSwitch.this.startAnimation(mFadeInScale);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
		// 做完放大动画，开始做渐隐动画
		mFadeInScale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				UIImageViewSwitch.this.startAnimation(mFadeOut);
			}
		});
		// 渐隐动画完成后切换到下一张图片
		mFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Wraps around the array; for example with 3 ids, index 2 goes back to 0 while 0
				// and 1 step forward. An empty array makes the next lookup throw.
				if (currentPic >= picIds.length - 1) {
					currentPic = 0;
				} else {
					currentPic++;
				}
				// sleekImg only switches framing on; the picture that is framed comes from
				// picIds[currentPic].
				if (sleek && sleekImg >= 0) {
					try {
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), picIds[currentPic]);
						UIImageViewSwitch.this.setImageBitmap(JEREHCommonImageTools.createFramedPhoto(context,
								bitmap.getWidth(), bitmap.getHeight(), bitmap,
								sleekSize>0?sleekSize:5, sleekColor));
					} catch (Exception e) {
					} catch (OutOfMemoryError e) {
					}
					// The fade-in restarts even if decoding or framing failed, so the loop keeps
					// running with the previous image.
					UIImageViewSwitch.this.startAnimation(mFadeIn);
				} else {
					// The unframed path loads the drawable through the context's resources.
					UIImageViewSwitch.this.setImageDrawable(context.getResources().getDrawable(picIds[currentPic]));
					UIImageViewSwitch.this.startAnimation(mFadeIn);
				}
			}
		});
	}

	/**
	 * These setters only store values; this class installs no click listener from them.
	 */
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setParam(Integer param) {
		this.param = param;
	}

	public void setName(String name) {
		this.name = name;
	}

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
	 * @param sleekSize
	 *            the sleekSize to set
	 */
	public void setSleekSize(int sleekSize) {
		this.sleekSize = sleekSize;
	}

	/**
	 * @param sleekImg
	 *            the sleekImg to set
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
	 * @param sleekColor
	 *            the sleekColor to set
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
	 * @param detegeObject
	 *            the detegeObject to set
	 */
	public void setDetegeObject(Object detegeObject) {
		this.detegeObject = detegeObject;
	}

	/**
	 * @return the picIds
	 */
	public Integer[] getPicIds() {
		return picIds;
	}

	/**
	 * @param picIds
	 *            the picIds to set
	 */
	public void setPicIds(Integer[] picIds) {
		// The array is stored as given, so later changes to it show up in the slideshow.
		this.picIds = picIds;
	}

}
