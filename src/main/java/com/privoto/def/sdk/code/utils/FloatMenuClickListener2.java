package com.privoto.def.sdk.code.utils;

import android.view.View;

final class FloatMenuClickListener2 implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		FloatWindow.getInstance(FloatWindow.context);
		FloatWindow.removeExitDialog();
	}

}
