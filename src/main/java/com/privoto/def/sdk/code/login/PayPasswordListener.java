/*
 * Handles the two buttons of the "set payment password" dialog that PayPasswordCheckTask shows.
 * Both buttons dismiss the dialog, and the confirm button also opens the user-centre page with the
 * logged-in user's parameters appended.
 */
package com.privoto.def.sdk.code.login;

import android.view.View;

import com.lb.sdk.utils.MResource;
import com.privoto.def.sdk.code.utils.DialogHelper;

/**
 * 支付密码设置监听事件
 * 
 */
final class PayPasswordListener implements View.OnClickListener{
	
	PayPasswordCheckTask task;

	/**
	 * @param task
	 */
	PayPasswordListener(PayPasswordCheckTask task) {
		this.task = task;
	}

	/** 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// The clicked id is compared with ids resolved by name through MResource on each click;
		// views with any other id are ignored.
		if (v.getId() == MResource.getIdByName(PayView.activity, "id", "lb_confirm_tv")) {
			DialogHelper.dismissDialog();
			task.payView.openWebPage("个人中心", PayView.appendUserParams("http://sdk.gamecenter.example/member/beforeUserCenter_sdk.action"));
    	} else if (v.getId() == MResource.getIdByName(PayView.activity, "id", "lb_cancel_tv")) {
    		DialogHelper.dismissDialog();
        }
	}
}
