/*
 * Runs the blocking Alipay PayTask.pay call on a worker thread and forwards its result string to
 * PayView.resultHandler as message 1000, which PayResultHandler parses.
 */
package com.privoto.def.sdk.code.login;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付任务，
 * 
 */
final class PayRunnable implements Runnable{
	
	private final String orderInfo;

	private PayView payView;
	
	
	/**
	 * @param payView
	 * @param orderInfo
	 */
	PayRunnable(PayView payView, String orderInfo) {
		this.payView = payView;
		this.orderInfo = orderInfo;
	}

	/** 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		  PayTask alipay = new PayTask(PayView.activity);
          String result = alipay.pay(orderInfo,true);
          Message msg = new Message();
          msg.what = 1000;
          msg.obj = result;
          // sendMessage moves the result onto the handler's thread, where the callbacks run and
          // the activity is finished.
          payView.resultHandler.sendMessage(msg);
	}
}
