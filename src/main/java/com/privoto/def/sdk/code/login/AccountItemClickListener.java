/*
 * Handles a tap on a row of the saved-account popup by closing the popup, copying that row's
 * username and password into both form fields and into the view's currentAccount, and showing the
 * tapped row's selection marker.
 */
package com.privoto.def.sdk.code.login;

import android.view.View;
import android.widget.AdapterView;

import com.lb.sdk.utils.MResource;
import com.privoto.def.sdk.code.model.AccountInfo;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
	private AccountLoginView owner;
	AccountItemClickListener(AccountLoginView view) {
		owner = view;
	}

	public final void onItemClick(final AdapterView parent,
			final View view, final int position, final long id) {
		// 关闭用户选择
		owner.accountPopup.dismiss();
		// The position indexes owner.accountList, which is the same list the adapter renders, so
		// the row tapped and the account read always match.
		owner.selectedAccount = (AccountInfo) owner.accountList
				.get(position);
		// 设置用户选择EditText的内容
		owner.accountEdit.setText(owner.selectedAccount.getUsername());
		owner.passwordEdit.setText(owner.selectedAccount.getPassword());
		// 用户名可编辑
		owner.accountEdit.setEnabled(true);
		
		owner.currentAccount.setUsername(owner.selectedAccount
				.getUsername());
		owner.currentAccount.setPassword(owner.selectedAccount
				.getPassword());
		
		// 显示转圈
		View circleView = view.findViewById(MResource.getIdByName(AccountLoginView.activity, "id", "lb_select_circle_tv"));
		// Only the tapped row's marker is switched on here; other rows are corrected the next time
		// the adapter binds them.
		circleView.setVisibility(View.VISIBLE);
	}
}
