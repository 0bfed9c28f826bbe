/*
 * Stand-in for SwiftPass's pay SDK (com.switfpass.pay, a vendor jar; billing, not rebuilt): the WeChat H5 pay call.
 * It opens no payment and answers "not paid"; the requests it was handed are kept in `requests` for a run to see.
 */
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayPlugin {

    /** The pay requests handed over, in order. */
    public static final List<RequestMsg> requests = Collections.synchronizedList(new ArrayList<RequestMsg>());

    public static Result unifiedH5Pay(Activity activity, RequestMsg msg) {
        requests.add(msg);
        return new Result(-1, "未支付");
    }
}
