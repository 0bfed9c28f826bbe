package com.privoto.def.sdk.code.model;

/**
 * 支付成功信息
 */
public class PayInfo {

	private int money;
	private String msg;
	private Object data;

	public void setMoney(int money) {
		this.money = money;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMessage(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}
}
