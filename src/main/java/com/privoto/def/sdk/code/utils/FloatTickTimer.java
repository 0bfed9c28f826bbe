/*
 * This is the second stage of the icon's idle sequence, started by FloatIdleTimer, and it always
 * lasts two seconds. If the icon is still undragged in FLOAT_TICK_FIX when it ends, it swaps in
 * the left or right edge image and plays a short slide and fade toward that side, then sets
 * FLOAT_TICK. Drag state and display mode are read from the FloatWindow reached through the parent
 * timer. Any tick that sees a drag or another mode cancels it.
 */
package com.privoto.def.sdk.code.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.lb.sdk.utils.MResource;

final class FloatTickTimer extends CountDownTimer {
	private FloatIdleTimer parent;
	private final boolean toLeft;

	FloatTickTimer(FloatIdleTimer fit, long m, long i, boolean left) {
		super(2000, 1000);
		this.parent = fit;
		this.toLeft = left;
	}

	@Override
	public void onFinish() {
		if (!this.parent.floatWindow.dragging && 
				this.parent.floatWindow.displayMode == FloatState.FLOAT_TICK_FIX) {
			if (toLeft) {
				parent.floatWindow.iconView.setImageResource(MResource.getIdByName(
						FloatWindow.context, "drawable", "default_lb_float_icon_left"));
				View view = parent.floatWindow.iconView;
				AnimationSet animationSet = new AnimationSet(false);

				// Left edge: a 1 ms jump 50 px right, then a 200 ms eased slide 50 px left held at
				// its end, alongside a 100 ms fade-in from transparent.
				TranslateAnimation offset = new TranslateAnimation(0, 50, 0, 0);
				offset.setDuration(1);
				animationSet.addAnimation(offset);

				TranslateAnimation slideBack = new TranslateAnimation(0, -50, 0, 0);
				slideBack.setDuration(200);
				slideBack.setFillAfter(true);
				slideBack.setInterpolator(new AccelerateDecelerateInterpolator());
				animationSet.addAnimation(slideBack);

				AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
				alphaAnimation.setDuration(100);
				animationSet.addAnimation(alphaAnimation);
				view.startAnimation(animationSet);
			} else {
				parent.floatWindow.iconView.setImageResource(MResource.getIdByName(
						FloatWindow.context, "drawable", "default_lb_float_icon_right"));
				View view = parent.floatWindow.iconView;
				AnimationSet animationSet = new AnimationSet(false);

				// Mirror of the left case: the jump goes 50 px left and the slide goes 50 px
				// right.
				TranslateAnimation offset = new TranslateAnimation(0, -50, 0, 0);
				offset.setDuration(1);
				animationSet.addAnimation(offset);

				TranslateAnimation slideBack = new TranslateAnimation(0, 50, 0, 0);
				slideBack.setDuration(200);
				slideBack.setFillAfter(true);
				slideBack.setInterpolator(new AccelerateDecelerateInterpolator());
				animationSet.addAnimation(slideBack);

				AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
				alphaAnimation.setDuration(100);
				animationSet.addAnimation(alphaAnimation);
				view.startAnimation(animationSet);
			}
			this.parent.floatWindow.displayMode = FloatState.FLOAT_TICK;
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Cancelling here skips onFinish, so the edge image and FLOAT_TICK are applied only if
		// nothing changed for the full two seconds.
		if (this.parent.floatWindow.dragging || this.parent.floatWindow.displayMode != FloatState.FLOAT_TICK_FIX) {
			this.cancel();
		}
	}

}
