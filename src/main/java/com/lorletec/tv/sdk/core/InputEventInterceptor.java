/*
 * Decodes remote input messages and turns them into key presses, cursor actions or injected
 * touches. onEvent only queues each string. One worker thread, started by the constructor, takes
 * the messages in arrival order and runs handleEvent. handleEvent reads CmdType and Model and
 * routes each message to TVGameManager, ViewManager or InjectEventManager. The queue is the only
 * state shared between callers and the worker, so callers never wait on event handling.
 */
package com.lorletec.tv.sdk.core;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorletec.tv.sdk.core.manager.TVGameManager;
import com.lorletec.tv.sdk.core.manager.ViewManager;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.InjectEventManager;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class InputEventInterceptor {

    private static final String ACTION_CLIENT_RESOLUTION = "resolution";
    private LinkedBlockingQueue<String> msgQueue;
    /**
     * These are the values of the Model field. Because optInt returns 0 for an absent key, a
     * message without Model is handled as fly-mouse input.
     */
    private static final int MODEL_FLY_MOUSE = 0;
    private static final int MODEL_KEY = 1;
    private static final int MODEL_TOUCH = 2;
    private static final int MODEL_REGION_TOUCH = 3;

    public InputEventInterceptor() {
        initHandler();
    }

    /**
     * Null and empty strings are dropped. The queue is unbounded, so add does not block the
     * caller.
     */
    public void onEvent(String jsonArray) {
        if (TextUtils.isEmpty(jsonArray)) {
            return;
        }
        try {
            msgQueue.add(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
            DWBLOG.e("onEvent  error.");
        }
    }

    @SuppressLint("HandlerLeak")
	private void initHandler() {
        msgQueue = new LinkedBlockingQueue<String>();

        Thread t = new Thread() {
            @Override
            public void run() {
                // The loop never exits. Any exception from handleEvent, including one from a
                // malformed or too-short message, is logged and the next message is taken.
                while (true) {
                    try {
                        String msg = msgQueue.take();
                        handleEvent(msg);
                    } catch (Exception e) {
                        DWBLOG.e("take msg error.");
                    }
                }
            }
        };
        t.start();
    }

    private void handleEvent(String eventMsg) throws JSONException {
        // Strips the first and last characters before parsing, so a message such as [{"Model":1}]
        // yields {"Model":1}. A one-character string throws here.
        String event = eventMsg.substring(1, eventMsg.length() - 1);
        JSONObject jsonobj = new JSONObject(event);
        String type = jsonobj.optString("CmdType");
        if (ACTION_CLIENT_RESOLUTION.equals(type)) {
            DWBLOG.e("resolution:" + eventMsg);
            // optDouble gives NaN when Width or Height is missing, and that NaN is passed on
            // unchanged.
            float cw = (float)jsonobj.optDouble("Width");
            float ch = (float)jsonobj.optDouble("Height");
            TVGameManager.getInstance().setClientWH(cw, ch);
            return;
        }
        int model = jsonobj.optInt("Model");
        if (model == MODEL_KEY) {
            int code = jsonobj.optInt("KeyCode");
            int action = jsonobj.optInt("KeyAction");
            KeyEvent key = new KeyEvent(action, code);
            TVGameManager.getInstance().onKeyEvent(key);

        } else if (model == MODEL_FLY_MOUSE) {
            flyMouse(type, jsonobj);
        } else if (model == MODEL_TOUCH) {
            oneToOnePointTouch(type, jsonobj);
        } else if (model == MODEL_REGION_TOUCH) {
            regionPointTouch(type, jsonobj);
        }

    }

    /**
     * Fly-mouse input drives a cursor instead of touching the screen. Touch messages move the
     * cursor or press and release it, using unscaled client coordinates, while pointer down and up
     * only update a scroll flag for the given index. A Key message with KeyCode 0, or with no
     * KeyCode, clicks, and other key codes are ignored. A CmdType that is neither Touch nor Key
     * does nothing; this includes an absent one, which is read as an empty string.
     */
    private void flyMouse(String type, JSONObject jsonobj) {
        if (type.equals("Touch")) {
            int action = jsonobj.optInt("TouchAction");
            float cx = (float) jsonobj.optDouble("x");
            float cy = (float) jsonobj.optDouble("y");
            int index = jsonobj.optInt("index");
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // move
                    ViewManager.getInstance().mouseMoveScroll(cx, cy, index);

                    break;
                case MotionEvent.ACTION_UP:
                    // mouse
                    ViewManager.getInstance().flyMouseEvent(action);

                    break;
                case MotionEvent.ACTION_DOWN:
                    // mouse
                    ViewManager.getInstance().flyMouseEvent(action);

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    ViewManager.getInstance().setFlagMoveScroll(action, index);

                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    ViewManager.getInstance().setFlagMoveScroll(action, index);

                    break;
                default:

                    break;
            }

        } else if (type.equals("Key")) {
            // key
            int keyCode = jsonobj.optInt("KeyCode");
            if (keyCode == 0) {
                DWBLOG.e("mouse");
                ViewManager.getInstance().mouseClick();
            }

        }
    }

    /**
     * Maps a client touch one to one onto this screen by multiplying by TVGameManager's scale
     * factors; for example, x 100 with a width scale of 1.5 becomes 150. Only DOWN, MOVE and UP
     * are injected, while pointer down and up and any other action are dropped.
     */
    private void oneToOnePointTouch(String type, JSONObject jsonobj) {
        int action = jsonobj.optInt("TouchAction");
        float cx = (float) jsonobj.optDouble("x");
        float cy = (float) jsonobj.optDouble("y");
        TVGameManager tvGM = TVGameManager.getInstance();
        float x = cx * tvGM.getScaleWidth();
        float y = cy * tvGM.getScaleHeight();
        int index = jsonobj.optInt("index");

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // move
                injectEvent(MotionEvent.ACTION_MOVE, x, y, index);
                break;
            case MotionEvent.ACTION_UP:
                // up
                injectEvent(MotionEvent.ACTION_UP, x, y, index);
                break;
            case MotionEvent.ACTION_DOWN:
                // down
                injectEvent(MotionEvent.ACTION_DOWN, x, y, index);

                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                break;
            case MotionEvent.ACTION_POINTER_UP:

                break;
            default:

                break;
        }
    }

    /**
     * Injects whatever action arrives, pointer actions included, with the coordinates as received
     * and no scaling.
     */
    private void regionPointTouch(String type, JSONObject jsonobj) {
        int action = jsonobj.optInt("TouchAction");
        float x = (float) jsonobj.optDouble("x");
        float y = (float) jsonobj.optDouble("y");

        int index = jsonobj.optInt("index");
        injectEvent(action, x, y, index);
    }


    private void injectEvent(int action, float x, float y, int index) {
        InjectEventManager.getInstance().injectEvent(action, x, y, index);
    }


}
