/*
 * Turns posted messages into screen changes on the handler's thread. A message with what 1 opens
 * the bank-card selection screen with its JSON string, and what 2 starts the server through the
 * pay-password screen; other codes are ignored.
 */
package com.example.zhifu_lib.until;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.zhifu_lib.Activity_Inputpaypws;
import com.example.zhifu_lib.Activity_Selectbankcard;

public class MyHandler extends Handler {

    Context context;


    public MyHandler(Context context) {
        this.context = context;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                // msg.obj must be a String or null, or this cast throws ClassCastException.
                String jsonStr = (String) msg.obj;
                // the payload carries signing keys, so only its size is logged
                Log.i("TAG", "jsonStr length====" + (jsonStr == null ? 0 : jsonStr.length()));

                //跳转到选银行的界面
                Intent intent = new Intent(context, Activity_Selectbankcard.class);
                intent.putExtra("jsonStr", jsonStr);
                context.startActivity(intent);

                break;
            case 2:
                Log.i("TAG","2222222222222");
                Activity_Inputpaypws.startServer(context);

                break;
            default:
        }
    }

}
