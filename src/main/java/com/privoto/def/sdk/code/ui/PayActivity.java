package com.privoto.def.sdk.code.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.privoto.def.sdk.code.login.PayView;

import java.util.List;

/**
 * 支付界面
 */
public class PayActivity extends Activity {

	public static List listeners;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new PayView(this, listeners).getView());
	}
}
