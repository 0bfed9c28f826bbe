/*
 * Runs a device login from a non-cancellable fullscreen LoginLayout. The quick-enter button signs
 * the device MAC address and sends it through HttpHelper.login, while the register button swaps
 * this dialog for RuYouRegisterDialog. Network callbacks move back to the UI thread through
 * SDKManager.runOnUi before touching views. A response with an access token is saved
 * Base64-encoded in the "user-cfg" preferences, an Account is set on SDKManager and the dialog
 * closes; any other outcome shows a failure toast and leaves the dialog open.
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

import com.lorletec.tv.sdk.account.view.LoginLayout;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.NetworkUtil;
import com.lorletec.tv.sdk.util.Sign;
import com.lorletec.tv.sdk.util.http.HttpCallBack;
import com.lorletec.tv.sdk.util.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WorldReadableFiles")
public class RuYouLoginDialog extends Dialog {

    /**
     * Shown for the length of one login request; loginFailed and the success path each dismiss it
     * if it is still showing.
     */
    private ProgressDialog loginProgress;

    public static void showDialog(Context context) {
        RuYouLoginDialog ruYouLoginDialog = new RuYouLoginDialog(context);
        ruYouLoginDialog.show();
    }

    public RuYouLoginDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);

    }

    public RuYouLoginDialog(Context context) {
        super(context);
        setCancelable(false);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0))); //Make the background transparent
        setLoginDialog();
    }

    private void setLoginDialog() {
        LoginLayout loginLayout = new LoginLayout(getContext());
        loginLayout.setQuickEnterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regist();
            }
        });
        loginLayout.setRegistListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                RuYouRegisterDialog.showDialog(getContext());
            }
        });

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setContentView(loginLayout, params);
    }

    /**
     * Each click builds a new ProgressDialog and sends a new request.
     */
    private void regist() {
        loginProgress = new ProgressDialog(getContext());
        loginProgress.setMessage("正在登录...");
        loginProgress.setCanceledOnTouchOutside(false);
        loginProgress.show();
        String mac = NetworkUtil.getMac(getContext());
        Map<String, String> paramToSign = new HashMap<>();
        paramToSign.put("mac", mac);
        // The signature is computed while the map holds only mac, so the sign entry is not part of
        // its own input.
        String sign = Sign.sign(paramToSign, "YOUR_SIGN_KEY");
        paramToSign.put("sign", sign);
        HttpHelper.login(paramToSign, new HttpCallBack() {
            @Override
            public void onSuccess(final JSONObject object) {
                try {
                    // Added before handleRegist so the saved copy of the response also carries
                    // isBind false.
                    object.put("isBind",false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before the progress is dismissed; on an empty token it calls
                        // loginFailed, which also dismisses the progress if it is still showing.
                        handleRegist(object);
                        if (loginProgress != null && loginProgress.isShowing()) {
                            loginProgress.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                loginFailed();
            }
        });

    }

    private void loginFailed() {
        SDKManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                SDKManager.getInstance().showToast("登陆失败");
                if (loginProgress != null && loginProgress.isShowing()) {
                    loginProgress.dismiss();
                }
            }
        });
    }

    /**
     * A missing or empty accessToken counts as a failure, since optString returns an empty string
     * for an absent key.
     */
    private void handleRegist(JSONObject response) {
        final String accessToken = response.optString("accessToken");
        final String nickName = response.optString("nickName");
        String uuid = response.optString("uuid");
        if (TextUtils.isEmpty(accessToken)) {
            loginFailed();
        } else {
            // The whole response JSON is stored, not just the parsed fields, and commit writes it
            // synchronously before the account is set.
            String userInfo = Base64.encodeToString(response.toString().getBytes(), Base64.DEFAULT);
            SharedPreferences spf = SDKManager.getInstance().getActivity().getSharedPreferences("user-cfg", Context.MODE_PRIVATE);
            spf.edit().putString("user", userInfo).commit();
            final Account account = new Account();
            account.accessToken = accessToken;
            account.nickName = nickName;
            account.uuid = uuid;
            account.isBind= false;
            SDKManager.getInstance().setAccount(account);
            SDKManager.getInstance().showToast("登陆成功");
            dismiss();
        }

    }
}
