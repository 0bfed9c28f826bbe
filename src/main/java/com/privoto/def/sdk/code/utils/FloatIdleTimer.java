/*
 * Runs a fixed three-second countdown for the floating icon. If it ends while the icon is
 * undragged and in FLOAT_SINGLE, it shows the pressed image, sets FLOAT_TICK_FIX and starts a
 * FloatTickTimer.
 */
package com.privoto.def.sdk.code.utils;

import android.os.CountDownTimer;

import com.lb.sdk.utils.MResource;

final class FloatIdleTimer extends CountDownTimer {
	private final boolean toLeft;
	final FloatWindow floatWindow;

	FloatIdleTimer(FloatWindow fw, long m, long i, boolean left) {
		super(3000l, 1000l);
		this.floatWindow = fw;
		this.toLeft = left;
	}

	@Override
	public void onFinish() {
		if (!this.floatWindow.dragging
				&& this.floatWindow.displayMode == FloatState.FLOAT_SINGLE) {
			floatWindow.iconView
					.setImageResource(MResource
							.getIdByName(FloatWindow.context, "drawable", "default_lb_float_icon_press"));
			floatWindow.displayMode = FloatState.FLOAT_TICK_FIX;
			// 这里又开启一个倒计时
			new FloatTickTimer(this, 2000, 1000, toLeft).start();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// A drag or any mode other than FLOAT_SINGLE cancels the countdown, so onFinish never runs
		// for that timer.
		if (this.floatWindow.dragging
				|| this.floatWindow.displayMode != FloatState.FLOAT_SINGLE) {
			this.cancel();
		}
	}
}
