/*
 * Stand-in for ZheXin's pay SDK entry (obfuscated com.xx.g.aa; billing, not rebuilt). a(...) answers through the
 * caller's Handler with a Message whose data has int "code" and String "msg": 1 (cancelled) unless a test's own call
 * to answer() chose another code (0 paid).
 */
package com.xx.g;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class aa {

    private static volatile int payAnswer = 1;

    /** For tests only: the code the next payments answer. */
    public static void answer(int code) {
        payAnswer = code;
    }

    public static void a(Activity activity, Handler handler, String chargingPoint, int amount, Object extra) {
        Bundle data = new Bundle();
        data.putInt("code", payAnswer);
        data.putString("msg", payAnswer == 0 ? "支付成功" : "用户取消");
        Message message = handler.obtainMessage();
        message.setData(data);
        handler.sendMessage(message);
    }
}
