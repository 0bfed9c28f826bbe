/*
 * Stores the name of the game object that callbacks target and declares empty hooks for key input,
 * text input, login, logout, payment results, connection changes, errors, posted data and account
 * details. A subclass overrides only the events it handles, and any hook left alone does nothing.
 */
package com.lorletec.tv.sdk.core.engine;

import android.view.KeyEvent;

import com.lorletec.tv.sdk.account.Account;

/**
 * all enginer base
 *
 */
public class BaseEngine {

    /**
     * game object name used for JNI call back
     */
    private String unityObjectName;

    public void setUnityObjectName(String name) {
        unityObjectName = name;
    }

    public String getUnityObjectName() {
        return unityObjectName;
    }

    /**
     * get key event
     *
     * @param keyEvent
     */
    public void onKeyEvent(KeyEvent keyEvent) {
    }

    /**
     * input result
     *
     * @param msgfromCP
     * @param data
     */
    public void onInputResult(String msgfromCP, String data) {
    }

    public void onLogin(Account account) {
    }

    public void onLogout(String token) {
    }

    /**
     * The payment result arrives as separate fields, with returnCode and msg describing the
     * outcome.
     */
    public void onPayResult(String userId, String productName, int money, int productCount, int unitPrice, String orderId, String callback, String custom, int returnCode, String msg) {
    }

    public void onConnect(boolean connected) {
    }

    public void onError(String error) {
    }

    public void onPostData(String info) {
    }

    public void onAccountDetail(String accountDetail) {
    }
}
