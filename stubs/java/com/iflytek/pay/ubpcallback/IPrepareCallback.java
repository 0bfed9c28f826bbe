/*
 * Stand-in for iFlytek UBP's IPrepareCallback (billing, not rebuilt).
 */
package com.iflytek.pay.ubpcallback;

import java.util.Map;

public interface IPrepareCallback {

    void onSuccess(Map<String, Object> data);

    void onFailed(Map<String, Object> data);
}
