/*
 * Stand-in for ZheXin's PayAgent (billing, not rebuilt): init takes the channel's configuration; nothing to set up here.
 */
package com.qy.pay.listener;

import android.content.Context;

public class PayAgent {

    public static void init(Context context, String json) {
    }
}
