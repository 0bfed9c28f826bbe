package com.privoto.def.sdk.code.ui;

/**
 * 登录失败次数超过上限
 */
public interface LoginRetryCallback {

	void onRetryLimitReached();
}
