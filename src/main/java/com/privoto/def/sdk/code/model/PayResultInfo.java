package com.privoto.def.sdk.code.model;

import com.lb.sdk.bean.Response;

/**
 * 支付失败或取消信息
 */
public class PayResultInfo extends Response {

	private float money;

	public void setMoney(float money) {
		this.money = money;
	}
}
