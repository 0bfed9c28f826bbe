/*
 * Stand-in for SwiftPass's pay SDK (com.switfpass.pay, a vendor jar; billing, not rebuilt): the WeChat H5 pay call.
 * It opens no payment and answers "not paid".
 */
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

    public static Result unifiedH5Pay(Activity activity, RequestMsg msg) {
        return new Result(-1, "未支付");
    }
}
