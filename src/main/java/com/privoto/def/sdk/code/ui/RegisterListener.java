package com.privoto.def.sdk.code.ui;

/**
 * 一键注册成功
 */
public interface RegisterListener {

	void onRegisterSuccess();
}
