/*
 * Maps the left and right D-pad keys to a touch held on one of two fixed points. For one app key
 * it also maps six other keys to single taps. Left and right share one hasUp flag, so a held key
 * that repeats ACTION_DOWN produces a single touch-down until some release arrives. All
 * coordinates are fractions of the game width and height from TVGameManager, read again on each
 * event, so a size change applies at once.
 */
package com.lorletec.tv.sdk.core.remote;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorletec.tv.sdk.core.manager.TVGameManager;
import com.lorletec.tv.sdk.util.EventUtil;

public class LeftRightGameHandle extends BaseGameHandle {

    /**
     * True while no touch-down is outstanding. The first ACTION_DOWN sets it false, and any
     * non-down action sets it back to true.
     */
    private boolean hasUp = true;

    public LeftRightGameHandle(Handler handler, String appkey) {
        super(handler, appkey);
    }

    /**
     * Left and right return early. Every other key goes to fnClickByAppKey, and the result is
     * false in all cases.
     */
    @Override
    public boolean handleByGame(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                leftRight(event.getAction(), -1);
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                leftRight(event.getAction(), 1);
                return false;
            }
            default:
                fnClickByAppKey(event);
        }
        return false;
    }

    /**
     * A flag above zero picks the right point, and zero or below picks the left point. With a
     * 1920x1080 game, right is about (560, 914) and left is about (182, 900).
     */
    private void leftRight(int action, int flag) {
        float toX, toY;
        if (flag > 0) {
            toX = 0.291667f * TVGameManager.get().getGameWidth();
            toY = 0.846296f * TVGameManager.get().getGameHeight();
        } else {
            toX = 0.0947917f * TVGameManager.get().getGameWidth();
            toY = 0.83296f * TVGameManager.get().getGameHeight();
        }
        // hasUp is shared, so pressing right while left is held sends no second down. Releasing
        // either key sends an up at that key's own point and resets the flag.
        if (action == KeyEvent.ACTION_DOWN) {
            if (hasUp) {
                hasUp = false;
                handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, toX, toY)).sendToTarget();
            }
        } else {
            hasUp = true;
            handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, toX, toY)).sendToTarget();
        }
    }

    /**
     * Acts only when the app key equals the literal that getInstance uses to create this class, so
     * instances made for other keys ignore every key here. Each case taps, posting a down and an
     * up at the same point, and only on ACTION_DOWN.
     */
    @Override
    public void fnClickByAppKey(KeyEvent event) {
        if ("dwb71100AEF7C".equals(appKey)) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_3: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // With a 1920x1080 game, key 3 taps near (1647, 699).
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.858f * TVGameManager.get().getGameWidth(), 0.647f * TVGameManager.get().getGameHeight())).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.858f * TVGameManager.get().getGameWidth(), 0.647f * TVGameManager.get().getGameHeight())).sendToTarget();
                    }
                }
                break;
                case KeyEvent.KEYCODE_1: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.946f * TVGameManager.get().getGameWidth(), TVGameManager.get().getGameHeight() * 0.6f)).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.946f * TVGameManager.get().getGameWidth(), TVGameManager.get().getGameHeight() * 0.6f)).sendToTarget();
                    }

                }
                break;
                // Up and down are single taps here, not held touches like left and right.
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Down
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.96f * TVGameManager.get().getGameWidth(), TVGameManager.get().getGameHeight() * 0.069f)).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.96f * TVGameManager.get().getGameWidth(), TVGameManager.get().getGameHeight() * 0.069f)).sendToTarget();
                    }

                }
                break;
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Up
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, TVGameManager.get().getGameWidth() * 0.077f, 0.615f * TVGameManager.get().getGameHeight())).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, TVGameManager.get().getGameWidth() * 0.077f, 0.615f * TVGameManager.get().getGameHeight())).sendToTarget();
                    }

                }
                break;
                case KeyEvent.KEYCODE_9: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.771f * TVGameManager.get().getGameWidth(), 0.92f * TVGameManager.get().getGameHeight())).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.771f * TVGameManager.get().getGameWidth(), 0.92f * TVGameManager.get().getGameHeight())).sendToTarget();
                    }

                }
                break;
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.919f * TVGameManager.get().getGameWidth(), 0.84f * TVGameManager.get().getGameHeight())).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.919f * TVGameManager.get().getGameWidth(), 0.84f * TVGameManager.get().getGameHeight())).sendToTarget();
                    }
                }
                break;
                case KeyEvent.KEYCODE_7: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.79f * TVGameManager.get().getGameWidth(), 0.755f * TVGameManager.get().getGameHeight())).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.79f * TVGameManager.get().getGameWidth(), 0.755f * TVGameManager.get().getGameHeight())).sendToTarget();
                    }
                }
                break;
            }
        }
    }
}
