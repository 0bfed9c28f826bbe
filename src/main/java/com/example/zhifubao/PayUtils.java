package com.example.zhifubao;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：拼订单信息，在子线程调起支付宝，结果以 what=1 发给 Handler
 */
public class PayUtils {
	private static final int SDK_PAY_FLAG = 1;
	private Activity activity;
	private Handler handler;

	public PayUtils(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * subject 商品名称，body 商品详情，price 金额（元），notifyUrl 异步通知地址，outTradeNo 订单号
	 */
	public void pay(String subject, String body, String price, String notifyUrl, String outTradeNo) {
		final String payInfo = getOrderInfo(subject, body, price, notifyUrl, outTradeNo);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调用支付接口，获取支付结果
				String result = new PayTask(activity).pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private String getOrderInfo(String subject, String body, String price, String notifyUrl, String outTradeNo) {
		String orderInfo = "out_trade_no=\"" + outTradeNo + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&notify_url=\"" + notifyUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}
}
