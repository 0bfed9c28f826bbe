/*
 * Manages TV-mode game state as a lazily built singleton whose constructor refuses non-TV mode and
 * arms the phone-game alarm, so SDKManager must already exist. It keeps the screen size and the
 * scale factors for mapping client coordinates onto the game screen. It also tracks whether a
 * controller has connected, to choose between the connect QR dialog and the mouse cursor, and
 * handles the exit-on-double-back rule. init() must run before onEvent, because it creates the
 * input interceptor; destroy clears the singleton so the next access builds a new one.
 */
package com.lorletec.tv.sdk.core.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lorletec.tv.sdk.account.DisconnectQrDialog;
import com.lorletec.tv.sdk.account.RuYouSplashQrDialog;
import com.lorletec.tv.sdk.core.InputEventInterceptor;
import com.lorletec.tv.sdk.core.NativeHelper;
import com.lorletec.tv.sdk.util.DWBLOG;
import com.lorletec.tv.sdk.util.InjectEventManager;
import com.lorletec.tv.sdk.util.http.HttpCallBack;
import com.lorletec.tv.sdk.util.http.HttpHelper;
import com.lorletec.tv.sdk.util.pay.PayUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TVGameManager {

    /**
     * Filled from the display metrics in init and zero until then, so setClientWH before init
     * yields zero scales.
     */
    private float gameWidth;
    private float gameHeight;
    /**
     * Stays 1 until setClientWH runs, so coordinates pass through unscaled.
     */
    private float scaleWidth = 1;
    private float scaleHeight = 1;
    private static TVGameManager gameManager;
    /**
     * Time of the last back press in whole seconds; it starts at 0, so the first press never
     * exits.
     */
    public long lastPressTime;
    private NativeHelper nativeHelper;
    private InputEventInterceptor inputInterceptor;

    public void init() {
        this.gameWidth = SDKManager.getInstance().getActivity().getResources().getDisplayMetrics().widthPixels;
        this.gameHeight = SDKManager.getInstance().getActivity().getResources().getDisplayMetrics().heightPixels;
        inputInterceptor = new InputEventInterceptor();
        nativeHelper = new NativeHelper();
        nativeHelper.registCallBack();
    }

    private TVGameManager() {
        if (!SDKManager.get().isTV()) {
            throw new RuntimeException("not tv game.");
        }
        setTimer();
    }

    public float getGameHeight() {
        return gameHeight;
    }

    public float getGameWidth() {
        return gameWidth;
    }

    public float getScaleHeight() {
        return scaleHeight;
    }

    public float getScaleWidth() {
        return scaleWidth;
    }

    /**
     * Scale is the game size divided by the client size; for example a 1920-pixel game width and a
     * 1080-pixel client width give about 1.78.
     */
    public void setClientWH(float widthPixel, float heightPixels) {
        scaleWidth = gameWidth / widthPixel;
        scaleHeight = gameHeight / heightPixels;
        DWBLOG.e("scale:w=" + scaleWidth);
        DWBLOG.e("scale:h=" + scaleHeight);
    }

    public float[] getGameWH() {
        return new float[]{gameWidth, gameHeight};
    }

    /**
     * Same lazy creation as get(); each of them runs the constructor, and with it setTimer, on
     * first use.
     */
    public static TVGameManager getInstance() {
        if (gameManager == null) {
            gameManager = new TVGameManager();
        }
        return gameManager;
    }

    public static TVGameManager get() {
        if (gameManager == null) {
            gameManager = new TVGameManager();
        }
        return gameManager;
    }


    public static final String TIMER_ACTION_PHONE_GAME = "timer.ruyou.phonegame.time";

    AlarmManager aManager;
    private PendingIntent pendingIntent;

    public void setTimer() {
        // Alarms are used only in remote-control mode; the alarm manager and pending intent are
        // created once and reused, so re-arming replaces the same alarm.
        if (SDKManager.get().getContacts().getConfigInfo().isRemoteControll()) {//电视-> 手机 远程控制游戏模式。
            if (aManager == null) {
                aManager = (AlarmManager) (SDKManager.get().getActivity().getSystemService(Service.ALARM_SERVICE));
            }
            if (pendingIntent == null) {
                Intent intent = new Intent(TIMER_ACTION_PHONE_GAME);
                pendingIntent = PendingIntent.getBroadcast(SDKManager.get().getActivity().getApplicationContext(), 0, intent, 0);
            }
            long startTime = SystemClock.elapsedRealtime();
            // Default 30 seconds; a configured interval above 30 is taken as seconds, so 45 gives
            // 45000 ms while 20 keeps 30000 ms.
            int interval = 30 * 1000;
            if (SDKManager.get().getContacts().getConfigInfo().dwb_tv_phone_game_qr_show_interval > 30) {
                interval = SDKManager.get().getContacts().getConfigInfo().dwb_tv_phone_game_qr_show_interval * 1000;
            }
            if (Build.VERSION.SDK_INT >= 19) {
                // A zero-length window makes this a single exact alarm, which is why the broadcast
                // receiver calls setTimer again each time it fires.
                aManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime + interval, 0, pendingIntent);
            } else {
                aManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime + interval, interval, pendingIntent);
            }
        }
    }

    /**
     * Cancels any armed alarm and arms a new one, restarting the countdown from now.
     */
    public void reSetTimer() {
        if (aManager != null && pendingIntent != null) {
            aManager.cancel(pendingIntent);
        }
        setTimer();
    }


    public void showPhoneGameQr() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("appKey", SDKManager.get().getContacts().getConfigInfo().dwb_appkey);
        params.put("code", SDKManager.get().getContacts().getConfigInfo().dwb_game_channel);//渠道
        // The request carries the app key and channel code; the tip is shown on the UI thread only
        // for a non-empty URL starting with "http", and errors leave the screen unchanged.
        HttpHelper.reloadPhoneGameUrl(params, new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    String mobileGameUrl = object.optString("mobileGameUrl");
                    if (!TextUtils.isEmpty(mobileGameUrl) && mobileGameUrl.startsWith("http")) {
                        SDKManager.get().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                RemoteControllManager.get().showPhoneGameTip(mobileGameUrl);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int statsCode, String msg) {

            }
        });
    }


    public void onEvent(String s) {
        inputInterceptor.onEvent(s);
    }

    public void operateType(int model) {
        NativeHelper.operateType(model);
    }

    public void onConnect(String deviceName, boolean isConnecting) {

        SDKManager sdk = SDKManager.getInstance();
        // Injected events are cleared on every connect and disconnect, and the engine is told
        // either way.
        InjectEventManager.getInstance().clear();
        if (sdk != null) {
            sdk.getEngineType().onConnect(isConnecting);
            // Only a connection sets hasConnected; nothing in this class resets it to false, so
            // the QR dialog is dismissed rather than shown on later resumes.
            if (isConnecting) {
                hasConnected = isConnecting;
                sdk.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        onConnected();
                    }
                });
            }
        }
    }

    public void activityResume() {
        //activity resume 方法，有可能会是界面切换的resume方法。
        showQrDialog();
        reShowMouseView();
    }

    private void onConnected() {
        showQrDialog();
        reShowMouseView();
    }


    private RuYouSplashQrDialog qrDialog;
    boolean hasConnected = false;

    //连接游戏成功后，显示鼠标。
    //界面切换后，恢复鼠标显示。
    private void reShowMouseView() {
        if (hasConnected) {
            ViewManager.getInstance().showMouseView();
        }
    }

    //连接游戏成功后，显示二维码。
    private void showQrDialog() {
        // Remote-control mode never shows the connect QR dialog; it marks the controller as
        // connected and shows the cursor at once.
        if (SDKManager.get().getContacts().getConfigInfo().isRemoteControll()) {
            hasConnected = true;
            reShowMouseView();
        } else {
            if (!hasConnected) {//未连接。
                // An open dialog is refreshed rather than stacked, so at most one dialog is shown
                // by this manager.
                if (qrDialog != null && qrDialog.isShowing()) {
                    qrDialog.refresh();
                } else {
                    qrDialog = new RuYouSplashQrDialog(SDKManager.get().getActivity());
                    qrDialog.show();
                }
            } else {//之前连接成功过。
                if (qrDialog != null && qrDialog.isShowing()) {
                    qrDialog.dismiss();
                }
            }
        }
    }

    public void onKeyEvent(KeyEvent keyevent) {
        SDKManager.getInstance().getEngineType().onKeyEvent(keyevent);
    }

    public void destroy() {
        PayUtil.payDone();
        RemoteControllManager.get().destory();
        gameManager = null;
    }

    /**
     * 处理返回键
     *
     * @return true：已处理返回键，false：不是最后一个界面，不处理。
     */
    public boolean onBackPress() {
        boolean isRemove = true;
        // Only when one activity remains is the press handled; the method then returns true, and
        // with more activities it returns false so the screen handles back itself.
        if (SDKManager.get().getNewLifeCyrcleManager().getActivityNames().size() > 1) {//如果位置为1则才是最后一个界面。
            //不是最后一个界面,不处理该事件。
            isRemove = false;
        } else {//处理退出游戏事件。
            long nowTime = System.currentTimeMillis() / 1000;
            // Two presses within 3 whole seconds exit; for example a first press at 100 s sets
            // lastPressTime, and a second one at 103 s exits the game.
            if (nowTime - lastPressTime <= 3L) {
                SDKManager.getInstance().exit();
            } else {
                lastPressTime = nowTime;
                SDKManager.getInstance().showToast("再按一次退出游戏！");
            }
        }
        return isRemove;
    }

    public void updateQr() {
        DisconnectQrDialog.updateQr();
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return RemoteControllManager.get().handleKeyEvent(event);
    }

    public void remoteMoveFlyMouse(int direction, float speed) {
        ViewManager.getInstance().moveFlyMouse(direction, speed);
    }
}
