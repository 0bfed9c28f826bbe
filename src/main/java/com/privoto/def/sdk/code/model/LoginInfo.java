package com.privoto.def.sdk.code.model;

/**
 * 登录成功信息：登录时间、签名、用户名
 */
public class LoginInfo {

	private String loginTime;
	private String sign;
	private String username;

	public String getLoginTime() {
		return loginTime;
	}

	public void setTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
