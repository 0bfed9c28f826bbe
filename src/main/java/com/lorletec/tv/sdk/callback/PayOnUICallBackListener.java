package com.lorletec.tv.sdk.callback;

/**
 * 支付结果在UI线程回调的监听
 */
public interface PayOnUICallBackListener extends CallBackListener {
}
