package com.privoto.def.sdk.code.ui;

/**
 * 验证码校验通过
 */
public interface CodeVerifyListener {

	void onCodeVerified();
}
