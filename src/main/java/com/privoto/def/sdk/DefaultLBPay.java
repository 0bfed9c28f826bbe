/*
 * Payment module: pay hands the parameters, together with the SessionManager singleton, to a
 * StartPayTask that is posted to the main thread. isSupportMethod answers true for every method
 * name.
 */
package com.privoto.def.sdk;

import android.app.Activity;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.PayParams;
import com.lb.sdk.listener.IPay;

/**
 * 支付模块
 *
 */
public class DefaultLBPay implements IPay {

	private Activity act;
	
	public DefaultLBPay(Activity act) {
		this.act = act;
	}

	@Override
	public boolean isSupportMethod(String method) {
		return true;
	}

	@Override
	public void pay(final PayParams params) {
		SessionManager helper = SessionManager.getInstance();
		LBSDK.getInstance().runOnMainThread(new StartPayTask(helper, params));
	}

}
