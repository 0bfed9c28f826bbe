/*
 * Pays through the iflytek UBP SDK, which needs a two-stage initialisation once per process before
 * the first payment. pay() runs on the UI thread. When the static hasInited is false, it first
 * prepares UBP with the application context, then initialises the pay controller with the
 * activity. On success it sets the flag and calls pay() again to reach the real payment. The TV
 * branch builds the UBP parameters from the order number and chargingPoint, and non-TV devices
 * always get failure code 1.
 */
package com.lorletec.tv.sdk.util.pay.wrap;

import android.app.Activity;
import android.app.Application;

import com.iflytek.pay.SDKPayType;
import com.iflytek.pay.ubpcallback.IInitCallback;
import com.iflytek.pay.ubpcallback.IPayCallback;
import com.iflytek.pay.ubpcallback.IPrepareCallback;
import com.iflytek.ubplib.UBP;
import com.iflytek.ubplib.model.SDKParams;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.pay.wrap.base.BasePay;

import java.util.Map;

import org.json.JSONObject;

public class KeDaXunFeiPay extends BasePay {

	public KeDaXunFeiPay(Map<String, String> params, JSONObject jObj) {
		super(params, jObj);
	}

	/**
	 * Static, so one initialisation serves later payments in the same process. It goes back to
	 * false only when the second stage fails.
	 */
	private static boolean hasInited = false;

	private static final String APP_ID = "YOUR_APP_ID";
	private static final String APP_KEY = "YOUR_APP_KEY";

	@Override
	public void pay() {
		DWBLOG.e("start pay");

		SDKManager.get().runOnUi(new Runnable() {

			@Override
			public void run() {
				if (hasInited) {
					if (isTV()) {
						tvChannelPay();
					} else {
						phoneChannelPay();
					}
				} else {
					// While not yet initialised, the payment continues only through the init
					// callbacks, which call pay() again on success or report code 1.
					initStepOneInApplication();
				}
			}
		});
	}

	// 第一步：用Application上下文进行预初始化
	private void initStepOneInApplication() {
		// 开启调试开关
		UBP.setDebug(true);

		Application app = SDKManager.get().getActivity().getApplication();
		UBP.init(app.getApplicationContext());

		SDKParams params = new SDKParams();
		params.setContext(app.getApplicationContext());
		// 开始预初始化环境
		UBP.getPrepareCtrl(SDKPayType.P_SDK_Sole).prepare(params.build(), new IPrepareCallback() {

			@Override
			public void onSuccess(Map<String, Object> data) {
				// The second stage needs the Activity, so it runs only after preparation with the
				// application context has succeeded.
				initStepTowInActivity();
			}

			@Override
			public void onFailed(Map<String, Object> data) {
				DWBLOG.e("科大讯飞初始化支付失败");
				payResult(1);
			}
		});
	}

	// 第二步：用Activity进行支付初始化，成功后继续支付
	private void initStepTowInActivity() {
		SDKParams params = new SDKParams();
		Activity mActivity = SDKManager.get().getActivity();
		params.setContext(mActivity);
		// 设置TJLTpay支付引擎的key集合
		params.setKeyValue("tjlt_appkey", APP_KEY);
		params.setKeyValue("tjlt_appid", APP_ID);

		UBP.getPayCtrl(SDKPayType.P_SDK_Sole).init(params.build(), new IInitCallback() {
			@Override
			public void onSuccess(Map<String, Object> data) {
				hasInited = true;
				// Calling pay() again now takes the hasInited branch and starts the actual
				// payment.
				pay();
				// 初始化命令成功回调
				notifyCilent();
			}

			@Override
			public void onFailed(Map<String, Object> data) {
				hasInited = false;
				DWBLOG.e("科大讯飞第二部初始化异常");
				payResult(1);

			}
		});
	}

	private void notifyCilent() {

	}

	private void tvChannelPay() {
		SDKParams params = new SDKParams();
		Activity mActivity = SDKManager.getInstance().getActivity();
		params.setActivity(mActivity);
		params.setUserId(user_id);

		// 自定义字符串：appkey=...|orderno=...
		StringBuilder sb = new StringBuilder();
		// For appkey A and order 42 the custom string is appkey=A|orderno=42.
		sb.append("appkey").append("=").append(SDKManager.get().getContacts().getConfigInfo().dwb_appkey);
		sb.append("|").append("orderno").append("=").append(sys_order_no);
		params.setCustom(sb.toString());

		// chargingPoint由&分开依次为 productid, feecodeid
		String[] datas = chargingPoint.split("&");
		// For example, 1001&2002 gives product id 1001 and fee code 2002. An empty chargingPoint
		// splits into a single part and fails with code 1, and any parts after the second are
		// ignored.
		if (datas.length < 2) {
			payResult(1);
			return;
		}

		params.setFeecodeId(datas[1]);
		params.setKeyValue("tjlt_is_subs_pay", false);
		params.setKeyValue("tjlt_productid", datas[0]);
		params.setKeyValue("tjlt_contentId", "");
		//设置商品名称
		params.setProductName(productName);
		// 设置商品价格
		params.setKeyValue("PayPrice", amount);

		UBP.getPayCtrl(SDKPayType.P_SDK_Sole).pay(params.build(), new IPayCallback() {
			@Override
			public void onSuccess(Map<String, Object> data) {
				// 支付成功回调
				payResult(0);
			}

			@Override
			public void onFailed(Map<String, Object> data) {
				payResult(1);
				// 支付失败回调
			}

			@Override
			public void onCancel(Map<String, Object> data) {
				payResult(2);
				// 支付取消回调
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
