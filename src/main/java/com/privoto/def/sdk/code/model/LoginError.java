package com.privoto.def.sdk.code.model;

/**
 * 登录失败信息
 */
public class LoginError {

	private final int code;
	private final String msg;

	public LoginError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
