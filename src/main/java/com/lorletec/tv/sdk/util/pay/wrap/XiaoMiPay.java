/*
 * Passes TV payments to the native side as a xiaomi_pay message carrying the order id, name and
 * amount, with subject_price set to that same amount. The outcome arrives from outside this class,
 * and non-TV devices get failure code 1 at once.
 */
package com.lorletec.tv.sdk.util.pay.wrap;

import com.lorletec.tv.sdk.core.NativeHelper;
import com.lorletec.tv.sdk.util.PostDataHandleUtil;
import com.lorletec.tv.sdk.util.pay.wrap.base.BasePay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XiaoMiPay extends BasePay {

	public XiaoMiPay(Map<String, String> params, JSONObject jObj) {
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

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("sys_order_id", sys_order_no);
		data.put("subject_name", productName);
		data.put("amount", String.valueOf(amount));
		data.put("subject_price", String.valueOf(amount));

		String json = PostDataHandleUtil.createData("xiaomi_pay", data);
		NativeHelper.postData(json);

	}

	/**
	 * 手机渠道的支付
	 */
	private void phoneChannelPay() {
		payResult(1);
	}

}
