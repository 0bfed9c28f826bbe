/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask (billing, not rebuilt). pay() answers in Alipay's result format,
 * "not paid" (6001, the user cancelled) unless a test's own call to answer() chose another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payments answer ("9000" paid, "6001" cancelled, "4000" failed). */
    public static void answer(String status) {
        resultStatus = status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String memo = "9000".equals(resultStatus) ? "支付成功" : "6001".equals(resultStatus) ? "用户中途取消" : "支付失败";
        String result = "9000".equals(resultStatus) ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
