/*
 * Stand-in for iFlytek UBP's IInitCallback (billing, not rebuilt).
 */
package com.iflytek.pay.ubpcallback;

import java.util.Map;

public interface IInitCallback {

    void onSuccess(Map<String, Object> data);

    void onFailed(Map<String, Object> data);
}
