/*
 * Turns D-pad keys into a touch that starts at a fixed centre and drags to one edge of a box
 * around it, held until the key is released. One app key also gets taps for key 9 and D-pad
 * center. The centre and edges are computed once in the constructor, so later game-size changes
 * are not picked up. needUp is shared by all four directions, so while one is held, other
 * direction presses only post a move to their own edge.
 */
package com.lorletec.tv.sdk.core.remote;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorletec.tv.sdk.core.manager.TVGameManager;
import com.lorletec.tv.sdk.util.EventUtil;

public class RockTKGameHandle extends BaseGameHandle {

    /**
     * True from a drag's first ACTION_DOWN until any direction key's release. It decides between
     * starting a new drag and re-posting the edge move.
     */
    private boolean needUp = false;

    private float cx, cy;

    /**
     * Edges of a box centred on (cx, cy). Its width is a quarter of the game width, and its height
     * is 0.3438 of the game height.
     */
    private float maxTop, maxBottom, maxLeft, maxRight;

    /**
     * With a 1920x1080 game, cx is about 250 and cy about 779, and r is 480 and r2 about 371. That
     * gives left about 10, right about 490, top about 593 and bottom about 965.
     */
    public RockTKGameHandle(Handler handler, String appkey) {
        super(handler, appkey);
        cx = 0.130208f * TVGameManager.get().getGameWidth();
        cy = 0.72129f * TVGameManager.get().getGameHeight();
        float r = 0.25f * TVGameManager.get().getGameWidth();
        float r2 = 0.3438f * TVGameManager.get().getGameHeight();
        maxLeft = cx - r / 2;
        maxRight = cx + r / 2;
        maxTop = cy - r2 / 2;
        maxBottom = cy + r2 / 2;
    }

    /**
     * Left passes -1 and right 1 on x. Down passes 1 so y grows, and up passes -1. Returns false
     * in all cases.
     */
    @Override
    public boolean handleByGame(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                leftRight(event.getAction(), -1);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                leftRight(event.getAction(), 1);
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
     * A fresh press posts a down at the centre, a move every 8 pixels toward the edge, then one
     * move exactly on the edge. A repeat posts only the edge move. Release posts the up at the
     * released key's edge.
     */
    private void leftRight(int action, int flag) {
        if (flag > 0) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (needUp) {
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, maxRight, cy)).sendToTarget();
                } else {
                    needUp = true;
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, cx, cy)).sendToTarget();
                    // The strict test stops before maxRight. With the 1920 example the moves are x
                    // = 250, 258, up to 482, then the closing move at 490.
                    for (float i = cx; i < maxRight; i += 8) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, i, cy)).sendToTarget();
                    }
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, maxRight, cy)).sendToTarget();
                }
            } else {
                // Release clears needUp, so the next press starts again from the centre.
                needUp = false;
                handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, maxRight, cy)).sendToTarget();
            }
        } else {
            if (action == KeyEvent.ACTION_DOWN) {
                if (needUp) {
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, maxLeft, cy)).sendToTarget();
                } else {
                    needUp = true;
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, cx, cy)).sendToTarget();
                    // This loop uses >=. With the 1920 example the moves run 250, 242, down to 10,
                    // and the closing move lands on 10 again.
                    for (float i = cx; i >= maxLeft; i -= 8) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, i, cy)).sendToTarget();
                    }
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, maxLeft, cy)).sendToTarget();
                }
            } else {
                needUp = false;
                handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, maxLeft, cy)).sendToTarget();
            }
        }
    }

    /**
     * Vertical counterpart of leftRight along x = cx. With the 1080 example, down drags from 779
     * in 8-pixel steps to about 965, and up drags to about 593.
     */
    private void upDown(int action, int flag) {
        if (flag > 0) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (needUp) {
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, cx, maxBottom)).sendToTarget();
                } else {
                    needUp = true;
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, cx, cy)).sendToTarget();
                    for (float i = cy; i < maxBottom; i += 8) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, cx, i)).sendToTarget();
                    }
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, cx, maxBottom)).sendToTarget();
                }
            } else {
                needUp = false;
                handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, cx, maxBottom)).sendToTarget();
            }
        } else {
            if (action == KeyEvent.ACTION_DOWN) {
                if (needUp) {
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, cx, maxTop)).sendToTarget();
                } else {
                    needUp = true;
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, cx, cy)).sendToTarget();
                    for (float i = cy; i >= maxTop; i -= 8) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, cx, i)).sendToTarget();
                    }
                    handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_MOVE, cx, maxTop)).sendToTarget();
                }
            } else {
                needUp = false;
                handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, cx, maxTop)).sendToTarget();
            }
        }
    }

    /**
     * Active only for the app key that getInstance maps to this class. Key 9 and D-pad center tap
     * on press, and release sends nothing.
     */
    @Override
    public void fnClickByAppKey(KeyEvent event) {
        if ("dwb632CD5A7A5".equals(appKey)) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_9: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, TVGameManager.get().getGameWidth() * 0.96f, TVGameManager.get().getGameHeight() * 0.067f)).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, TVGameManager.get().getGameWidth() * 0.96f, TVGameManager.get().getGameHeight() * 0.067f)).sendToTarget();
                    }

                }
                break;
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_DOWN, TVGameManager.get().getGameWidth() * 0.8875f, TVGameManager.get().getGameHeight() * 0.799f)).sendToTarget();
                        handler.obtainMessage(0, 0, 0, EventUtil.createEvent(MotionEvent.ACTION_UP, TVGameManager.get().getGameWidth() * 0.8875f, TVGameManager.get().getGameHeight() * 0.799f)).sendToTarget();
                    }
                }
                break;


            }
        }
    }
}
