/*
 * A screen that asks for a fingerprint as soon as it opens and returns the outcome to its caller.
 * A match sets RESULT_OK and finishes. A sensor error shows its text, sets RESULT_CANCELED and
 * finishes. A non-matching finger only shows a toast while the sensor keeps listening. The cancel
 * button closes the screen and cancels the request through the shared CancellationSignal.
 */
package com.example.zhifu_lib;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

public class ActivityFingerPay extends Activity{
	
	private static final String TAG = "finger_log";
	
	/**
	 * Matched in onActivityResult to recognise the reply from the device-credential screen.
	 */
	private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 0;
	
	private TextView tvCancel;
	FingerprintManagerCompat fingerprintManagerCompat;
	KeyguardManager mKeyManager;
	CancellationSignal mCancellationSignal;
	boolean mSelfCancelled;
	
	FingerprintManagerCompat.AuthenticationCallback authenticationCallback = new FingerprintManagerCompat.AuthenticationCallback() {
		@Override
		public void onAuthenticationError(int errMsgId, CharSequence errString) {
			super.onAuthenticationError(errMsgId, errString);
			Toast.makeText(ActivityFingerPay.this, errString, Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED, null);
			finish();
		}
		
		@Override
		public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
			super.onAuthenticationHelp(helpMsgId, helpString);
		}
		
		@Override
		public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
			super.onAuthenticationSucceeded(result);
			Toast.makeText(ActivityFingerPay.this, "指纹识别成功", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK, null);
			finish();
		}
		
		@Override
		public void onAuthenticationFailed() {
			super.onAuthenticationFailed();
			Toast.makeText(ActivityFingerPay.this, "指纹识别失败", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_fingerpay);
		fingerprintManagerCompat = FingerprintManagerCompat.from(this);
		mKeyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		initView();
		startListening();
	}
	
	private void initView() {
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				stopListening();
			}
		});
	}
	
	public void startListening() {
		mCancellationSignal = new CancellationSignal();
		mSelfCancelled = false;
		// A null crypto object means the result is not tied to a key. The new Handler is made on
		// the main thread, so callbacks arrive there.
		fingerprintManagerCompat.authenticate(null, 0, mCancellationSignal, authenticationCallback, new Handler());
		
	}
	
	public void stopListening() {
		// Setting the signal to null after cancel makes a second call do nothing.
		if (mCancellationSignal != null) {
			mSelfCancelled = true;
			mCancellationSignal.cancel();
			mCancellationSignal = null;
		}
	} 
	
	
	
	private void showAuthenticationScreen() {
		// The keyguard returns null when no secure lock screen is set, and in that case nothing is
		// launched.
		Intent intent = mKeyManager.createConfirmDeviceCredentialIntent("指纹识别", "输入手机解锁密码");
		if (intent != null) {
			startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only shows a toast. The result this activity returns to its own caller is left
		// unchanged.
		if (requestCode == REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, "识别成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "识别失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
