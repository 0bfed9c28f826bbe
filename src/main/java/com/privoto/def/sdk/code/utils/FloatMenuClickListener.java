/*
 * Click handler shared by the four FloatWindow menu entries, and it does nothing unless a user is
 * logged in. Each entry first calls reset, which removes every floating window. It then opens a
 * web page or the logout prompt.
 */
package com.privoto.def.sdk.code.utils;

import android.view.View;

import com.privoto.def.sdk.code.LBAppService;

final class FloatMenuClickListener implements View.OnClickListener {

	private FloatWindow floatWindow;

	FloatMenuClickListener(FloatWindow floatWindow) {
		this.floatWindow = floatWindow;
	}

	@Override
	public final void onClick(View v) {
		if (!LBAppService.isLogin) {
			return;
		}
		// Views are matched by id, and the null checks skip any layout that was not found.
		if (floatWindow.helpLayout != null && v.getId() == floatWindow.helpLayout.getId()) {
			FloatWindow.reset();
			FloatWindow.openWebPage("帮助", "http://sdk.vendor.example/page/member/helpcenter.html");
		} else if (floatWindow.userCenterLayout != null && v.getId() == floatWindow.userCenterLayout.getId()) {
			FloatWindow.reset();
			FloatWindow.openWebPage("个人中心", FloatWindow.appendUserParams("http://sdk.vendor.example/member/beforeUserCenter_sdk.action"));
		} else if (floatWindow.logoutLayout != null && v.getId() == floatWindow.logoutLayout.getId()) {
			FloatWindow.reset();
			// Logout needs a confirmation in an overlay dialog before it takes place.
			floatWindow.showExitDialog();
		} else if (floatWindow.msgLayout != null && v.getId() == floatWindow.msgLayout.getId()) {
			FloatWindow.reset();
			FloatWindow.openWebPage("消息", FloatWindow.appendAdParams("http://gamelist.vendor.example/api/sdk/beforeAdHistory.sdo"));
		}
	}
}
