/*
 * Handles the yst pay type without making any payment: both the TV and the non-TV branch report
 * failure code 1 right away.
 */
package com.lorletec.tv.sdk.util.pay.wrap;

import com.lorletec.tv.sdk.util.pay.wrap.base.BasePay;

import java.util.Map;

import org.json.JSONObject;

public class YSTPay extends BasePay {

	public YSTPay(Map<String, String> params, JSONObject jObj) {
		super(params, jObj);
	}

	@Override
	public void pay() {
		if (isTV()) {
			tvChannelPay();
		} else {
			phoneChannelPay();
		}
	}

	private void tvChannelPay() {
		payResult(1);
	}

	/**
	 * 手机渠道的支付
	 */
	private void phoneChannelPay() {
		payResult(1);
	}

}
