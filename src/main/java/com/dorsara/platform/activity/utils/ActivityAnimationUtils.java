/*
 * Keeps the shared PAGEFLOW list in step with navigation, then starts the target Activity through
 * start. start also sets the extras and flags, may close the current screen and picks the
 * transition. The one-argument back form pops the current page and reopens the one below it. The
 * general form either pushes the target or trims the stack back to the target's most recent entry.
 */
package com.dorsara.platform.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.dorsara.platform.constans.PlatformConstans;
import com.dorsara.platform.tools.JEREHProperty;
import com.dorsara.system.base.PageFlowEntity;
import com.elvinix.mobile.R;

import java.util.List;

/**
 * 界面跳转。PAGEFLOW 是走过的界面栈（栈底为主界面及其标签页）：前进压入目标，返回弹出当前界面。
 * animType：4 左右滑动（前进向左、返回向右），2 自下而上，其余无动画。tabNum 写入 CommParams.TabNum，
 * 目标界面据此打开标签页；每个 JEREHProperty 成为一个 Intent extra。
 */
public class ActivityAnimationUtils {

	/** 返回 PAGEFLOW 中的上一界面 */
	public static void commonTransition(Context context, int animType) {
		List<PageFlowEntity> flow = PlatformConstans.CommParams.PAGEFLOW;
		// The last entry is never removed, so backing out of a one-page stack reopens that page;
		// only an empty stack finishes the current Activity.
		if (flow.size() > 1) {
			flow.remove(flow.size() - 1);
		}
		if (flow.isEmpty()) {
			((Activity) context).finish();
			return;
		}
		PageFlowEntity back = flow.get(flow.size() - 1);
		// Back uses flowType 1, for CLEAR_TOP and the reverse slide, and closeType 1, and restores
		// the tab the page was on.
		start(context, back.getPageClass(), animType, 1, back.getTabIndex(), 1);
	}

	/**
	 * @param flowType
	 *            0 前进（目标压入 PAGEFLOW），1 返回（弹出当前界面，PAGEFLOW 退到目标，目标不在其中则压入）
	 * @param closeType
	 *            0 保留当前界面，其余关闭当前界面
	 */
	public static void commonTransition(Context context, Class<?> cls, int animType, int flowType, int tabNum,
			int closeType, JEREHProperty... properties) {
		List<PageFlowEntity> flow = PlatformConstans.CommParams.PAGEFLOW;
		// Stays -1 on a forward move, which makes the target get pushed.
		int i = -1;
		if (flowType != 0 && !flow.isEmpty()) {
			flow.remove(flow.size() - 1);
			i = flow.size() - 1;
			// Finds the most recent entry of the target class, searching from the top; classes are
			// compared by identity.
			while (i >= 0 && flow.get(i).getPageClass() != cls) {
				i--;
			}
			// Example: stack [Main, A, B, C], going back to A: C is removed, A is found at index
			// 1, then B is removed, leaving [Main, A] with nothing pushed. If A is absent, i ends
			// at -1, nothing more is removed and A is pushed.
			while (i >= 0 && flow.size() > i + 1) {
				flow.remove(flow.size() - 1);
			}
		}
		if (i < 0) {
			flow.add(new PageFlowEntity(cls, tabNum));
		}
		start(context, cls, animType, flowType, tabNum, closeType, properties);
	}

	private static void start(Context context, Class<?> cls, int animType, int flowType, int tabNum, int closeType,
			JEREHProperty... properties) {
		// Set before the start so the target can read it when it is created.
		PlatformConstans.CommParams.TabNum = tabNum;
		Intent intent = new Intent(context, cls);
		for (JEREHProperty property : properties) {
			intent.putExtra(property.getName(), property.getValue());
		}
		if (flowType != 0) {
			// CLEAR_TOP makes Android bring an existing instance of the target forward and close
			// the Activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
		Activity activity = (Activity) context;
		// The finish happens after startActivity and before overridePendingTransition, so the
		// chosen animation applies to this switch.
		if (closeType != 0) {
			activity.finish();
		}
		// When the screen is hosted inside a parent Activity, the transition is set on the parent.
		if (activity.getParent() != null) {
			activity = activity.getParent();
		}
		if (animType == 4) {
			activity.overridePendingTransition(flowType == 0 ? R.anim.slide_left_in : R.anim.slide_right_in,
					flowType == 0 ? R.anim.slide_left_out : R.anim.slide_right_out);
		} else if (animType == 2) {
			activity.overridePendingTransition(R.anim.push_up_in_animation, R.anim.push_up_out_animation);
		} else {
			// 0, 0 turns off the default animation.
			activity.overridePendingTransition(0, 0);
		}
	}

	/** 收藏提示：type 1 收藏成功，其余取消收藏；淡入 duration 毫秒 */
	public static void setShowAnimation(View view, int duration, int type) {
		// Only a TextView gets the text; other views just fade in.
		if (view instanceof TextView) {
			((TextView) view).setText(type == 1 ? "收藏成功" : "已取消收藏");
		}
		view.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(duration);
		view.startAnimation(animation);
	}
}
