/*
 * Reacts to the buttons of the exit dialog opened by SdkManager.confirmExit. Confirm reports code
 * 1 through onExitSuccess and cancel reports code 0 through onExitCancel, each to every registered
 * LoginCallback after a toast, and both then close the dialog.
 */
package com.privoto.def.sdk.code;

import android.view.View;

import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.code.model.LogoutInfo;
import com.privoto.def.sdk.code.callback.LoginCallback;
import com.privoto.def.sdk.code.utils.DialogHelper;

import java.util.List;

final class ExitClickListener implements View.OnClickListener {

	private SdkManager sdkManager;

	ExitClickListener(SdkManager sdkManager) {
		this.sdkManager = sdkManager;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View view) {
		LogoutInfo logoutInfo = new LogoutInfo();
		if (view.getId() == MResource.getIdByName(this.sdkManager.activity,
				"id", "lb_confirm_tv")) {
			logoutInfo.setCode(1);
			logoutInfo.setMessage("退出成功");

			T.showLong(this.sdkManager.activity, "退出成功");

			// The cast is unchecked because listeners is a raw list. addListener only adds
			// LoginCallback objects, and the list is null until SdkManager.init has created it.
			for (LoginCallback listener : (List<LoginCallback>) SdkManager.listeners) {
				listener.onExitSuccess(logoutInfo);
			}
			DialogHelper.dismissDialog();
		} else if (view.getId() == MResource.getIdByName(
				this.sdkManager.activity, "id", "lb_cancel_tv")) {
			logoutInfo.setCode(0);
			logoutInfo.setMessage("取消退出");

			T.showLong(this.sdkManager.activity, "取消退出");

			for (LoginCallback listener : (List<LoginCallback>) SdkManager.listeners) {
				listener.onExitCancel(logoutInfo);
			}
			DialogHelper.dismissDialog();
		}
	}
};
