package com.privoto.def.sdk.code.model;

/**
 * 支付失败或取消信息
 */
public class PayResultInfo {

	private int code;
	private String msg;
	private float money;
	private Object data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}


	public void setMoney(float money) {
		this.money = money;
	}

	public Object getData() {
		return data;
	}
}
