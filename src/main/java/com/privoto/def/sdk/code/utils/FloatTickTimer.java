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

				TranslateAnimation ta11 = new TranslateAnimation(0, 50, 0, 0);
				ta11.setDuration(1);
				animationSet.addAnimation(ta11);

				TranslateAnimation ta12 = new TranslateAnimation(0, -50, 0, 0);
				ta12.setDuration(200);
				ta12.setFillAfter(true);
				ta12.setInterpolator(new AccelerateDecelerateInterpolator());
				animationSet.addAnimation(ta12);

				AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
				alphaAnimation.setDuration(100);
				animationSet.addAnimation(alphaAnimation);
				view.startAnimation(animationSet);
			} else {
				parent.floatWindow.iconView.setImageResource(MResource.getIdByName(
						FloatWindow.context, "drawable", "default_lb_float_icon_right"));
				View view = parent.floatWindow.iconView;
				AnimationSet animationSet = new AnimationSet(false);

				TranslateAnimation ta11 = new TranslateAnimation(0, -50, 0, 0);
				ta11.setDuration(1);
				animationSet.addAnimation(ta11);

				TranslateAnimation ta12 = new TranslateAnimation(0, 50, 0, 0);
				ta12.setDuration(200);
				ta12.setFillAfter(true);
				ta12.setInterpolator(new AccelerateDecelerateInterpolator());
				animationSet.addAnimation(ta12);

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
		if (this.parent.floatWindow.dragging || this.parent.floatWindow.displayMode != FloatState.FLOAT_TICK_FIX) {
			this.cancel();
		}
	}

}
