package com.privoto.def.sdk.code.model;

import com.lb.sdk.bean.Response;

/**
 * 支付成功信息
 */
public class PayInfo extends Response {

	private int money;

	public void setMoney(int money) {
		this.money = money;
	}

	public void setMessage(String msg) {
		setMsg(msg);
	}
}
