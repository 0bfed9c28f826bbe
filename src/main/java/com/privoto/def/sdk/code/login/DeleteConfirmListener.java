/*
 * Handles the delete confirmation dialog. On confirm it removes the account at the stored position
 * from the form when it is the one shown, from the server when it has a login id, from the local
 * database and from the in-memory list. It then refreshes the popup, or closes it when no accounts
 * remain. Cancel only closes the dialog.
 */
package com.privoto.def.sdk.code.login;

import android.view.View;
import android.widget.RelativeLayout;

import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.ThreadPoolManager;
import com.privoto.def.sdk.code.model.AccountInfo;
import com.privoto.def.sdk.code.data.db.AccountDatabase;
import com.privoto.def.sdk.code.utils.DialogHelper;

/**
 * 确认删除用户
 * 
 */
final class DeleteConfirmListener implements
		View.OnClickListener {

	private DeleteClickListener clickSource;
	private final int position;

	DeleteConfirmListener(final DeleteClickListener clickListener,
			final int position) {
		clickSource = clickListener;
		this.position = position;
	}

	/**
	 * The button is identified by resource id; any id other than lb_confirm_tv or lb_cancel_tv
	 * leaves the dialog open.
	 */
	public final void onClick(final View v) {
		// 确认删除用户
		if (v.getId() == MResource.getIdByName(AccountLoginView.activity, "id", "lb_confirm_tv")) {
			String currentUsername = clickSource.adapter.owner.accountEdit.getText().toString().trim();
			String toRemoveUsername = ((AccountInfo) clickSource.adapter.owner.accountList.get(position)).getUsername();
			// If the account being deleted is the one in the form, both fields are cleared.
			if (currentUsername.equals(toRemoveUsername)) {
				clickSource.adapter.owner.accountEdit.setText("");
				clickSource.adapter.owner.passwordEdit.setText("");
			}

			// 服务器账号删除
			String loginId = ((AccountInfo) clickSource.adapter.owner.accountList.get(position)).getLoginImeiId();
			// The server delete is queued only for a non-null, non-empty login id; it is handed to
			// ThreadPoolManager rather than run in this handler.
			if (!(loginId != null && !"".equals(loginId))) { // ID不存在时不到服务器删除
			} else {
				ThreadPoolManager.getInstance().addTask(new RemoveAccountTask(clickSource.adapter.owner, loginId));
			}

			// 本地数据库删除
			AccountDatabase.getInstance(AccountLoginView.activity).deleteAccount(
					((AccountInfo) clickSource.adapter.owner.accountList.get(position)).getUsername());
			// The database entry is looked up by position before the list entry is removed,
			// because afterwards that index points at the next account; for example, removing
			// position 1 of 3 shifts the old position 2 to 1.
			clickSource.adapter.owner.accountList.remove(position);
			// When the last account is removed, the selector is hidden and the popup is closed
			// instead of refreshed.
			if (clickSource.adapter.owner.accountList.size() == 0) {
				clickSource.adapter.owner.userSelectLayout
						.setVisibility(RelativeLayout.INVISIBLE);
				clickSource.adapter.owner.accountPopup.dismiss();
			} else {
				if (clickSource.adapter.owner.accountAdapter != null) {
					clickSource.adapter.owner.accountAdapter
							.notifyDataSetChanged();
				}
			}
			DialogHelper.dismissDialog();
		} else if (v.getId() == MResource.getIdByName(AccountLoginView.activity, "id", "lb_cancel_tv")) {
			// 取消删除
			DialogHelper.dismissDialog();
		}
	}
}
