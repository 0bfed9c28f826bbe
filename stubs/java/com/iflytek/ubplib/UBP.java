/*
 * Stand-in for iFlytek's UBP pay SDK (billing, not rebuilt). Preparing and initialising succeed; a payment answers
 * "cancelled" through IPayCallback.onCancel unless a test's own call to answer() chose "success" or "failed".
 */
package com.iflytek.ubplib;

import android.content.Context;

import com.iflytek.pay.SDKPayType;
import com.iflytek.pay.ubpcallback.IInitCallback;
import com.iflytek.pay.ubpcallback.IPayCallback;
import com.iflytek.pay.ubpcallback.IPrepareCallback;

import java.util.HashMap;
import java.util.Map;

public class UBP {

    private static volatile String payAnswer = "cancel";

    /** For tests only: what the next payments answer ("success", "failed" or "cancel"). */
    public static void answer(String result) {
        payAnswer = result;
    }

    public static void setDebug(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static PrepareCtrl getPrepareCtrl(SDKPayType type) {
        return new PrepareCtrl();
    }

    public static PayCtrl getPayCtrl(SDKPayType type) {
        return new PayCtrl();
    }

    public static class PrepareCtrl {
        public void prepare(Map<String, Object> params, IPrepareCallback callback) {
            callback.onSuccess(new HashMap<String, Object>());
        }
    }

    public static class PayCtrl {
        public void init(Map<String, Object> params, IInitCallback callback) {
            callback.onSuccess(new HashMap<String, Object>());
        }

        public void pay(Map<String, Object> params, IPayCallback callback) {
            Map<String, Object> data = new HashMap<String, Object>(params);
            if ("success".equals(payAnswer)) {
                callback.onSuccess(data);
            } else if ("failed".equals(payAnswer)) {
                callback.onFailed(data);
            } else {
                callback.onCancel(data);
            }
        }
    }
}
