package com.privoto.def.sdk.code.model;

import com.lb.sdk.bean.Response;

/**
 * 注销与退出结果
 */
public class LogoutInfo extends Response {

	public void setMessage(String msg) {
		setMsg(msg);
	}
}
