/*
 * On click, removes the float window's exit dialog and does nothing else.
 */
package com.privoto.def.sdk.code.utils;

import android.view.View;

final class FloatCloseClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		FloatWindow.removeExitDialog();
	}

}
