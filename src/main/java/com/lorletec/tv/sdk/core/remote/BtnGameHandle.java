/*
 * Turns remote keys 1, 3 and D-pad center into taps at fixed screen positions, scaled by the game
 * size that TVGameManager reports. Each tap is a down and an up event, posted back to back to the
 * handler when the key is pressed. Releasing the key sends nothing, and other keys are ignored.
 */
package com.lorletec.tv.sdk.core.remote;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorletec.tv.sdk.core.manager.TVGameManager;
import com.lorletec.tv.sdk.util.EventUtil;

public class BtnGameHandle extends BaseGameHandle {
    public BtnGameHandle(Handler handler, String appkey) {
        super(handler, appkey);
    }

    /**
     * Returns false for every key, including the three it acts on.
     */
    @Override
    public boolean handleByGame(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_1: {
                Key1(event);
            }
            break;
            case KeyEvent.KEYCODE_3: {
                Key3(event);
            }
            break;
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                OK(event);
            }
            break;
        }
        return false;
    }

    /**
     * Positions are fractions of the game size. With a 1920x1080 game this tap lands at about
     * (1655, 899).
     */
    public void OK(KeyEvent event) {
        float x, y;
        // Only the key's ACTION_DOWN fires, so one press gives one tap and the key release adds
        // nothing.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            x = 0.861979f * TVGameManager.get().getGameWidth();
            y = 0.832407f * TVGameManager.get().getGameHeight();
            handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, x, y)).sendToTarget();
            handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, x, y)).sendToTarget();
        }
    }


    public void Key1(KeyEvent event) {
        float x, y;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            x = 0.495313f * TVGameManager.get().getGameWidth();
            y = 0.6f * TVGameManager.get().getGameHeight();
            handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, x, y)).sendToTarget();
            handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, x, y)).sendToTarget();
        }
    }

    public void Key3(KeyEvent event) {
        float x, y;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            x = 0.920833f * TVGameManager.get().getGameWidth();
            y = 0.134259f * TVGameManager.get().getGameHeight();
            handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, x, y)).sendToTarget();
            handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, x, y)).sendToTarget();
        }
    }

}
