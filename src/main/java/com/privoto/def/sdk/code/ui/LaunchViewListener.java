package com.privoto.def.sdk.code.ui;

/**
 * 启动广告结束
 */
public interface LaunchViewListener {

	void onLaunchFinished();
}
