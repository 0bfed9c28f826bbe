/*
 * Default remote handler. Each of the four D-pad directions presses at one fixed start point and
 * drags 30 steps that way, holding the touch until the key is released. Other keys go to
 * fnClickByAppKey, which acts only for two app-key literals, mostly as taps and in some cases as a
 * held press. hasUp, lastUpEvent and lastMoveEvent are shared by all four directions, so the last
 * drag started decides where repeats and the release land. Coordinates are fractions of the game
 * size from TVGameManager.
 */
package com.lorletec.tv.sdk.core.remote;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorletec.tv.sdk.core.manager.TVGameManager;
import com.lorletec.tv.sdk.util.EventUtil;

import java.util.HashMap;
import java.util.Map;

public class RockGameHandle extends BaseGameHandle {

    /**
     * True until a drag starts. The first ACTION_DOWN of any direction sets it false, and any
     * release sets it back to true.
     */
    private boolean hasUp = true;

    /**
     * Events saved from the last drag. The ACTION_MOVE is posted again on each repeated key down
     * while held, and the ACTION_UP is posted on release. Both stay null until the first drag, so
     * an earlier release posts nothing.
     */
    private MotionEvent lastUpEvent, lastMoveEvent;

    /**
     * Holds keys of presses currently down. Only the D-pad center case of the second app key uses
     * it, so repeated ACTION_DOWN from that held key sends one touch-down.
     */
    private Map<String, Boolean> flags = new HashMap<>();

    public RockGameHandle(Handler handler, String appKey) {
        super(handler, appKey);
    }

    /**
     * On x, left passes -1 and right passes 1. Down passes 1 so y grows down the screen, and up
     * passes -1. Every path returns false.
     */
    @Override
    public boolean handleByGame(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                leftRight(event.getAction(), -1);
            }
            break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                leftRight(event.getAction(), 1);
            }
            break;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                upDown(event.getAction(), 1);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                upDown(event.getAction(), -1);
                break;
            default:
                fnClickByAppKey(event);
        }
        return false;
    }

    /**
     * On a fresh press it posts a down at the start point, then 30 moves stepping 7 pixels per
     * step, from offset 0 to 203. With flag 1 and a 1920-wide game the drag runs from x about 297
     * to about 500.
     */
    private void leftRight(int action, int flag) {
        if (action == KeyEvent.ACTION_DOWN) {
            // A repeated ACTION_DOWN while held posts the stored end-of-drag move again instead of
            // restarting, even when it comes from a different direction key.
            if (!hasUp) {
                if (lastMoveEvent != null) {
                    handler.obtainMessage(0, 0, 0, lastMoveEvent).sendToTarget();
                }
            } else {
                hasUp = false;
                float x = 0.154687f;
                float y = 0.721296f;
                float toX = x * TVGameManager.get().getGameWidth();
                float toY = y * TVGameManager.get().getGameHeight();
                handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, toX, toY)).sendToTarget();
                float lastX = toX;
                // Offsets are plain pixels, not fractions, so the drag is 203 pixels long whatever
                // the game size.
                for (int i = 0; i < 30; i++) {
                    lastX = toX + (i * 7 * flag);
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, lastX, toY)).sendToTarget();
                }
                // Saved so later repeats and the release reuse this drag's end point. They replace
                // the events from any earlier drag.
                lastUpEvent = EventUtil.createEvent(MotionEvent.ACTION_UP, lastX, toY);
                lastMoveEvent = EventUtil.createEvent(MotionEvent.ACTION_MOVE, lastX, toY);
            }
        } else {
            // Release resets the flag before posting, so the next press starts a fresh drag.
            hasUp = true;
            if (lastUpEvent != null) {
                handler.obtainMessage(0, 0, 0, lastUpEvent).sendToTarget();
            }
        }
    }

    /**
     * Works like leftRight but keeps x fixed and steps y from the same start point. With flag -1
     * and a 1080-high game, y goes from about 779 to 576.
     */
    private void upDown(int action, int flag) {
        if (action == KeyEvent.ACTION_DOWN) {
            if (!hasUp) {
                if (lastMoveEvent != null) {
                    handler.obtainMessage(0, 0, 0, lastMoveEvent).sendToTarget();
                }
            } else {
                hasUp = false;
                float x = 0.154687f;
                float y = 0.721296f;
                float toX = x * TVGameManager.get().getGameWidth();
                float toY = y * TVGameManager.get().getGameHeight();
                //  ACTION_DOWN
                handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, toX, toY)).sendToTarget();
                float lastY = toY;
                for (int i = 0; i < 30; i++) {
                    lastY = toY + (i * 7 * flag);
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, toX, lastY)).sendToTarget();
                }
                lastUpEvent = EventUtil.createEvent(MotionEvent.ACTION_UP, toX, lastY);
                lastMoveEvent = EventUtil.createEvent(MotionEvent.ACTION_MOVE, toX, lastY);
            }
        } else {
            hasUp = true;
            if (lastUpEvent != null) {
                handler.obtainMessage(0, 0, 0, lastUpEvent).sendToTarget();
            }
        }
    }

    @Override
    public void fnClickByAppKey(KeyEvent event) {
        // First app-key branch. Keys 0, 1, 3, 7 and 9 tap once on press. Key 5 holds instead: down
        // on press, up on any other action.
        if ("dwb5C2F1D8C65".equals(appKey)) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_0: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.976f * TVGameManager.get().getGameWidth(), 0.037f * TVGameManager.get().getGameHeight())).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.976f * TVGameManager.get().getGameWidth(), 0.037f * TVGameManager.get().getGameHeight())).sendToTarget();
                    }
                }
                break;
                case KeyEvent.KEYCODE_5: {
                    // The positions are cast to int, so a 1920x1080 game gives (1574, 961) instead
                    // of (1574.4, 961.2). Unlike D-pad center below, every repeated ACTION_DOWN
                    // from a held key 5 posts a new down.
                    int x = (int) (0.82f * TVGameManager.get().getGameWidth()), y = (int) (0.89f * TVGameManager.get().getGameHeight());
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, x, y)).sendToTarget();
                    } else {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, x, y)).sendToTarget();
                    }

                }
                break;
                case KeyEvent.KEYCODE_1: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, TVGameManager.get().getGameWidth() * 0.047f, 0.385f * TVGameManager.get().getGameHeight())).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, TVGameManager.get().getGameWidth() * 0.047f, 0.385f * TVGameManager.get().getGameHeight())).sendToTarget();
                    }

                }
                break;
                case KeyEvent.KEYCODE_3: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, TVGameManager.get().getGameWidth() * 0.047f, TVGameManager.get().getGameHeight() * 0.598f)).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, TVGameManager.get().getGameWidth() * 0.047f, TVGameManager.get().getGameHeight() * 0.598f)).sendToTarget();
                    }

                }
                break;
                case KeyEvent.KEYCODE_7: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.943f * TVGameManager.get().getGameWidth(), TVGameManager.get().getGameHeight() * 0.889f)).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.943f * TVGameManager.get().getGameWidth(), TVGameManager.get().getGameHeight() * 0.889f)).sendToTarget();
                    }

                }
                break;
                case KeyEvent.KEYCODE_9: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.503125f * TVGameManager.get().getGameWidth(), 0.7f * TVGameManager.get().getGameHeight())).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.503125f * TVGameManager.get().getGameWidth(), 0.7f * TVGameManager.get().getGameHeight())).sendToTarget();
                    }

                }
                break;
            }
        } else if ("dwb9F023ED51C".equals(appKey)) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_1: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.046f * TVGameManager.get().getGameWidth(), 0.386f * TVGameManager.get().getGameHeight())).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.046f * TVGameManager.get().getGameWidth(), 0.386f * TVGameManager.get().getGameHeight())).sendToTarget();
                    }
                }
                break;
                case KeyEvent.KEYCODE_7:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, TVGameManager.get().getGameWidth() * 0.047f, TVGameManager.get().getGameHeight() * 0.598f)).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, TVGameManager.get().getGameWidth() * 0.047f, TVGameManager.get().getGameHeight() * 0.598f)).sendToTarget();
                    }
                    break;
                case KeyEvent.KEYCODE_9:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.9725f * TVGameManager.get().getGameWidth(), 0.03889f * TVGameManager.get().getGameHeight())).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.9725f * TVGameManager.get().getGameWidth(), 0.03889f * TVGameManager.get().getGameHeight())).sendToTarget();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The flags entry lets key repeats send just one down until the release
                        // removes it. The up is posted on release even if no down was recorded.
                        if (!flags.containsKey("dwb9F023ED51C23")) {
                            //点击加速按钮
                            handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, 0.907f * TVGameManager.get().getGameWidth(), TVGameManager.get().getGameHeight() * 0.889f)).sendToTarget();
                            flags.put("dwb9F023ED51C23", true);
                        }
                    } else {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, 0.907f * TVGameManager.get().getGameWidth(), TVGameManager.get().getGameHeight() * 0.889f)).sendToTarget();
                        flags.remove("dwb9F023ED51C23");
                    }
                    break;
            }

        }
    }
}
