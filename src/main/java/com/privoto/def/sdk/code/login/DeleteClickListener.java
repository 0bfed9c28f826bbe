/*
 * Handles a tap on a row's delete area by opening a confirmation dialog whose buttons go to a
 * DeleteConfirmListener with the same row position.
 */
package com.privoto.def.sdk.code.login;

import android.view.View;

import com.privoto.def.sdk.code.utils.DialogHelper;

/**
 * 用户的列表删除图标的点击事件处理
 * 
 */
final class DeleteClickListener implements
		View.OnClickListener {
	/**
	 * This field is package-visible so DeleteConfirmListener can reach the owner view through the
	 * adapter.
	 */
	final AccountListAdapter adapter;
	private final int position;
	DeleteClickListener(final AccountListAdapter adapter,
			final int position) {
		this.adapter = adapter;
		this.position = position;
	}
	public final void onClick(final View v) {
		DialogHelper
				.showExitDialog(
						AccountLoginView.activity,
						"确认删除吗？",
						true,
						new DeleteConfirmListener(this, position));
	}
}
