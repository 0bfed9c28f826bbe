package com.privoto.def.sdk.code.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.privoto.def.sdk.code.callback.LoginCallback;
import com.privoto.def.sdk.code.login.AccountLoginView;
import com.privoto.def.sdk.code.login.CaptchaView;
import com.privoto.def.sdk.code.login.FloatAdView;
import com.privoto.def.sdk.code.login.LoginManager;
import com.privoto.def.sdk.code.model.LoginInfo;

import java.util.List;

/**
 * 登录界面：账号登录、验证码后一键注册，登录成功后显示贴片广告
 */
public class LoginActivity extends Activity implements LoginRetryCallback, SdkLoginSuccessListener,
		LaunchViewListener, CodeVerifyListener, RegisterListener {

	public static List listeners;

	public static SdkLoginSuccessListener sdkLoginSuccess;

	public static LaunchViewListener launchViewListener;

	public static CountDownTimer timeClock;

	private AccountLoginView loginView;

	private LoginManager loginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loginView = new AccountLoginView(this, listeners, this, this);
		loginView.setRegisterClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setContentView(new CaptchaView(LoginActivity.this, LoginActivity.this).getView());
			}
		});
		setContentView(loginView.getView());
	}

	@Override
	public void onCodeVerified() {
		setContentView(loginView.getView());
		loginManager = new LoginManager(this, loginView);
		loginManager.register(this);
	}

	@Override
	public void onRegisterSuccess() {
		loginManager.loginSuccess();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoginSuccess(LoginInfo loginResult) {
		for (LoginCallback callback : (List<LoginCallback>) listeners) {
			callback.onLoginSuccess(loginResult);
		}
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		FloatAdView adView = new FloatAdView(this, this);
		adView.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLaunchFinished();
			}
		});
		setContentView(adView.getView());
	}

	@Override
	public void onLaunchFinished() {
		if (timeClock != null) {
			timeClock.cancel();
		}
		finish();
	}

	@Override
	public void onRetryLimitReached() {
		finish();
	}
}
