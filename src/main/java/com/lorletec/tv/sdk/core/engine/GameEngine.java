package com.lorletec.tv.sdk.core.engine;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.lorletec.tv.sdk.account.Account;
import com.lorletec.tv.sdk.callback.CallBackListener;
import com.lorletec.tv.sdk.callback.CallBackOnNative;
import com.lorletec.tv.sdk.callback.PayOnUICallBackListener;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.DWBReadConfigUtils;
import com.lorletec.tv.sdk.util.EventUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each event goes out in this order: CallBackOnNative, then every inner listener from SDKManager,
 * then the Unity object if its name is set. Unity receives either a plain string or JSON built
 * here.
 */
public class GameEngine extends BaseEngine {

    @Override
    public void onKeyEvent(KeyEvent keyEvent) {
// CallBackOnNative
        CallBackOnNative.OnKeyCode(keyEvent.getKeyCode(), keyEvent.getAction());
// CallBackListener
        for (CallBackListener l : SDKManager.getInstance().getInnerListeners()) {
            // Null entries in the listener list are skipped.
            if (l != null) {
                l.onKeyCode(keyEvent.getKeyCode(), keyEvent.getAction());
            }
        }

// UnityPlayer
        if (!TextUtils.isEmpty(getUnityObjectName())) {
            String eventJson = EventUtil.toJsonEvent(keyEvent.getKeyCode(), keyEvent.getAction());
            UnityPlayer.UnitySendMessage(getUnityObjectName(), "OnKeyEventCode", eventJson);
        }
    }

    @Override
    public void onInputResult(final String msgfromCP, final String data) {
// CallBackOnNative
        CallBackOnNative.OnInputRequest(msgfromCP, data);
// CallBackListener
        for (CallBackListener l : SDKManager.getInstance().getInnerListeners()) {
            if (l != null) {
                l.onInputRequest(msgfromCP, data);
            }
        }

// UnityPlayer
        if (!TextUtils.isEmpty(getUnityObjectName())) {
            JSONObject param = new JSONObject();

            try {
                // In org.json, putting a null value removes the key, so a null msgfromCP or data
                // is absent from the JSON instead of sent as null.
                param.put("index", msgfromCP);
                param.put("data", data);
            } catch (Exception e) {
            }

            UnityPlayer.UnitySendMessage(getUnityObjectName(), "OnInputResult",
                    param.toString());
        }
    }

    @Override
    public void onLogin(final Account account) {

        // The account must not be null, because it is dereferenced here before anything is
        // dispatched.
        DWBLOG.e("onLogin,user_info=" + account.toString());
// stat user info
        DWBReadConfigUtils.submitUserInfo(account, SDKManager.get().getContacts().getConfigInfo());
// CallBackOnNative
        CallBackOnNative.OnLogin(account.accessToken, account.uuid);
// CallBackListener
        for (final CallBackListener l : SDKManager.getInstance().getInnerListeners()) {
            if (l != null) {
                // isLoginOnUI decides whether listeners get onLogin posted through runOnUi or
                // called on this thread. A posted call may run after the Unity message and after
                // the wait cache is cleared below.
                if (SDKManager.get().getContacts().getConfigInfo().isLoginOnUI()) {
                    SDKManager.get().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            l.onLogin(account.accessToken, account.uuid);
                        }
                    });
                } else {
                    l.onLogin(account.accessToken, account.uuid);
                }
            }
        }

// UnityPlayer
        if (!TextUtils.isEmpty(getUnityObjectName())) {
            JSONObject param = new JSONObject();

            try {
                param.put("token", account.accessToken);
                param.put("uid", account.uuid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            UnityPlayer.UnitySendMessage(getUnityObjectName(), "OnLogin", param.toString());
        }

// clear cp for onLogin cache
        SDKManager.getInstance().clearCpWatiForOnLogin();
    }

    @Override
    public void onLogout(final String token) {

        DWBLOG.e("onLogout,token=" + token);

        // The current account is cleared before any callback runs, so a listener handling logout
        // already sees no account.
        SDKManager.getInstance().getContacts().setCurrentAccount(null);

// CallBackOnNative
        CallBackOnNative.OnLogout(token);
// CallBackListener
        for (final CallBackListener l : SDKManager.getInstance().getInnerListeners()) {
            // The same isLoginOnUI flag that governs login also governs logout delivery.
            if (SDKManager.get().getContacts().getConfigInfo().isLoginOnUI()) {
                SDKManager.get().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        l.onLogout(token);
                    }
                });
            } else {
                l.onLogout(token);
            }
        }

// UnityPlayer
        if (!TextUtils.isEmpty(getUnityObjectName())) {
            // The token is sent as a raw string, not wrapped in JSON.
            UnityPlayer.UnitySendMessage(getUnityObjectName(), "OnLogout", token);
        }
    }

    @Override
    public void onPayResult(final String userId, final String productName, final int money, final int productCount, final int unitPrice, final String orderId, final String callback,
                            final String custom, final int returnCode, final String msg) {

        DWBLOG.e("onPayResult start.returnCode=" + returnCode);

// CallBackOnNative
        CallBackOnNative.OnPayResult(userId, productName, money, productCount, unitPrice, orderId, callback, custom, returnCode, msg);

        DWBLOG.e("onPayResult CallBackOnNative.");
// CallBackListener
        for (final CallBackListener l : SDKManager.getInstance().getInnerListeners()) {
            if (l == null) {
                continue;
            }

            DWBLOG.e("onPayResult CallBackListener.");

            // Delivery goes through the UI thread for a PayOnUICallBackListener, or for every
            // listener when dwb_pay_callback_onui is 1.
            if (l instanceof PayOnUICallBackListener ||
                    SDKManager.get().getContacts().getConfigInfo().dwb_pay_callback_onui == 1) {

                DWBLOG.e("onPayResult CallBackListener on UI");

                SDKManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        l.onPayResult(userId, productName, money, productCount, unitPrice, orderId, callback, custom, returnCode, msg);
                    }
                });

            } else {
                l.onPayResult(userId, productName, money, productCount, unitPrice, orderId, callback, custom, returnCode, msg);
            }
        }


// UnityPlayer
        if (!TextUtils.isEmpty(getUnityObjectName())) {
            JSONObject param = new JSONObject();
            try {
                param.put("userId", userId);
                param.put("productName", productName);
                // The int fields become JSON numbers. Any null String field, such as orderId,
                // leaves its key out.
                param.put("money", money);
                param.put("productCount", productCount);
                param.put("unitPrice", unitPrice);
                param.put("orderId", orderId);
                param.put("callback", callback);
                param.put("custom", custom);
                param.put("returnCode", returnCode);
                param.put("msg", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String payResult = param.toString();

            DWBLOG.e("onPayResult UnityPlayer gameObjName：" + getUnityObjectName());

            DWBLOG.e("onPayResult UnityPlayer.：" + payResult);

            UnityPlayer.UnitySendMessage(getUnityObjectName(), "OnPayResult", payResult);
        }
    }

    @Override
    public void onConnect(final boolean connected) {
// CallBackOnNative
        CallBackOnNative.OnConnect(connected);
// CallBackListener
        for (CallBackListener l : SDKManager.getInstance().getInnerListeners()) {
            if (l != null) {
                l.onConnect(connected);
            }
        }
// UnityPlayer
        if (!TextUtils.isEmpty(getUnityObjectName())) {
            // Unity receives the text "true" or "false".
            UnityPlayer.UnitySendMessage(getUnityObjectName(), "OnConnect",
                    String.valueOf(connected));
        }
    }

    @Override
    public void onError(final String error) {
// CallBackOnNative
        CallBackOnNative.OnError(error);
// CallBackListener
        for (CallBackListener l : SDKManager.getInstance().getInnerListeners()) {
            if (l != null) {
                l.onError(error);
            }
        }
// UnityPlayer
        if (!TextUtils.isEmpty(getUnityObjectName())) {
            UnityPlayer.UnitySendMessage(getUnityObjectName(), "OnError", error);
        }
    }

    @Override
    public void onPostData(final String info) {

        DWBLOG.e(info);

        CallBackOnNative.OnPostData(info);
// CallBackListener
        for (CallBackListener l : SDKManager.getInstance().getInnerListeners()) {
            if (l != null) {
                l.onPostData(info);
            }
        }
// UnityPlayer
        if (!TextUtils.isEmpty(getUnityObjectName())) {
            UnityPlayer.UnitySendMessage(getUnityObjectName(), "OnPostData", info);
        }
    }

    @Override
    public void onAccountDetail(String info) {
        DWBLOG.e(info);
        CallBackOnNative.OnPostData(info);
// UnityPlayer
        if (!TextUtils.isEmpty(getUnityObjectName())) {
            // The detail string is passed to Unity unchanged.
            UnityPlayer.UnitySendMessage(getUnityObjectName(), "OnAccountDetail", info);
        }

    }
}
