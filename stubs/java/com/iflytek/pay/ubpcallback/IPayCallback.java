/*
 * Stand-in for iFlytek UBP's IPayCallback (billing, not rebuilt).
 */
package com.iflytek.pay.ubpcallback;

import java.util.Map;

public interface IPayCallback {

    void onSuccess(Map<String, Object> data);

    void onFailed(Map<String, Object> data);

    void onCancel(Map<String, Object> data);
}
