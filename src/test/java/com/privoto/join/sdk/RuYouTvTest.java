package com.privoto.join.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorletec.tv.sdk.account.ExitTimerDialog;
import com.lorletec.tv.sdk.account.GameRecommendDialog;
import com.lorletec.tv.sdk.account.RemoteFunDialog;
import com.lorletec.tv.sdk.account.RuYouSplashQrDialog;
import com.lorletec.tv.sdk.account.WebViewActivity;
import com.lorletec.tv.sdk.callback.ICoreEvent;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.core.manager.TVGameManager;
import com.lorletec.tv.sdk.core.manager.ViewManager;
import com.lorletec.tv.sdk.view.SplashPageErrorLayout;
import com.quasavex.MgClone.MainActivity;
import com.quasavex.standin.PhoneLink;
import com.quasavex.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The RuYou SDK in TV mode: its LAN server, QR screens, the phone controller's events, remote keys, back and exit. */
public class RuYouTvTest extends RuYouTestBase {

    /** Static state of one run of the TV mode: class, field. */
    private static final String[][] TV_STATICS = {{"com.lorletec.tv.sdk.core.NativeHelper", "lastToken"},
            {"com.lorletec.tv.sdk.core.manager.RemoteControllManager", "remoteControll"},
            {"com.lorletec.tv.sdk.account.DisconnectQrDialog", "popupWindow"},
            {"com.lorletec.tv.sdk.account.RemoteFunDialog", "remoteFunDialog"},
            {"com.lorletec.tv.sdk.util.InjectEventManager", "manager"}};

    /** Touches that reached the game's window: {action, x, y}. */
    private final List<float[]> touches = new ArrayList<float[]>();

    @Before
    public void selectTvMode() throws Exception {
        for (String[] field : TV_STATICS) {
            ReflectionHelpers.setStaticField(Class.forName(field[0]), field[1], null);
        }
        PhoneLink.posted.clear();
        PhoneLink.server = null;
        putMetaData("dwb_game_channel", "T10001");
        wifi("192.168.1.10");
    }

    /** The device is on the Wi-Fi "MgWifi" with this address (null: no network at all). */
    private void wifi(String ip) throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("3c:5a:b4:01:02:03");
        shadowOf(wifi).setSSID("MgWifi");
        shadowOf(wifi).setInetAddress(InetAddress.getByName(ip == null ? "0.0.0.0" : ip));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ip == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    /** Starts the game and records the touches its window gets. */
    private MainActivity startTv() {
        MainActivity activity = startGame();
        activity.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                synchronized (touches) {
                    touches.add(new float[]{event.getActionMasked(), event.getX(), event.getY()});
                }
                return true;
            }
        });
        return activity;
    }

    interface Event {
        void deliver(ICoreEvent link);
    }

    /** Delivers one of the phone's events on a thread of the link, as the native library does. */
    private void phone(final Event event) throws Exception {
        final Throwable[] failure = new Throwable[1];
        Thread link = new Thread() {
            public void run() {
                try {
                    event.deliver(PhoneLink.listener());
                } catch (Throwable e) {
                    failure[0] = e;
                }
            }
        };
        link.start();
        link.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        idle();
    }

    /** The phone's input messages (onHostBoxes), each a one-element JSON array. */
    private void input(String... messages) throws Exception {
        for (final String message : messages) {
            phone(new Event() {
                public void deliver(ICoreEvent link) {
                    link.onHostBoxes("[" + message + "]");
                }
            });
        }
    }

    private boolean touched(final int count) {
        return waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (touches) {
                    return touches.size() >= count;
                }
            }
        });
    }

    private void assertTouch(int index, int action, float x, float y) {
        float[] touch = touches.get(index);
        assertEquals(action, (int) touch[0]);
        assertEquals(x, touch[1], 0.01f);
        assertEquals(y, touch[2], 0.01f);
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.get().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The window of the SDK's view of this class (name), or null. */
    private View window(String className) {
        for (View view : windows()) {
            if (view.getClass().getName().equals(className) && view.isAttachedToWindow()) {
                return view;
            }
        }
        return null;
    }

    /** The fly mouse's window. */
    private View mouse() {
        return window("com.lorletec.tv.sdk.view.KeyView");
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static PopupWindow reconnectQr() {
        return ReflectionHelpers.getStaticField(com.lorletec.tv.sdk.account.DisconnectQrDialog.class, "popupWindow");
    }

    private static KeyEvent key(int action, int code) {
        return new KeyEvent(action, code);
    }

    /** Runs the action and what the main thread then runs; true if the SDK ended the process (System.exit). */
    @SuppressWarnings("removal")
    private boolean exits(Runnable action) {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
                idle(100);
            }
            return false;
        } catch (SecurityException e) {
            return e.getMessage().startsWith("exit ");
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void tvStartRunsTheServerOnTheDeviceAddressAndShowsTheServersQr() throws Exception {
        File saved = new File(app.getFilesDir(), "save.dat");
        assertTrue(saved.createNewFile());
        startTv();
        assertTrue(SDKManager.get().isTV());
        assertEquals("192.168.1.10:20170", PhoneLink.server);
        assertEquals("YOUR_DWB_APPKEY", PhoneLink.serverInfo[1]);
        int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
        assertEquals(width + "x" + height, PhoneLink.serverInfo[7]);

        StandInServer.Request qr = request("gameboxer-api/QRCode/getQrCode");
        assertEquals("?ip=192.168.1.10&port=20170&game_channel=T10001&netmask=&appkey=YOUR_DWB_APPKEY&width=" + width
                + "&height=" + height, qr.param("content"));
        assertEquals("MgWifi", qr.param("netName"));
        final Dialog splash = shown(RuYouSplashQrDialog.class);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(splash.getWindow().getDecorView(), ImageView.class).getDrawable() instanceof BitmapDrawable;
            }
        }));
        assertEquals("192.168.1.10_20170.jpg", app.getSharedPreferences("dwb_sdk", 0).getString("qr_bg", ""));
        assertNull(find(splash.getWindow().getDecorView(), SplashPageErrorLayout.class));
        assertTrue(saved.exists());
    }

    @Test
    public void aRefreshAfterAFailedDownloadShowsTheServersImageAgain() {
        final byte[][] image = {null};
        server.on("gameboxer-api/QRCode/getQrCode", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) {
                return image[0];
            }
        });
        // the image of the last run's address is named in the preferences; the sticky broadcast refreshes the splash
        app.getSharedPreferences("dwb_sdk", 0).edit().putString("qr_bg", "192.168.1.9_20170.jpg").commit();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        startTv();
        final View splash = shown(RuYouSplashQrDialog.class).getWindow().getDecorView();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(splash, SplashPageErrorLayout.class) != null;
            }
        }));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        image[0] = png.toByteArray();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(splash, SplashPageErrorLayout.class) == null;
            }
        }));
        assertTrue(find(splash, ImageView.class).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void withoutTheServersImageTheSplashShowsTheLocalQrAndTheWifiName() {
        server.on("gameboxer-api/QRCode/getQrCode", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) {
                return null;
            }
        });
        startTv();
        final Dialog splash = shown(RuYouSplashQrDialog.class);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(splash.getWindow().getDecorView(), SplashPageErrorLayout.class) != null;
            }
        }));
        SplashPageErrorLayout local = find(splash.getWindow().getDecorView(), SplashPageErrorLayout.class);
        assertEquals("MgWifi", String.valueOf(find(local, TextView.class).getText()));
        assertNotNull(((ImageView) local.getChildAt(1)).getDrawable());
    }

    @Test
    public void withoutANetworkTheServerDoesNotStartAndTheGameAsksForOne() throws Exception {
        wifi(null);
        startTv();
        assertNull(PhoneLink.server);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AlertDialog ask = (AlertDialog) shown(AlertDialog.class);
        assertEquals("您当前网络不可用，是否去设置？", String.valueOf(shadowOf(ask).getMessage()));
    }

    @Test
    public void aNetworkChangeRestartsTheServerAndRefreshesTheSplash() throws Exception {
        // the system's sticky connectivity broadcast reaches the SDK when it registers (3 s after the start)
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        startTv();
        request("gameboxer-api/QRCode/getQrCode");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        wifi("192.168.1.11");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("192.168.1.11:20170", PhoneLink.server);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getSharedPreferences("dwb_sdk", 0).getString("qr_bg", "").equals("192.168.1.11_20170.jpg");
            }
        }));
        assertTrue(reconnectQr().isShowing());
        assertTrue(toasts().contains("手柄连接已断开，请重新连接"));
    }

    @Test
    public void aPhoneConnectingDismissesTheSplashAndShowsTheMouseDisconnectingShowsTheReconnectQr() throws Exception {
        startTv();
        assertNull(mouse());
        phone(new Event() {
            public void deliver(ICoreEvent link) {
                link.onConnect("192.168.1.20", 1);
            }
        });
        assertNull(shown(RuYouSplashQrDialog.class));
        assertNotNull(mouse());
        assertEquals("true", unity("OnConnect"));

        phone(new Event() {
            public void deliver(ICoreEvent link) {
                link.onConnect("192.168.1.20", 0);
            }
        });
        assertEquals("false", unity("OnConnect"));
        assertTrue(toasts().contains("手柄连接已断开，请重新连接"));
        PopupWindow qr = reconnectQr();
        assertTrue(qr.isShowing());
        assertNotNull(qr.getContentView().findViewWithTag("qr_view"));

        phone(new Event() {
            public void deliver(ICoreEvent link) {
                link.onConnect("192.168.1.20", 1);
            }
        });
        assertFalse(qr.isShowing());
    }

    private void login(final String token, final String uuid) throws Exception {
        server.ruyou.tokens.put(token, uuid);
        phone(new Event() {
            public void deliver(ICoreEvent link) {
                link.onLogin(token, uuid);
            }
        });
    }

    @Test
    public void aPhoneLoginLogsTheGameIn() throws Exception {
        startTv().UnityLogin();
        idle();
        assertTrue(toasts().contains("请用电玩宝连接游戏"));
        login("t1", "ry10001");
        assertEquals("1,ry_ry10001", waitForUnity("LoginResult"));
        assertEquals("t1", request("sdk/third/login/login.action").param("token"));
        assertEquals("t1", request("gameStart/createPersonalUserGame2").param("accessToken"));
        assertTrue(SDKManager.get().isLogin());
        assertTrue(PhoneLink.posted.get(0).contains("\"method\":\"channel_info\""));
    }

    @Test
    public void aPhoneLogoutEndsTheAccount() throws Exception {
        startTv();
        login("t1", "ry10001");
        waitForUnity("LoginResult");
        phone(new Event() {
            public void deliver(ICoreEvent link) {
                link.onLogout("t1");
            }
        });
        assertEquals("1", unity("LogOutResult"));
        assertFalse(SDKManager.get().isLogin());
        game.get().UnityLogin();
        idle();
        assertTrue(toasts().contains("请用电玩宝连接游戏"));
    }

    @Test
    public void theGamesLogoutKeepsTheSavedAccountsFilePrivate() throws Exception {
        startTv();
        login("t1", "ry10001");
        waitForUnity("LoginResult");
        game.get().GameLogout();
        assertEquals("1", waitForUnity("LogOutResult"));
        assertEquals(Context.MODE_PRIVATE, (int) ReflectionHelpers.<Integer>getField(app.getSharedPreferences("user-cfg", 0), "mMode"));
    }

    @Test
    public void anotherAccountWithLogoutKillCountsDownFiveSecondsAndEndsTheGame() throws Exception {
        putMetaData("dwb_logout_kill", 1);
        startTv();
        login("t1", "ry10001");
        waitForUnity("LoginResult");
        assertTrue(exits(new Runnable() {
            public void run() {
                try {
                    login("t2", "ry10002");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                assertEquals("1", unity("LogOutResult"));
                Dialog timer = shown(ExitTimerDialog.class);
                assertTrue(String.valueOf(find(timer.getWindow().getDecorView(), TextView.class).getText()).matches("(?s).*游戏将在[45]秒后退出.*"));
            }
        }));
        assertTrue(game.get().isFinishing());
        assertFalse(SDKManager.hasInited());
        assertEquals("1,ry_ry10001", unity("LoginResult"));
    }

    @Test
    public void anotherAccountWithoutLogoutKillLogsInAfterFiveSeconds() throws Exception {
        startTv();
        login("t1", "ry10001");
        waitForUnity("LoginResult");
        login("t2", "ry10002");
        assertEquals("1", unity("LogOutResult"));
        assertFalse(SDKManager.get().isLogin());
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1,ry_ry10002".equals(unity("LoginResult"));
            }
        }));
        assertNull(shown(ExitTimerDialog.class));
    }

    @Test
    public void keyMessagesReachTheGame() throws Exception {
        startTv();
        input("{\"CmdType\":\"Key\",\"Model\":1,\"KeyCode\":23,\"KeyAction\":0}");
        assertEquals("{\"Value\":23,\"Action\":0}", waitForUnity("OnKeyEventCode"));
    }

    @Test
    public void touchMessagesAreInjectedAtTheScaledPosition() throws Exception {
        startTv();
        int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
        input("{\"CmdType\":\"resolution\",\"Width\":" + 2 * width + ",\"Height\":" + 4 * height + "}",
                "{\"CmdType\":\"Touch\",\"Model\":2,\"TouchAction\":0,\"x\":100,\"y\":800,\"index\":0}",
                "{\"CmdType\":\"Touch\",\"Model\":2,\"TouchAction\":1,\"x\":120,\"y\":840,\"index\":0}");
        assertTrue(touched(2));
        assertTouch(0, MotionEvent.ACTION_DOWN, 50, 200);
        assertTouch(1, MotionEvent.ACTION_UP, 60, 210);
    }

    @Test
    public void theFlyMouseMovesWithThePhoneAndClicksWhereItIs() throws Exception {
        startTv();
        phone(new Event() {
            public void deliver(ICoreEvent link) {
                link.onConnect("192.168.1.20", 1);
            }
        });
        int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
        input("{\"CmdType\":\"Touch\",\"Model\":0,\"TouchAction\":0,\"x\":0,\"y\":0,\"index\":0}",
                "{\"CmdType\":\"Touch\",\"Model\":0,\"TouchAction\":2,\"x\":30,\"y\":-20,\"index\":0}",
                "{\"CmdType\":\"Touch\",\"Model\":0,\"TouchAction\":1,\"x\":30,\"y\":-20,\"index\":0}");
        final WindowManager.LayoutParams at = (WindowManager.LayoutParams) mouse().getLayoutParams();
        final int x = (int) (width / 2f + 30), y = (int) (height / 2f - 20);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return at.x == x && at.y == y;
            }
        }));
        input("{\"CmdType\":\"Key\",\"Model\":0,\"KeyCode\":0}");
        assertTrue(touched(2));
        assertTouch(0, MotionEvent.ACTION_DOWN, width / 2f + 28, height / 2f - 22);
        assertTouch(1, MotionEvent.ACTION_UP, width / 2f + 28, height / 2f - 22);

        ViewManager.getInstance().mouseMoveTo(100, 60);
        idle();
        assertEquals(100, at.x);
        assertEquals(60, at.y);
    }

    @Test
    public void remoteControlModeShowsItsHelpAndTurnsKeysIntoMouseMovesAndTheGamesTouches() throws Exception {
        putMetaData("dwb_remote_control", 1);
        putMetaData("dwb_double_back", 1);
        startTv();
        assertNull(shown(RuYouSplashQrDialog.class));
        Dialog help = shown(RemoteFunDialog.class);
        click("我知道了");
        assertFalse(help.isShowing());
        View mouse = mouse();
        mouse.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
        assertNotNull(shown(RemoteFunDialog.class));
        shown(RemoteFunDialog.class).dismiss();

        int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
        // the joystick of the game's handle (RockGameHandle for this appkey): right
        mouse.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        mouse.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(touched(32));
        assertTouch(0, MotionEvent.ACTION_DOWN, 0.154687f * width, 0.721296f * height);
        assertTouch(31, MotionEvent.ACTION_UP, 0.154687f * width + 29 * 7, 0.721296f * height);
        // 6 moves the mouse right, 5 clicks
        mouse.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6));
        mouse.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        assertTrue(touched(34));
        assertTouch(32, MotionEvent.ACTION_DOWN, width / 2f + 10 - 2, height / 2f - 2);

        // the timer shows the QR of the game's phone version
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        assertEquals("T10001", request("personalUser/getMobileGame").param("code"));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (View window : windows()) {
                    if (window.findViewWithTag("qr_view") != null) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }

    @Test
    public void theBtnGamesHandleTapsItsButtons() throws Exception {
        putMetaData("dwb_appkey", "dwb824222980E");
        putMetaData("dwb_remote_control", 1);
        putMetaData("dwb_double_back", 1);
        startTv();
        idle();
        mouse().dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertTrue(touched(2));
        int width = app.getResources().getDisplayMetrics().widthPixels, height = app.getResources().getDisplayMetrics().heightPixels;
        assertTouch(0, MotionEvent.ACTION_DOWN, 0.495313f * width, 0.6f * height);
        assertTouch(1, MotionEvent.ACTION_UP, 0.495313f * width, 0.6f * height);
    }

    @Test
    public void backTwiceWithinThreeSecondsEndsTheGameOnceItWarns() {
        startTv();
        final Dialog splash = shown(RuYouSplashQrDialog.class);
        splash.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(toasts().contains("再按一次退出游戏！"));
        TVGameManager.get().lastPressTime -= 4;
        splash.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(2, java.util.Collections.frequency(toasts(), "再按一次退出游戏！"));
        assertTrue(exits(new Runnable() {
            public void run() {
                splash.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        }));
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void phoneModeDoubleBackOpensTheExitDialogWhoseHotGamesOpensTheWebPage() {
        putMetaData("dwb_game_channel", "P10001");
        putMetaData("dwb_double_back", 1);
        startGame();
        window("com.lorletec.tv.sdk.view.BackPressListenerView$1").dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(dialog() instanceof GameRecommendDialog);
        click("热门游戏");
        assertFalse(dialog().isShowing());
        Intent page = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity hotGames = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("http://games.example/?channel=P10001&appkey=YOUR_DWB_APPKEY",
                shadowOf(find(hotGames.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }
}
