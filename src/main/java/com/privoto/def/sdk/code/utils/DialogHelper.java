/*
 * Shows and dismisses one application-wide dialog. It is either a non-cancelable loading box with
 * a spinning icon or an exit confirmation with two buttons. Both show methods build a fresh Dialog
 * into the same static field, so whichever was shown last is the one that dismissLoading or
 * dismissDialog closes. The loading flag tracks whether a loading box is up. Every method catches
 * and prints exceptions, so a failed inflate or show leaves no dialog rather than crashing.
 */
package com.privoto.def.sdk.code.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;

@SuppressLint("NewApi")
public final class DialogHelper {

	/**
	 * Views from the most recently inflated layout; each show call reassigns them.
	 */
	private static View dialogView;
	private static TextView messageView;

	private static Dialog dialog;

	private static TextView alertView;
	private static TextView confirmView;
	private static TextView cancelView;

	/**
	 * Set true by showLoading and cleared by either dismiss method, including when it is an exit
	 * dialog being closed.
	 */
	public static boolean loading = false;

	// 加载中旋转的图标
	private static ImageView circleImage;

	/**
	 * 消除加载框并停止旋转动画
	 */
	public static void dismissLoading() {

		try {
			// Nothing happens unless a dialog is currently showing; clearing the reference
			// afterwards makes a second call a no-op.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				circleImage.clearAnimation();
				dialog = null;
				loading = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLoading(Context context, String message) {

		try {
			int resId = MResource.getIdByName(context,
					"style", "default_lb_Custom_Dialog");
			dialog = new Dialog(context, resId);
			dialogView = LayoutInflater.from(context).inflate(
					MResource.getIdByName(context,
							"layout", "default_lb_loading"), null);

			circleImage = (ImageView) dialogView.findViewById(MResource.getIdByName(
					context, "id", "lb_circle_iv"));

			// Neither the back key nor an outside touch closes it; only dismissLoading or
			// dismissDialog does.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			messageView = (TextView) dialogView.findViewById(MResource
					.getIdByName(context, "id", "lb_msg_tv"));
			dialog.setContentView(dialogView);
			loading = true;
			// An empty message keeps the text already defined in the layout.
			if (!"".equals(message)) {
				messageView.setText(message);
			}

			if (dialog != null && !dialog.isShowing()) {
				// The animation starts just before show, so the icon is already spinning when the
				// box appears.
				circleImage.startAnimation(createRotateAnimation());
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示退出确认框
	 */
	public static void showExitDialog(Context context, String message,
									  boolean cancelable, View.OnClickListener onClickListener) {

		try {
			int resId = MResource.getIdByName(context,
					"style", "default_lb_Custom_Dialog");
			dialog = new Dialog(context, resId);
			dialogView = LayoutInflater.from(context).inflate(
					MResource.getIdByName(context,
							"layout", "default_lb_float_exit"), null);
			messageView = (TextView) dialogView.findViewById(MResource
					.getIdByName(context, "id", "lb_msg_tv"));
			alertView = (TextView) dialogView.findViewById(MResource
					.getIdByName(context, "id", "lb_alert_msg_tv"));
			confirmView = (TextView) dialogView.findViewById(MResource
					.getIdByName(context, "id", "lb_confirm_tv"));
			cancelView = (TextView) dialogView.findViewById(MResource
					.getIdByName(context, "id", "lb_cancel_tv"));
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(dialogView);

			if (!"".equals(message)) {
				messageView.setText(message);
			}
			// Only the main message is shown; the alert line is hidden.
			alertView.setVisibility(View.GONE);
			// Confirm and cancel share one listener, which must tell them apart by the clicked
			// view.
			confirmView.setOnClickListener(onClickListener);
			cancelView.setOnClickListener(onClickListener);

			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消除对话框
	 */
	public static void dismissDialog() {

		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
				loading = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建旋转动画
	 */
	public static Animation createRotateAnimation() {
		// Rotates from 0 to 355 degrees around the view's center at constant speed, one turn per
		// 888 ms, repeating forever from the start angle.
		RotateAnimation ra = new RotateAnimation(0, 355,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setInterpolator(new LinearInterpolator());
		// 设置动画执行的时间
		ra.setDuration(888);
		// 设置重复次数
		ra.setRepeatCount(Animation.INFINITE);
		// 不延迟开始
		ra.setStartOffset(0);
		// 设置动画重复模式，重新开始
		ra.setRepeatMode(Animation.RESTART);
		return ra;
	}

}
