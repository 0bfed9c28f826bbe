/*
 * Asks the server to delete one device-login record, sending the id as the only parameter.
 */
package com.privoto.def.sdk.code.login;

import com.privoto.def.sdk.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除用户表中的记录一个
 * 
 */
final class RemoveAccountTask implements Runnable {

	private final String accountId;

	RemoveAccountTask(final AccountLoginView accountLoginView, final String accountId) {
		this.accountId = accountId;
	}

	/**
	 * The response from deleteImeiLoginInfo is not examined.
	 */
	public final void run() {
		final Map map = new HashMap();
		map.put("id", accountId);
		ApiClient.getInstance(AccountLoginView.activity).deleteImeiLoginInfo(map);
	}
}
