/*
 * On click, calls FloatWindow.getInstance with the shared context, then removes the exit dialog.
 */
package com.privoto.def.sdk.code.utils;

import android.view.View;

final class FloatCloseCancelListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		FloatWindow.getInstance(FloatWindow.context);
		FloatWindow.removeExitDialog();
	}

}
