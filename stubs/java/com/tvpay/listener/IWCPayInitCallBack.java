/*
 * Stand-in for the Unicom Xiaowo TV pay SDK's init callback (billing, not rebuilt).
 */
package com.tvpay.listener;

public interface IWCPayInitCallBack {

    void onInitFinish(int resultCode, String message);
}
