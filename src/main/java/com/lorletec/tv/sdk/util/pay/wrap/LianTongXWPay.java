/*
 * Pays through VCCommonSdkInterface, which is initialised once per process with the application
 * context. When the static hasInitOK is set, pay() goes straight to realPay. Otherwise it
 * initialises on the UI thread and continues into realPay from the init callback. On TV the pay
 * call runs on the UI thread with product name, amount and custom data, and the success, failure
 * and cancel callbacks map to codes 0, 1 and 2. Non-TV devices always get 1.
 */
package com.lorletec.tv.sdk.util.pay.wrap;

import com.tvpay.listener.IWCPayInitCallBack;
import com.vcheng.listener.VCPayResultListener;
import com.vcheng.pay.VCCommonSdkInterface;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.pay.wrap.base.BasePay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LianTongXWPay extends BasePay {

	public LianTongXWPay(Map<String, String> params, JSONObject jObj) {
		super(params, jObj);
	}

	/**
	 * Static and never reset, so one successful init is reused by every later payment.
	 */
	private static boolean hasInitOK = false;

	@Override
	public void pay() {
		if (hasInitOK) {
			realPay();
		} else {
			init();
		}
	}

	private void init() {
		SDKManager.get().runOnUi(new Runnable() {

			@Override
			public void run() {
				VCCommonSdkInterface.init(SDKManager.get().getActivity().getApplicationContext(), new IWCPayInitCallBack() {
					@Override
					public void onInitFinish(int resultcode, String s) {
						//SDK初始化接入结果回调,resultcode为0时，说明初始化成功
						if (resultcode == 0) {
							hasInitOK = true;
							realPay();
						} else {
							payResult(1);
						}
						DWBLOG.e("xwlt init finish:s="+s);
					}
				});
			}
		});
	}

	private void realPay() {
		if (isTV()) {
			tvChannelPay();
		} else {
			phoneChannelPay();
		}
	}

	private void tvChannelPay() {
		SDKManager.get().runOnUi(new Runnable() {

			@Override
			public void run() {

				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("propName", productName);
                map.put("propPrice", amount);
				map.put("exData", custom);
				map.put("customAccount", "");
				VCCommonSdkInterface.pay(SDKManager.get().getActivity(), map, new VCPayResultListener() {
					@Override
					public void onSuccess(String message) {
						payResult(0);
					}

					@Override
					public void onFailed(String code, String message) {
						payResult(1);
					}

					@Override
					public void onCanceled(String message) {
						payResult(2);
					}
				});
			}
		});
	}

	/**
	 * 手机渠道的支付
	 */
	private void phoneChannelPay() {
		payResult(1);
	}
}
