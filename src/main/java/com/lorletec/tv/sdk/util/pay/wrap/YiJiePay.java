/*
 * On TV devices, sends the order's charging point, server order number, product name and amount as
 * a "yijie_pay" message through NativeHelper.postData, and reports failure (code 1) only if that
 * send fails. On other devices it reports failure at once. submitPayResult passes the outcome to
 * the server tagged "yijie".
 */
package com.lorletec.tv.sdk.util.pay.wrap;

import com.lorletec.tv.sdk.core.NativeHelper;
import com.lorletec.tv.sdk.util.PostDataHandleUtil;
import com.lorletec.tv.sdk.util.http.HttpHelper;
import com.lorletec.tv.sdk.util.pay.PayUtil;
import com.lorletec.tv.sdk.util.pay.wrap.base.BasePay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YiJiePay extends BasePay {

	public YiJiePay(Map<String, String> param, JSONObject order2) {
		super(param, order2);
	}
	@Override
	public void pay() {
		if(isTV()){
			tvChannelPay();
		}else{
			phoneChannelPay();
		}
	}
	private void tvChannelPay() {
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("fee_point", chargingPoint);
		param.put("sys_order_id", sys_order_no);
		param.put("subject_name", productName);
		// Both subject_price and amount carry the total amount field, not subjectPrice.
		param.put("subject_price", String.valueOf(amount));
		param.put("amount", String.valueOf(amount));
		boolean sendResult = NativeHelper.postData(PostDataHandleUtil.createData("yijie_pay", param));
		if(!sendResult){
			PayUtil.onPayResult(1);
		}
	}

	private void phoneChannelPay() {
		PayUtil.onPayResult(1);
	}

	@Override
	public void submitPayResult(int result) {
		HttpHelper.submitPayResult(result,"yijie",sys_order_no,String.valueOf(amount));
	}
}
