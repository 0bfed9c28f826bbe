/*
 * Stand-in for YSTen's game billing SDK (com.ystgame.sdk.billing.api.GameInterface; billing, not rebuilt).
 * initializeApp succeeds; doBilling answers 1 (cancelled) unless a test's own call to answer() chose another code
 * (0 paid, -1 failed, 2 still paying).
 */
package com.ystgame.sdk.billing.api;

import android.app.Activity;

public class GameInterface {

    public interface IAppUidCallback {
        void onResult(int resultCode, String appUserId);
    }

    public interface IPayCallback {
        void onResult(int resultCode, String resultIndex, Object extra);
    }

    private static volatile int billingAnswer = 1;

    /** For tests only: the code the next billings answer. */
    public static void answer(int resultCode) {
        billingAnswer = resultCode;
    }

    public static void initializeApp(Activity activity, int gameId, String gameName, String companyName,
                                     String feePoint, IAppUidCallback callback) {
        callback.onResult(0, String.valueOf(gameId));
    }

    public static void doBilling(Activity activity, boolean useSms, String billingName, String billingIndex,
                                 String billingFee, int billingCount, String extStr, String signText, IPayCallback callback) {
        callback.onResult(billingAnswer, billingIndex, null);
    }
}
