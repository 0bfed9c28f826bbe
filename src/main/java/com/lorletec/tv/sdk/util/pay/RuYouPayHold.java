/*
 * Turns the caller's purchase arguments into a signed parameter map and asks the server to create
 * an order. The server's reply is passed to the payment wrapper named by its pay_type. The
 * constructor sets PayUtil.basePay to a BasePay built from the same map and an empty reply. This
 * lets a failure before any wrapper is chosen still reach a pending payment through
 * PayUtil.onPayResult. Once a wrapper is chosen, it replaces that field and runs the rest of the
 * payment.
 */
package com.lorletec.tv.sdk.util.pay;

import android.text.TextUtils;

import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.Sign;
import com.lorletec.tv.sdk.util.http.HttpCallBack;
import com.lorletec.tv.sdk.util.http.HttpHelper;
import com.lorletec.tv.sdk.util.pay.wrap.DWBPay;
import com.lorletec.tv.sdk.util.pay.wrap.KeDaXunFeiPay;
import com.lorletec.tv.sdk.util.pay.wrap.LianTongXWPay;
import com.lorletec.tv.sdk.util.pay.wrap.UnknowPay;
import com.lorletec.tv.sdk.util.pay.wrap.XiaoMiPay;
import com.lorletec.tv.sdk.util.pay.wrap.YSTPay;
import com.lorletec.tv.sdk.util.pay.wrap.YSTenPay;
import com.lorletec.tv.sdk.util.pay.wrap.YiJiePay;
import com.lorletec.tv.sdk.util.pay.wrap.ZheXinPay;
import com.lorletec.tv.sdk.util.pay.wrap.base.BasePay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RuYouPayHold {
	/**
	 * Shared by the signature, the order request and every wrapper. subject, chargingPoint,
	 * notifyUrl and custom are stored as empty strings when empty or null, while cpOrderId is
	 * stored exactly as given.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	/**
	 * These are the pay_type strings compared in handleCreateOrderResult. Note that PAY_TYPE_JSYD
	 * holds jsdx and selects KeDaXunFeiPay.
	 */
	public static final String PAY_TYPE_DWB = "dwb";
	public static final String PAY_TYPE_YST = "yst";
	public static final String PAY_TYPE_ZHEXIN = "zhexin";
	public static final String PAY_TYPE_YIJIE = "yijie";
	public static final String PAY_TYPE_JSYD = "jsdx";
	public static final String PAY_TYPE_LIANTONG_XW = "xiaowo";
	public static final String PAY_TYPE_YSTEN = "yishiteng";
	public static final String PAY_TYPE_XIAOMI = "xiaomi";

	public RuYouPayHold(String appSecret, String subject, int amount, int subjectNum, int subjectPrice, String cpOrderId, String chargingPoint, String cpNotifyUrl, String extInfo) {
		if (TextUtils.isEmpty(subject)) {
			params.put("subject", "");
		} else {
			params.put("subject", subject);
		}
		if (TextUtils.isEmpty(chargingPoint)) {
			params.put("chargingPoint", "");
		} else {
			params.put("chargingPoint", chargingPoint);
		}
		params.put("amount", String.valueOf(amount));
		params.put("personalUserUuid", SDKManager.get().getContacts().getCurrentAccount().uuid);
		params.put("subjectNum", String.valueOf(subjectNum));
		params.put("subjectPrice", String.valueOf(subjectPrice));
		params.put("cpOrderId", cpOrderId);
		if (TextUtils.isEmpty(cpNotifyUrl)) {
			params.put("notifyUrl", "");
		} else {
			params.put("notifyUrl", cpNotifyUrl);
		}

		if (TextUtils.isEmpty(extInfo)) {
			params.put("custom", "");
		} else {
			params.put("custom", extInfo);
		}

		params.put("appKey", SDKManager.get().getContacts().getConfigInfo().dwb_appkey);
		params.put("gameChannelCode", SDKManager.get().getContacts().getConfigInfo().dwb_game_channel);
		params.put("sdkVersion", "2.6.13");

		// Signing has to follow every other put, because the sign is computed over the map as it
		// stands here and is then added under its own key.
		String sign = Sign.sign(params, appSecret);
		params.put("sign", sign);

		// Gives PayUtil a pending payment before the order exists, so onPayResult(1) from a failed
		// order request has something to report to.
		PayUtil.basePay = new BasePay(params, new JSONObject());
	}

	public void pay() {
		HttpHelper.createOrder(params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jObj) {
				// Only the exact string SUCCESS counts. A missing result reads as an empty string
				// and ends in failure code 1.
				String result = jObj.optString("result");
				if ("SUCCESS".equals(result)) {
					handleCreateOrderResult(jObj);
				} else {
					DWBLOG.e("create order err.");
					PayUtil.onPayResult(1);
				}
			}

			@Override
			public void onError(int errorCode, String msg) {
				DWBLOG.e("create order err.");
				PayUtil.onPayResult(1);
			}
		});
	}

	private void handleCreateOrderResult(JSONObject jObj) {
		// 根据服务端返回的支付类型选择对应的支付渠道
		String payType = jObj.optString("pay_type");
		// optString returns an empty string for a missing key, so a reply with no pay_type fails
		// here.
		if (TextUtils.isEmpty(payType)) {
			DWBLOG.e("无法支持该支付类型：" + payType);
			PayUtil.onPayResult(1);
		} else if ("none".equals(payType)) {
			DWBLOG.e("不支付");
			PayUtil.onPayResult(1);
		} else {
			// Any non-empty type not listed below falls through to UnknowPay instead of failing.
			BasePay mBasePay = null;
			if (PAY_TYPE_YST.equals(payType)) {
				mBasePay = new YSTPay(params, jObj);
			} else if (PAY_TYPE_DWB.equals(payType)) {
				mBasePay = new DWBPay(params, jObj);
			} else if (PAY_TYPE_ZHEXIN.equals(payType)) {
				mBasePay = new ZheXinPay(params, jObj);
			} else if (PAY_TYPE_YIJIE.equals(payType)) {
				mBasePay = new YiJiePay(params, jObj);
			} else if (PAY_TYPE_JSYD.equals(payType)) {
				mBasePay = new KeDaXunFeiPay(params, jObj);
			} else if (PAY_TYPE_LIANTONG_XW.equals(payType)) {
				mBasePay = new LianTongXWPay(params, jObj);
			} else if (PAY_TYPE_YSTEN.equals(payType)) {
				mBasePay = new YSTenPay(params, jObj);
			} else if (PAY_TYPE_XIAOMI.equals(payType)) {
				mBasePay = new XiaoMiPay(params, jObj);
			} else {
				mBasePay = new UnknowPay(params, jObj);
			}

			// Set before pay() so that PayUtil.onPayResult reports to this wrapper even if pay
			// finishes synchronously.
			PayUtil.basePay = mBasePay;
			mBasePay.pay();
		}

	}

}
