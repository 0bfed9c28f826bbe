/*
 * Forwards a numeric message code to the owning UpdateDialog's handler as an empty message.
 */
package com.privoto.def.sdk.code.utils;

public class MessageDispatcher {
	final UpdateDialog host;

	MessageDispatcher(UpdateDialog dialog) {
		this.host = dialog;
	}


	/**
	 * @param message  消息编号，交给界面的Handler处理
	 * @Title: dispatchMessage
	 */
	public void dispatchMessage(Object message) {
		// The argument must be an Integer: any other type throws ClassCastException, and null
		// throws NullPointerException when unboxed.
		int messageId = (Integer) message;
		host.handler.sendEmptyMessage(messageId);
	}


}
