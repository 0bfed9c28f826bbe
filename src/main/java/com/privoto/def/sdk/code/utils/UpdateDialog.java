/*
 * Singleton update dialog. show builds the version prompt and routes every button to one
 * UpdateDialogClickListener. Choosing to update hides the prompt, reveals the download panel, and
 * both starts and binds DownloadService. Once it is bound, UpdateServiceConnection hands the
 * binder the URL, the UpdateHandler and the MessageDispatcher. The handler then turns status codes
 * and percentages into UI changes. Status codes passed to DownloadBinder.setStatus here are -1
 * when downloading or resuming, -2 on pause and -4 on cancel.
 */
package com.privoto.def.sdk.code.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;

/**
 * 更新下载弹框，开始下载后显示进度
 * 
 *
 */
@SuppressLint("HandlerLeak")
public final class UpdateDialog {
	private static UpdateDialog instance;
	private View contentView;
	private Dialog dialog;
	Context context;
	String url;
	RelativeLayout versionLayout;
	RelativeLayout downloadLayout;
	TextView updateNowButton;
	TextView sayAgainButton;
	TextView percentText;
	TextView cancelButton;
	TextView pauseButton;
	ProgressBar progressBar;
	DownloadBinder binder;
	/**
	 * Set true by UpdateServiceConnection on connect and false on disconnect. It gates both
	 * cancelDownload and unbinding.
	 */
	boolean bound;
	private View.OnClickListener clickListener = new UpdateDialogClickListener(this);

	MessageDispatcher downloadCallback = new MessageDispatcher(this);
	ServiceConnection connection = new UpdateServiceConnection(this);
	Handler handler = new UpdateHandler(this);

	public final static UpdateDialog getInstance() {
		if (instance == null) {
			instance = new UpdateDialog();
		}
		return instance;
	}

	// true 显示进度文字，false 显示暂停按钮
	static void showPercent(UpdateDialog dialog, boolean showPercent) {
		if (showPercent) {
			dialog.percentText.setVisibility(View.VISIBLE);
			dialog.pauseButton.setVisibility(View.GONE);
		} else {
			dialog.percentText.setVisibility(View.GONE);
			dialog.pauseButton.setVisibility(View.VISIBLE);
		}
	}

	static void startDownload(UpdateDialog dialog) {
		dialog.versionLayout.setVisibility(View.GONE);
		dialog.downloadLayout.setVisibility(View.VISIBLE);
		// The service is started as well as bound, so it keeps running after unbinding until it is
		// stopped. The binding delivers the binder to UpdateServiceConnection.
		Intent intent = new Intent(dialog.context, DownloadService.class);
		dialog.context.startService(intent);
		dialog.context.bindService(intent, dialog.connection,
				Context.BIND_AUTO_CREATE);
	}

	static void resumeDownload(UpdateDialog dialog) {
		// Status goes back to -1 first. If the service has not connected yet, binder is null and
		// only the status changes.
		DownloadBinder.setStatus(-1);
		if (dialog.binder != null) {
			dialog.binder.startDownloadWithNotify();
		}
	}

	public final void show(Context ctx, String downloadUrl) {
		try {
			this.url = downloadUrl;
			this.context = ctx;
			// Each call rebuilds the dialog and every view field, so the fields always point at
			// the layout shown most recently.
			dialog = new Dialog(ctx, MResource.getIdByName(ctx, "style", "default_lb_Custom_Dialog"));
			contentView = LayoutInflater.from(ctx).inflate( 
					MResource.getIdByName(ctx, "layout", "default_lb_update"), null);
			versionLayout = (RelativeLayout) contentView.findViewById(
					MResource.getIdByName(context, "id", "lb_update_version"));
			downloadLayout = (RelativeLayout) contentView.findViewById(
					MResource.getIdByName(context, "id", "lb_update_download"));
			updateNowButton = (TextView) contentView.findViewById(
					MResource.getIdByName(context, "id", "lb_update_now"));
			sayAgainButton = (TextView) contentView.findViewById(
					MResource.getIdByName(context, "id", "lb_say_again"));
			progressBar = (ProgressBar) contentView.findViewById(
					MResource.getIdByName(context, "id", "lb_progressBar"));
			percentText = (TextView) contentView.findViewById(
					MResource.getIdByName(context, "id", "lb_update_version_percent"));
			cancelButton = (TextView) contentView.findViewById(
					MResource.getIdByName(context, "id", "lb_update_cancel"));
			pauseButton = (TextView) contentView.findViewById(
					MResource.getIdByName(context, "id", "lb_update_version_pause"));
			updateNowButton.setOnClickListener(clickListener);
			sayAgainButton.setOnClickListener(clickListener);
			cancelButton.setOnClickListener(clickListener);
			percentText.setOnClickListener(clickListener);
			pauseButton.setOnClickListener(clickListener);
			// Back presses and outside taps cannot close it; only the buttons can.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(contentView);
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				// Cleared so that a repeated dismiss finds nothing showing and skips the cancel
				// and unbind.
				dialog = null;
				cancelDownload();
				if (bound) {
					context.unbindService(connection);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing until the service is connected; otherwise it records -4 before asking the
	 * binder to cancel.
	 */
	final void cancelDownload() {
		if (bound) {
			DownloadBinder.setStatus(-4);
			binder.cancelDownload();
		}
	}
}
