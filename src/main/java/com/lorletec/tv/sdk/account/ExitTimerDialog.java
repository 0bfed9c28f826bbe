/*
 * Shows a non-cancellable, borderless fullscreen dialog that counts down from TIMER, then closes
 * itself and calls SDKManager exit. startTimer runs a background thread that posts one message per
 * second to handler, and each message's what field carries the remaining count. The handler either
 * updates the ExitTimerLayout text or, on a negative count, ends the countdown. exitTimerLayout is
 * created in setExitDialog, so the timer must start after it, which is the order that method uses.
 */
package com.lorletec.tv.sdk.account;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorletec.tv.sdk.account.view.ExitTimerLayout;
import com.lorletec.tv.sdk.core.manager.SDKManager;

    public class ExitTimerDialog extends Dialog {

    /**
     * Starting count in seconds. The dialog closes about TIMER + 1 seconds after startTimer,
     * because the thread also waits after posting 0.
     */
    public static final int TIMER = 5;
    ExitTimerLayout exitTimerLayout;

    public static void showDialog(Context context) {
        new ExitTimerDialog(context).show();
    }

    public ExitTimerDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
    }

    public ExitTimerDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0))); //Make the background transparent
        setExitDialog();
    }

    private void setExitDialog() {
        exitTimerLayout = new ExitTimerLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setContentView(exitTimerLayout, params);
        exitTimerLayout.setText(TIMER);
        startTimer();
    }

    /**
     * Created with the no-argument constructor while the dialog is being constructed, so messages
     * are handled on the constructing thread's looper; this is what lets handleMessage touch the
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what<0){
                dismiss();
                SDKManager.getInstance().exit();
            }else {
                exitTimerLayout.setText(msg.what);
            }
        }
    };


    /**
     * Trace with TIMER 5: it posts 5, 4, 3, 2, 1, 0 and finally -1, sleeping one second after
     * each, and --num then reaches -2 and the loop ends. An interrupt only shortens that one wait.
     */
    public void startTimer() {
        new Thread(){
            @Override
            public void run() {
                int num = TIMER;
                do {
                    handler.sendEmptyMessage(num);
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (--num >= -1);
            }
        }.start();
    }
}
