/*
 * Keeps the handler and app key shared by the remote-key handlers, and picks the subclass that
 * turns remote key events into synthetic touch events for a given app key.
 */
package com.lorletec.tv.sdk.core.remote;

import android.os.Handler;
import android.view.KeyEvent;

public class BaseGameHandle {

    protected Handler handler;

    protected String appKey;

    public BaseGameHandle(Handler handler, String appKey) {
        this.handler = handler;
        this.appKey = appKey;
    }

    public boolean handleByGame(KeyEvent event) {
        return false;
    }

    public void fnClickByAppKey(KeyEvent event) {
    }

    /**
     * Three app-key literals select their own subclasses. Any other key falls back to
     * RockGameHandle, including null, because equals is called on the literal.
     */
    public static BaseGameHandle getInstance(String tempAppKey, Handler handler) {
        if ("dwb71100AEF7C".equals(tempAppKey)) {
            return new LeftRightGameHandle(handler, tempAppKey);
        } else if ("dwb632CD5A7A5".equals(tempAppKey)) {
            return new RockTKGameHandle(handler, tempAppKey);
        } else if ("dwb824222980E".equals(tempAppKey)) {
            return new BtnGameHandle(handler, tempAppKey);
        } else {
            return new RockGameHandle(handler, tempAppKey);
        }
    }

}
