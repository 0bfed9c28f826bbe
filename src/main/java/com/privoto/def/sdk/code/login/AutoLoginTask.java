/*
 * Logs in with whatever the account and password fields hold when it runs, trimmed;
 * LoadLocalAccountTask posts it after a delay.
 */
package com.privoto.def.sdk.code.login;

/**
 * 加载界面完成后的自动登陆操作类
 * 
 */
final class AutoLoginTask implements Runnable {
	private AccountLoginView owner;
	AutoLoginTask(AccountLoginView view) {
		owner = view;
	}

	public final void run() {
			owner.login(owner.accountEdit.getText().toString().trim(), owner
					.passwordEdit.getText().toString().trim());
	}
}
