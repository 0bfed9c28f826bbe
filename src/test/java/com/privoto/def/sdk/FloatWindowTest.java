package com.privoto.def.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.Md5Util;
import com.privoto.def.sdk.code.LBAppService;
import com.privoto.def.sdk.code.ui.FloatWebActivity;
import com.quasavex.MgClone.MainActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The float icon of the logged-in game: shown on resume, menu, hide bar and shake, idle docking, removed by pay and stop.
 * Robolectric's screen is 320x470 px at 1 px per dp; the 48dp icon starts docked left at y 211.
 */
public class FloatWindowTest extends DefTestBase {

    /** The game after login, back in front (the login screen closed): the float icon is on screen. */
    private MainActivity loggedIn() throws Exception {
        MainActivity main = startGame();
        login("player1");
        game.pause().resume();
        idle();
        return main;
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.get().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The window (a view added to the WindowManager) holding the view with this id, or null. */
    private View window(String id) {
        for (View view : windows()) {
            if (view.findViewById(MResource.getIdByName(app, "id", id)) != null) {
                return view;
            }
        }
        return null;
    }

    private WindowManager.LayoutParams at(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private ImageView icon() {
        return (ImageView) window("lb_float_btn").findViewById(MResource.getIdByName(app, "id", "lb_float_btn"));
    }

    private int resId(String type, String name) {
        return MResource.getIdByName(app, type, name);
    }

    private boolean shows(View view, String drawable) {
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId()
                == resId("drawable", drawable);
    }

    /** A finger on the icon at these screen coordinates (the view gets them relative to its window). */
    private void touch(int action, int rawX, int rawY) {
        View circle = window("lb_float_btn");
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, rawX, rawY, 0);
        event.offsetLocation(-at(circle).x, -at(circle).y);
        circle.dispatchTouchEvent(event);
        idle();
    }

    private void tap() {
        View circle = window("lb_float_btn");
        int x = at(circle).x + 24;
        int y = at(circle).y + 24;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void drag(int toX, int toY) {
        View circle = window("lb_float_btn");
        touch(MotionEvent.ACTION_DOWN, at(circle).x + 24, at(circle).y + 24);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
    }

    private void clickIn(View window, String id) {
        window.findViewById(MResource.getIdByName(app, "id", id)).performClick();
        idle();
    }

    @Test
    public void iconShowsOnResumeOnlyWhenLoggedIn() throws Exception {
        startGame();
        game.pause().resume();
        idle();
        assertNull(window("lb_float_btn"));

        login("player1");
        game.pause().resume();
        idle();
        View circle = window("lb_float_btn");
        assertNotNull(circle);
        assertEquals(0, at(circle).x);
        assertTrue(shows(icon(), "default_lb_float_icon"));
    }

    @Test
    public void tapOpensTheMenuOnTheIconsSide() throws Exception {
        loggedIn();
        tap();
        View menu = window("lb_float_help_layout");
        assertNotNull(menu);
        assertEquals(48 + 10, at(menu).x);
        assertEquals(resId("style", "default_lb_float_menu_left_anim"), at(menu).windowAnimations);
        tap();
        assertNull(window("lb_float_help_layout"));

        // released on the right half, the icon docks to the right edge; its menu opens to its left
        drag(250, 100);
        touch(MotionEvent.ACTION_UP, 250, 100);
        View circle = window("lb_float_btn");
        assertEquals(320 - 48, at(circle).x);
        tap();
        menu = window("lb_float_help_layout");
        assertEquals(320 - 48 - menu.getMeasuredWidth() - 10, at(menu).x);
        assertEquals(resId("style", "default_lb_float_menu_right_anim"), at(menu).windowAnimations);
    }

    /** Taps the icon, then the menu item; returns the page the item opened. */
    private Intent openFromMenu(String item) {
        game.pause().resume();
        idle();
        tap();
        clickIn(window(item), item);
        assertNull(window("lb_float_btn"));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatWebActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    public void menuItemsOpenTheirPages() throws Exception {
        loggedIn();
        Intent help = openFromMenu("lb_float_help_layout");
        assertEquals("帮助", help.getStringExtra("title"));
        assertEquals("http://sdk.vendor.example/page/member/helpcenter.html", help.getStringExtra("url"));

        Intent userCentre = openFromMenu("lb_float_user_center_layout");
        assertEquals("个人中心", userCentre.getStringExtra("title"));
        String url = userCentre.getStringExtra("url");
        assertTrue(url, url.startsWith("http://sdk.vendor.example/member/beforeUserCenter_sdk.action?gameid=2001&username=player1&appid=1001&gamename="));
        assertTrue(url, url.contains("&pwd=secret1&agent=default&gameid=2001&random="));
        String random = url.replaceAll(".*&random=(\\d+)&.*", "$1");
        assertTrue(url, url.endsWith("&sign=" + Md5Util.md5(random + "YOUR_APP_KEY")));

        Intent messages = openFromMenu("lb_float_msg_layout");
        assertEquals("消息", messages.getStringExtra("title"));
        url = messages.getStringExtra("url");
        assertTrue(url, url.startsWith("http://gamelist.vendor.example/api/sdk/beforeAdHistory.sdo?gameId=2001&username=player1&random="));
    }

    @Test
    public void logoutFromTheMenuAsksFirst() throws Exception {
        loggedIn();
        tap();
        clickIn(window("lb_float_logout_layout"), "lb_float_logout_layout");
        View ask = window("lb_confirm_tv");
        assertNull(window("lb_float_btn"));
        assertEquals("是否注销账号？", ((TextView) ask.findViewById(resId("id", "lb_msg_tv"))).getText().toString());
        assertEquals(View.GONE, ask.findViewById(resId("id", "lb_alert_msg_tv")).getVisibility());
        clickIn(ask, "lb_cancel_tv");
        assertTrue(toasts().contains("【星游】取消注销账号"));
        assertNull(window("lb_confirm_tv"));
        assertNotNull(window("lb_float_btn"));
        assertNull(unity("LogOutResult"));

        tap();
        clickIn(window("lb_float_logout_layout"), "lb_float_logout_layout");
        clickIn(window("lb_confirm_tv"), "lb_confirm_tv");
        assertTrue(waitFor(() -> unity("LogOutResult") != null));
        assertEquals("1", unity("LogOutResult"));
        assertFalse(LBAppService.isLogin);
        assertNull(window("lb_confirm_tv"));
        assertNull(window("lb_float_btn"));
        game.pause().resume();
        idle();
        assertNull(window("lb_float_btn"));
    }

    /** Moves the phone: two accelerometer readings this far apart, 60 ms apart (ShakeDetector times them by the clock). */
    private void shake(float by) throws InterruptedException {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (float value : new float[]{0, by}) {
            Thread.sleep(60);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{value, value, value}).build());
        }
        idle();
    }

    /** What Android answers getRunningTasks with: the task whose top screen is of this package. */
    private void inFront(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
    }

    @Test
    public void hideBarHidesTheIconUntilAShake() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        loggedIn();
        // the bar appears 108dp above the bottom while the icon is dragged, yellow with the icon over it
        drag(60, 100);
        View bar = window("lb_hide");
        assertEquals(470 - 108, at(bar).y);
        assertTrue(shows(bar.findViewById(resId("id", "lb_hide")), "default_lb_float_hide"));
        touch(MotionEvent.ACTION_MOVE, 100, 400);
        assertTrue(shows(bar.findViewById(resId("id", "lb_hide")), "default_lb_yellow"));
        touch(MotionEvent.ACTION_UP, 100, 400);
        assertNull(window("lb_hide"));
        assertNull(window("lb_float_btn"));
        View exit = window("lb_confirm_tv");
        assertEquals(View.VISIBLE, exit.findViewById(resId("id", "lb_alert_msg_tv")).getVisibility());
        clickIn(exit, "lb_cancel_tv");
        assertNull(window("lb_confirm_tv"));
        assertNotNull(window("lb_float_btn"));

        drag(100, 400);
        touch(MotionEvent.ACTION_UP, 100, 400);
        clickIn(window("lb_confirm_tv"), "lb_confirm_tv");
        assertNull(window("lb_confirm_tv"));
        assertNull(window("lb_float_btn"));
        inFront(app.getPackageName());
        shake(1);
        assertNull(window("lb_float_btn"));
        inFront("com.other.app");
        shake(200);
        assertNull(window("lb_float_btn"));
        inFront(app.getPackageName());
        shake(200);
        assertNotNull(window("lb_float_btn"));
    }

    @Test
    public void idleIconTurnsPressedThenHalfHidden() throws Exception {
        loggedIn();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(shows(icon(), "default_lb_float_icon"));
        // 3 s idle: pressed; 2 s later the half icon of its edge (docked left: the right half shows)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shows(icon(), "default_lb_float_icon_press"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shows(icon(), "default_lb_float_icon_right"));
        assertEquals(0, at(window("lb_float_btn")).x);
        // a touch brings the whole icon back
        touch(MotionEvent.ACTION_DOWN, 24, 235);
        assertTrue(shows(icon(), "default_lb_float_icon"));
    }

    @Test
    public void payStopAndConfigurationChangeRemoveTheFloat() throws Exception {
        MainActivity main = loggedIn();
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        game.configurationChange(turned);
        idle();
        assertNull(window("lb_float_btn"));
        game.pause().resume();
        idle();
        assertNotNull(window("lb_float_btn"));

        game.pause().stop();
        idle();
        assertNull(window("lb_float_btn"));
        game.restart().resume();
        idle();
        assertNotNull(window("lb_float_btn"));

        main.Pay("r7", "Hero", "12", "s1", "Zone 1", "p1", "Gems", "60 gems", "6", "a1");
        idle();
        assertNull(window("lb_float_btn"));
    }
}
