/*
 * Counts down on the ad's close button, showing the close label plus the seconds left on each
 * tick. At the end it restores the plain label and clicks the button, so whatever setCloseListener
 * attached runs.
 */
package com.privoto.def.sdk.code.login;

import android.os.CountDownTimer;
import android.widget.Button;

public final class CloseCountDownTimer extends CountDownTimer {

    private Button button;
    private String closeText="关闭";

    public CloseCountDownTimer(FloatAdView adView, Button button, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public final void onFinish() {
        button.setText(closeText);
        button.performClick();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division gives whole seconds: with 3500 ms left the button shows the label
        // followed by 3.
        button.setText(closeText + " " + (millisUntilFinished / 1000));
    }
}
