/*
 * Statistics entry point whose run does no upload itself. It only queues an UploadUserDataTask on
 * ThreadPoolManager, handing it the same data and activity.
 */
package com.privoto.def.sdk;

import android.app.Activity;

import com.lb.sdk.bean.UserExtraData;
import com.lb.sdk.utils.ThreadPoolManager;

/**
 * 统计接口
 * 
 */
final class UserDataTask implements Runnable {

	private final UserExtraData userData;
	private final Activity activity;

	UserDataTask(SessionManager sessionManager,UserExtraData userData,Activity activity) {
		this.userData=userData;
		this.activity=activity;
	}

	public final void run() {
		ThreadPoolManager.getInstance().addTask(
				new UploadUserDataTask(this,this.userData,this.activity));
	}

}
