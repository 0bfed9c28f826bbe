/*
 * Stand-in for the VCheng (Unicom Xiaowo) pay SDK's result listener (billing, not rebuilt).
 */
package com.vcheng.listener;

public interface VCPayResultListener {

    void onSuccess(String message);

    void onFailed(String code, String message);

    void onCanceled(String message);
}
