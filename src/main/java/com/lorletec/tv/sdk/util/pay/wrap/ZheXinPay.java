/*
 * On TV devices, sends order data as a "zhexin_pay" message through NativeHelper.postData and
 * reports failure if the send fails. On phones, it calls aa.a with the activity, a Handler, the
 * charging point and the amount; the Handler turns the returned Bundle into payResult. Code 0
 * counts as success; any other code or a null bundle counts as failure. phone_channel_init must
 * supply PayAgent with its JSON config on the UI thread before the phone path is used.
 */
package com.lorletec.tv.sdk.util.pay.wrap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qy.pay.listener.PayAgent;
import com.xx.g.aa;
import com.lorletec.tv.sdk.core.NativeHelper;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.PostDataHandleUtil;
import com.lorletec.tv.sdk.util.http.HttpHelper;
import com.lorletec.tv.sdk.util.pay.PayUtil;
import com.lorletec.tv.sdk.util.pay.wrap.base.BasePay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZheXinPay extends BasePay {
	Handler payHandler;

	public ZheXinPay(Map<String, String> param, JSONObject order2) {
		super(param, order2);
	}
	@Override
	public void pay() {
		if(isTV()){
			tvChannelPay();
		}else{
			// Runs on the UI thread because phoneChannelPay creates a Handler with no Looper
			// argument, which binds to the calling thread's Looper.
			SDKManager.get().runOnUi(new Runnable() {
				@Override
				public void run() {
					phoneChannelPay();
				}
			});
		}
	}
	
	
	private void tvChannelPay() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sys_order_id", sys_order_no);
		param.put("orderNumber", sys_order_no);
		param.put("chargingPoint", chargingPoint);
		param.put("amount", String.valueOf(amount));
		param.put("subject_price", String.valueOf(amount));
		param.put("subject_name", productName);
		
		String data = PostDataHandleUtil.createData("zhexin_pay", param);
		boolean sendResult = NativeHelper.postData(data);
		if(!sendResult){
			PayUtil.onPayResult(1);
		}
	}

	private void phoneChannelPay() {
		DWBLOG.e("zhexin paying..");
		try {
			// Kept in a field so the Handler stays referenced while aa.a reports back
			// asynchronously.
			payHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					Bundle bundle = msg.getData();
					
					DWBLOG.e("zhexin pay result." + bundle);
					
					if(bundle != null) {
						// The -1 default means a bundle without "code" is treated as a failure,
						// the same as any nonzero code.
						int code = bundle.getInt("code", -1);
						bundle.getString("msg");
						
						if(code == 0) {
							
							payResult(0);
						} else {
							payResult(1);
						}
					} else {
						payResult(1);
					}
				}
			};
			aa.a(SDKManager.get().getActivity(), payHandler, chargingPoint,
					amount, null);
		} catch (Exception e) {
			DWBLOG.e("zhexin pay err.");
			payResult(1);
		}
	}

	@Override
	public void payResult(int resultCode) {
		super.payResult(resultCode);
		DWBLOG.e("zheixn 支付结果：" + resultCode);
	}
	
	@Override
	public void submitPayResult(int result) {
		HttpHelper.submitPayResult(result,"zhexin",sys_order_no,String.valueOf(amount));
	}
	public static void phone_channel_init(final String json) {
		// A null or empty config skips initialisation entirely and reports no result.
		if(!TextUtils.isEmpty(json)){
			SDKManager.get().runOnUi(new Runnable() {
				
				@Override
				public void run() {
					try {
						
						PayAgent.init(SDKManager.get().getActivity().getApplicationContext(),json);
					} catch (Exception e) {
						PayUtil.onPayResult(1);
					}
				}
			});
		}
	}
}
