package com.privoto.def.sdk.code.model;

/**
 * 注销与退出结果
 */
public class LogoutInfo {

	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMessage(String msg) {
		this.msg = msg;
	}
}
