/*
 * Moves the highlight colour to the line under the focused field and hides a field's hint while it
 * has focus, keeping the hint text in the view's tag so it can be put back when focus leaves.
 */
package com.privoto.def.sdk.code.login;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

/**
 * focus获得失去的事件处理
 */
final class FocusHintListener implements View.OnFocusChangeListener {

	private AccountLoginView owner;
	FocusHintListener(AccountLoginView view) {
		owner = view;
	}

	public final void onFocusChange(final View v, boolean hasFocus) {
		EditText editText = (EditText) v;
		// 如果获得焦点
		if (hasFocus) {
			// 隐藏提示数据
			if (editText.getId() == owner.accountEdit.getId()) {
				// Only these two fields change the line colours; any other EditText using this
				// listener just has its hint hidden.
				owner.usernameLine.setBackgroundColor(Color.parseColor("#f0e125"));
				owner.passwordLine.setBackgroundColor(Color.parseColor("#bebeb9"));
			}
			if (editText.getId() == owner.passwordEdit.getId()) {
				owner.usernameLine.setBackgroundColor(Color.parseColor("#bebeb9"));
				owner.passwordLine.setBackgroundColor(Color.parseColor("#f0e125"));
			}
			
			// The else branch reads back the tag set here, so a field must have gained focus
			// before it can lose it, and it must have a hint when it does.
			editText.setTag(editText.getHint().toString());
			editText.setHint(null);
		} else {
			// 显示提示数据
			editText.setHint(editText.getTag().toString());
		}
	}
}
