/*
 * A dialog that collects a phone number and an SMS code and uses them to log in, or, in bind mode,
 * to attach the phone to the account already logged in. The SMS button asks SMSCodeUtil for a
 * code, and the submit button sends phone and code through HttpHelper.loginByPhone. The result is
 * posted to the UI thread, where handleRegist or loginFailed closes the progress dialog. A
 * successful login saves the response Base64-encoded in the "user-cfg" preferences and passes a
 * new Account to SDKManager.
 */
package com.lorletec.tv.sdk.account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lorletec.tv.sdk.account.view.RegistLayout;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.SMSCodeUtil;
import com.lorletec.tv.sdk.util.http.HttpCallBack;
import com.lorletec.tv.sdk.util.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WorldReadableFiles")
public class RuYouRegisterDialog extends Dialog {
	/**
	 * A new progress dialog is created on each submit in regist(); loginFailed and handleRegist
	 * check it for null and isShowing before dismissing it.
	 */
	private ProgressDialog loginProgress;
	private EditText phoneInput;
	private EditText smsCodeInput;
	/**
	 * Chooses bind mode or login mode; it must be set before show(), because onCreate passes it to
	 * the layout and every handler reads it.
	 */
	private boolean isBind = false;

	public RuYouRegisterDialog(Context context) {
		super(context);
		// The dialog is not cancelable, so the layout's back button is the only way out.
		this.setCancelable(false);
	}
	
	public static void showDialog(Context context){
		
		new RuYouRegisterDialog(context).show();
	}
	
	public static void showBindDialog(Context context){
		RuYouRegisterDialog rg = new RuYouRegisterDialog(context);
		// The flag is set before show() so that onCreate already sees bind mode.
		rg.isBind = true;
		rg.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which comes later in this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 窗口全屏
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		
		RegistLayout registLayout = new RegistLayout(getContext());
		// The inputs are kept in fields so that regist() and the SMS listener can read their text
		// later.
		phoneInput = registLayout.getMobileInput();
		smsCodeInput = registLayout.getSmsCodeInput();
		registLayout.setTxtByBind(isBind);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		super.setContentView(registLayout,params);
		setAction(registLayout);
	}

	
	private void setAction(RegistLayout mView) {
		mView.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In login mode, back reopens the login dialog before this one closes; in bind
				// mode it only closes.
				if(!isBind){
					RuYouLoginDialog.showDialog(SDKManager.getInstance()
							.getActivity());
				}
				
				RuYouRegisterDialog.this.dismiss();
			}
		});

		mView.setSMSLoadListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone =phoneInput.getText().toString();
				if(TextUtils.isEmpty(phone)){
					SDKManager.getInstance().showToast("请输入手机号");
				}else{
					// A code is requested only for a non-empty number; the number's format is not
					// checked here.
					SMSCodeUtil.get(phone);
				}
			}
		});

		mView.setLoginListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regist();
			}
		});
	}

	private void regist() {
		String account = phoneInput.getText().toString();
		String code = smsCodeInput.getText().toString();
		// The phone is checked before the code, so if both are empty only the phone toast appears.
		if (TextUtils.isEmpty(account)) {
			SDKManager.getInstance().showToast("手机号不能为空");
		} else if (TextUtils.isEmpty(code)) {
			SDKManager.getInstance().showToast("验证码不能为空");
		} else {
			loginProgress = new ProgressDialog(SDKManager.getInstance().getActivity());
			if(isBind){
				loginProgress.setMessage("正在绑定...");
			}else{
				loginProgress.setMessage("正在登录...");
			}
			
			loginProgress.setCanceledOnTouchOutside(false);
			loginProgress.show();
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", account);
			params.put("smsCode", code);
			
			// Bind mode also sends the current account's uuid, its accessToken and
			// afterRecharge=true. With no account logged in, the progress dialog is closed and no
			// request is sent.
			if(isBind){
				Account acc = SDKManager.get().getContacts().getCurrentAccount();
				if(acc == null){
					loginProgress.dismiss();
					SDKManager.getInstance().showToast("请先登陆");
					return;
				}
				
				params.put("uuid", acc.uuid);
				params.put("accessToken", acc.accessToken);
				params.put("afterRecharge", "true");
				
			}
				HttpHelper.loginByPhone(params,new HttpCallBack(){

					@Override
					public void onSuccess(final JSONObject response) {
						
						try {
							// The response is tagged isBind=true before it is handled, and
							// handleRegist copies this into Account.isBind; a JSONException here
							// is only logged.
							response.put("isBind", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// handleRegist changes dialogs and views, so it is posted through runOnUi.
						SDKManager.getInstance().runOnUi(new Runnable(){

							@Override
							public void run() {
								handleRegist(response);
							}});
					}

					@Override
					public void onError(int code, String msg) {
					// loginFailed posts its own work to the UI thread.
					loginFailed();
					}});
		}
	}
	
	/**
	 * This is the shared failure path for network errors and for login responses without an
	 * accessToken; the toast text depends on the mode.
	 */
	private void loginFailed(){
		SDKManager.getInstance().runOnUi(new Runnable(){

			@Override
			public void run() {
				if(isBind){
					SDKManager.getInstance().showToast("绑定失败");
				}else{
					SDKManager.getInstance().showToast("登陆失败");
				}
				if (loginProgress != null && loginProgress.isShowing()) {
					loginProgress.dismiss();
				}
			}
		});
	}
	
	/**
	 * Both the progress dialog and this dialog are closed first. Bind mode then only shows a
	 * toast, while login mode needs a non-empty accessToken.
	 */
	private void handleRegist(JSONObject response){
		if (loginProgress != null && loginProgress.isShowing()) {
			loginProgress.dismiss();
		}
		dismiss();
		if(isBind){
			SDKManager.getInstance().showToast("绑定成功");
		}else{
			String accessToken = response.optString("accessToken");
			String nickName = response.optString("nickName");
			String uuid = response.optString("uuid");
			// optString returns "" for a missing key, so a response without accessToken goes to
			// loginFailed.
			if(TextUtils.isEmpty(accessToken)){
				loginFailed();
			}else{
				// The whole response JSON is Base64-encoded and stored under "user"; commit writes
				// it synchronously.
				String userInfo = Base64.encodeToString(response.toString().getBytes(),
						Base64.DEFAULT);
				SharedPreferences spf = SDKManager.getInstance().getActivity()
						.getSharedPreferences("user-cfg", Context.MODE_PRIVATE);
				spf.edit().putString("user", userInfo).commit();
				
				Account account = new Account();
				account.accessToken = accessToken;
				account.nickName = nickName;
				account.uuid = uuid;
				account.isBind = response.optBoolean("isBind");
				SDKManager.getInstance().showToast("登陆成功");
				SDKManager.getInstance().setAccount(account);
			}
		}
	}

}
