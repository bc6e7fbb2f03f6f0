/*
 * Advances an ImageIndicatorView on the main thread: loop schedules the first step, and each step
 * reschedules itself until it is disabled, out of turns or left with under two pages.
 */
package com.dorsara.platform.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * 轮播自动翻页：首次等待 start 毫秒，之后每 interval 毫秒翻到下一页（末页后回到首页），翻满 times 次停止
 */
public class AutoPlayManager {

	private final ImageIndicatorView indicatorView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean broadcastEnable;
	private int times;
	private int start;
	private int interval;

	private final Runnable next = new Runnable() {
		public void run() {
			// Checked on each step, so setBroadcastEnable(false) or times reaching 0 ends the
			// chain without reposting.
			if (!broadcastEnable || times <= 0 || indicatorView.getTotalCount() < 2) {
				return;
			}
			times--;
			// Wraps past the last page: starting on the fourth of 4 pages, 3 turns go to 0, 1, 2.
			indicatorView.setCurrentItem((indicatorView.getCurrentIndex() + 1) % indicatorView.getTotalCount());
			handler.postDelayed(this, interval);
		}
	};

	public AutoPlayManager(ImageIndicatorView indicatorView) {
		this.indicatorView = indicatorView;
	}

	public void setBroadcastEnable(boolean broadcastEnable) {
		this.broadcastEnable = broadcastEnable;
	}

	public void setBroadCastTimes(int times) {
		this.times = times;
	}

	public void setBroadcastTimeIntevel(int start, int interval) {
		this.start = start;
		this.interval = interval;
	}

	public void loop() {
		if (broadcastEnable) {
			handler.postDelayed(next, start);
		}
	}
}
