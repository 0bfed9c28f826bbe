/*
 * Lazily created singleton that turns remote-control key presses into actions for mobile-style
 * games and shows a QR code overlay. The constructor reads remote support, the move step and the
 * app key from config. get() then starts a background thread with its own Looper, where a Handler
 * injects posted MotionEvents and the per-app BaseGameHandle is built. handleKeyEvent routes keys
 * to the function dialog, fly-mouse movement or that game handle. destory quits the looper and
 * drops the instance, so the next get() rebuilds it from config.
 */
package com.lorletec.tv.sdk.core.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorletec.tv.sdk.account.RemoteFunDialog;
import com.lorletec.tv.sdk.core.remote.BaseGameHandle;
import com.lorletec.tv.sdk.util.InjectEventManager;
import com.lorletec.tv.sdk.util.QRCodeUtil;
import com.lorletec.tv.sdk.util.ResManager;

/**
 * check and do remote control
 *
 */
public class RemoteControllManager {
    private static RemoteControllManager remoteControll;
    private boolean isSupportRemote = false;
    private boolean hadShowTip = false;
    private Handler handler;
    private BaseGameHandle handle;
    private int moveOffset;
    private String tempAppKey;

    private RemoteControllManager() {
        // Remote support is on only when the config value is exactly 1.
        isSupportRemote = SDKManager.get().getContacts().getConfigInfo().dwb_remote_control == 1 ? true : false;

        // Clamps the move step to at least 10: a configured 5 becomes 10, and 20 stays 20.
        moveOffset = SDKManager.get().getContacts().getConfigInfo().dwb_remote_move_value < 10 ? 10
                : SDKManager.get().getContacts().getConfigInfo().dwb_remote_move_value;


        // Kept here because the looper thread reads it when building the game handle.
        tempAppKey = SDKManager.get().getContacts().getConfigInfo().dwb_appkey;
    }

    public static RemoteControllManager get() {
        if (remoteControll == null) {
            remoteControll = new RemoteControllManager();
            // The thread sets handler and handle asynchronously, so they can still be null right
            // after get() returns.
            remoteControll.createThreadLoop();
        }
        return remoteControll;
    }

    public void showRemoteTip(Activity activity) {
        // Shows the function dialog at most once per instance; destory resets the flag.
        if (SDKManager.get().isTV() && SDKManager.get().getContacts().getConfigInfo().isRemoteControll() && !hadShowTip) {
            RemoteFunDialog.showDialog(activity, SDKManager.get().getContacts().getConfigInfo().dwb_appkey);
            hadShowTip = true;
        }
    }

    public void destory() {
        disPhoneGameTip();
        isSupportRemote = false;
        moveOffset = 0;
        hadShowTip = false;
        tempAppKey = null;
        if (handler != null) {
            // Quitting the looper ends the background thread started by createThreadLoop.
            handler.getLooper().quit();
        }
        remoteControll = null;
    }

    /**
     * handle mobile game
     *
     * @param event
     * @return
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Always returns false, so the key is never consumed and normal handling continues.
        // Nothing is done while the dialog is open or remote support is off.
        if (RemoteFunDialog.isShow() || !isSupportRemote) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!RemoteFunDialog.isShow()) {
                    RemoteFunDialog.showDialog(SDKManager.get().getActivity(), SDKManager.get().getContacts().getConfigInfo().dwb_appkey);
                }
            }
        } else {
// fly mouse
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only key-down moves the pointer, by moveOffset, while the game handle below
                // receives both down and up events.
                TVGameManager.get().remoteMoveFlyMouse(event.getKeyCode(), moveOffset);
            }

            // game event handle controll
            if (handle != null) {
                handle.handleByGame(event);
            }

        }
        return false;

    }

    // Handler Controll
    private void createThreadLoop() {
        new Thread() {
            public void run() {
                Looper.prepare();

                // Created inside run() after Looper.prepare(), so it is bound to this thread's
                // looper.
                handler = new Handler() {// 创建消息处理器对象
                    @Override
                    public void handleMessage(Message msg) {
// 暂时只处理 action down 事件 0,0 param
                        if (msg.what == 0 && msg.arg1 == 0 && msg.arg2 == 0) {
                            InjectEventManager
                                    .getInstance()
                                    .injectEventByinstrumentation((MotionEvent) msg.obj);
                        }
                    }
                };

                /**
                 * 当前app
                 */
                handle = BaseGameHandle.getInstance(tempAppKey, handler);

                // loop in thread
                Looper.loop();
            }
        }.start();
    }

    private LinearLayout rootLayout;

    public void showPhoneGameTip(final String url) {
        if (RemoteFunDialog.isShow()) {
            return;
        }

        final Context context = SDKManager.get().getActivity().getApplicationContext();

        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setPadding(10, 10, 10, 10);
        final LinearLayout layout = rootLayout;

        final ImageView img = new ImageView(context);
        img.setTag("qr_view");

        new Thread() {
            @Override
            public void run() {
                // The background image is read off the UI thread and applied through runOnUi; if
                // it is missing, the white background stays.
                final Bitmap qr_border_bg = ResManager.get().getBitmapFromAssets(layout.getContext(), "ruyou_phone_game_dialog_bg.png");

                SDKManager.get().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (qr_border_bg != null) {
                            layout.setBackgroundDrawable(new BitmapDrawable(qr_border_bg));
                        }
                    }
                });
            }
        }.start();

// view size
        int rootWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.285f);
        // Worked example on 1920x1080: the root is 547x725, the side margin 55, the top 125 and
        // the bottom 164, so the square QR code is 725-164-125 = 436.
        int rootHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.672f);

        img.setBackgroundColor(Color.WHITE);

        int w_left = (int) (rootWidth * 0.102f);
        int h_top = (int) (rootHeight * 0.1735f);
        int h_bottom = (int) (rootHeight * 0.2272f);
        int qr_size = rootHeight - h_bottom - h_top;

        img.setImageBitmap(QRCodeUtil.createQRCode(url, qr_size));

        LinearLayout.LayoutParams orderParam = new LinearLayout.LayoutParams(qr_size, qr_size);

        orderParam.gravity = Gravity.CENTER;
        orderParam.setMargins(w_left, h_top, w_left, h_bottom);

        rootLayout.addView(img, orderParam);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = rootWidth;
        params.height = rootHeight;

        // Not focusable, so key input keeps going to the activity underneath.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;

        // Anchors the overlay to the top-right corner with no offset.
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.x = 0;
        params.y = 0;
// on UI
        SDKManager.get().runOnUi(new Runnable() {
            @Override
            public void run() {
                ViewManager.getInstance().getMouseView().addView(rootLayout, params);
            }
        });
    }

    /**
     * Removal and clearing of rootLayout happen later on the UI thread, so rootLayout is still set
     * when this returns.
     */
    public void disPhoneGameTip() {
        if (rootLayout != null) {
            SDKManager.get().runOnUi(new Runnable() {
                @Override
                public void run() {

                    ViewManager.getInstance().getMouseView().removeView(rootLayout);

                    rootLayout = null;
                }
            });

        }
    }
}
