/*
 * Pointer image view that sends key events to TVGameManager. A back-key press goes to onBackPress
 * first, then every key goes to handleKeyEvent. Only keys neither consumes reach normal ImageView
 * dispatch, so back-key releases and unconsumed presses also reach handleKeyEvent.
 */
package com.lorletec.tv.sdk.view;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lorletec.tv.sdk.core.manager.TVGameManager;

class KeyView extends ImageView {
    public KeyView(Context context) {
        super(context);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (TVGameManager.getInstance().onBackPress()) {
                    return true;
                }
            }
        }
        if(TVGameManager.getInstance().handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
