/*
 * Owns the single floating mouse cursor as a lazily built singleton. showMouseView creates the
 * view once and attaches it to the SDK activity, and the other calls forward cursor moves, clicks
 * and scrolls to it. destroy removes the view and clears the singleton, so the next access starts
 * fresh.
 */
package com.lorletec.tv.sdk.core.manager;

import com.lorletec.tv.sdk.view.FlyMouseView;

public class ViewManager {

    private static ViewManager manager;
    private FlyMouseView mouseView;

    private ViewManager() {

    }

    public static ViewManager getInstance() {
        if (manager == null) {
            manager = new ViewManager();
        }
        return manager;
    }


    /**
     * The view is created once but added to the current activity on every call, which lets it
     * return after a screen switch.
     */
    public void showMouseView() {
        if (mouseView == null) {
            mouseView = new FlyMouseView();
        }
        mouseView.addToWindow(SDKManager.getInstance().getActivity());
    }

    public FlyMouseView getMouseView() {
        return mouseView;
    }

    /**
     * Unlike moveFlyMouse, these delegates do not check for null, so showMouseView must have run
     * first.
     */
    public void flyMouseEvent(int action) {
        mouseView.flyMouseEvent(action);
    }

    public void mouseMoveScroll(float x, float y, int index) {
        mouseView.moveScroll(x, y, index);
    }

    public void setFlagMoveScroll(int action, int index) {
        mouseView.setFlagMoveScroll(action, index);
    }

    public void mouseClick() {
        mouseView.mouseClick();
    }

    public void mouseMoveTo(int x, int y) {
        mouseView.moveTo(x, y);
    }

    public void destroy() {
        if (mouseView != null) {
            mouseView.removeMouseView();
        }
        mouseView = null;
        manager = null;
    }


    /**
     * Per the inline markers, codes 9, 11, 13 and 15 move the cursor up, left, right and down by
     * speed, with up taking a negative y delta; each move is followed by flyMouseEvent(1). Code 12
     * clicks, and other codes are ignored.
     */
    public void moveFlyMouse(int keyCode, float speed) {
        if (mouseView != null) {
            switch (keyCode) {
                case 9://上
                    mouseView.flyMouseMove(0, -speed);
                    mouseView.flyMouseEvent(1);
                    break;
                case 11://左
                    mouseView.flyMouseMove(-speed, 0);
                    mouseView.flyMouseEvent(1);
                    break;
                case 12://确定
                    // The view is captured in a final local, so the click thread keeps its
                    // reference even if destroy clears the field in the meantime.
                    final FlyMouseView clickView = mouseView;
                    new Thread() {
                        @Override
                        public void run() {
                            clickView.mouseClick();
                        }
                    }.start();
                    break;
                case 13://右
                    mouseView.flyMouseMove(speed, 0);
                    mouseView.flyMouseEvent(1);
                    break;
                case 15://下
                    mouseView.flyMouseMove(0, speed);
                    mouseView.flyMouseEvent(1);
                    break;
                default:
                    break;
            }
        }
    }
}
