/*
 * Runnable that holds one PayParams and, when run, forwards six of its fields to SdkManager.pay.
 */
package com.privoto.def.sdk;

import com.lb.sdk.bean.PayParams;
import com.privoto.def.sdk.code.SdkManager;

/**
 * 支付接口
 * 
 */
final class StartPayTask implements Runnable {
	private final PayParams payParams;

	StartPayTask(SessionManager sessionManager, PayParams payParams) {

		this.payParams = payParams;
	}

	public final void run() {
		// The arguments go in the order role, price, server, name, description and attach, and
		// this must match the parameter order of pay.
		SdkManager.getInstance().pay(
				payParams.getRoleId(),
				payParams.getPrice(),
				payParams.getServerId(),
				payParams.getProductName(),
				payParams.getProductDesc(),
				payParams.getAttach()
		);
	}
}
