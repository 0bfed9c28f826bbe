/*
 * Stand-in for the VCheng (Unicom Xiaowo) TV pay SDK (billing, not rebuilt). init succeeds (code 0); a payment
 * answers onCanceled unless a test's own call to answer() chose "success" or "failed".
 */
package com.vcheng.pay;

import android.app.Activity;
import android.content.Context;

import com.tvpay.listener.IWCPayInitCallBack;
import com.vcheng.listener.VCPayResultListener;

import java.util.HashMap;

public class VCCommonSdkInterface {

    private static volatile String payAnswer = "cancel";

    /** For tests only: what the next payments answer ("success", "failed" or "cancel"). */
    public static void answer(String result) {
        payAnswer = result;
    }

    public static void init(Context context, IWCPayInitCallBack callBack) {
        callBack.onInitFinish(0, "初始化成功");
    }

    public static void pay(Activity activity, HashMap<String, Object> params, VCPayResultListener listener) {
        if ("success".equals(payAnswer)) {
            listener.onSuccess("支付成功");
        } else if ("failed".equals(payAnswer)) {
            listener.onFailed("-1", "支付失败");
        } else {
            listener.onCanceled("用户取消");
        }
    }
}
