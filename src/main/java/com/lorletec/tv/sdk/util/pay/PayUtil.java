/*
 * Starts a purchase and delivers its single result. pay rejects calls that come too soon after the
 * last accepted one, builds a signed RuYouPayHold and starts order creation. The shared static
 * basePay holds the pending payment. onPayResult reports to it, clears it and closes the paying
 * dialog, so a result that arrives with nothing pending is ignored.
 */
package com.lorletec.tv.sdk.util.pay;

import com.lorletec.tv.sdk.account.PayingDialog;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.pay.wrap.base.BasePay;

public class PayUtil {
	static BasePay basePay;

	private static long last_pay_time;

	/**
	 * @return 三秒钟之内只能支付一次，被拦截时返回false
	 */
	public static boolean pay(String subject, int amount, int subjectNum, int subjectPrice, String cpOrderId, String chargingPoint, String cpNotifyUrl, String extInfo) {
		// 防止三秒钟之内的重复支付操作
		long cur = System.currentTimeMillis() / 1000;
		boolean pay = false;
		// Time is counted in whole seconds. If the last accepted call was at t=10, calls at t=11
		// to t=13 are rejected, since 13-10=3 is not greater than 3, and a call at t=14 goes
		// through.
		if (cur - last_pay_time > 3) {
			pay = true;
			last_pay_time = cur;
			DWBLOG.e("pay ...");

			String appsecret = SDKManager.get().getContacts().getConfigInfo().dwb_appsecret;

			RuYouPayHold payHold = new RuYouPayHold(appsecret, subject, amount, subjectNum, subjectPrice, cpOrderId, chargingPoint, cpNotifyUrl, extInfo);

			payHold.pay();
		}
		return pay;
	}

	public static void payDone() {
		onPayResult(2);
		basePay = null;
	}

	public static synchronized void onPayResult(int resultCode) {
		if (basePay != null) {
			basePay.submitPayResult(resultCode);

			String data = "";
			switch (resultCode) {
			case 0:
				data = "支付成功";
				break;
			default:
				data = "支付取消";
				break;
			}
			basePay.onPayResult(resultCode, data);
			// Clearing it makes any second result for the same payment do nothing.
			basePay = null;
			PayingDialog.dismissDialog();
		}
	}
}
