package com.quasavex.MgClone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quasavex.standin.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the stand-in server and the game as the launcher does; resets the SDK's static state between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /** Classes whose static "instance" is the SDK's state of one game start. */
    private static final String[] SINGLETONS = {"com.lb.sdk.LBSDK", "com.lb.sdk.plugin.LBUser", "com.lb.sdk.plugin.LBPay",
            "com.lb.sdk.plugin.LBData", "com.lb.sdk.plugin.LBVersion"};

    protected StandInServer server;
    protected Application app;
    protected ActivityController<MainActivity> game;

    @Before
    public void startServer() throws Exception {
        for (String name : SINGLETONS) {
            ReflectionHelpers.setStaticField(Class.forName(name), "instance", null);
        }
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        // Android creates a bound Service and hands its binder over (the default plug-in's DownloadService)
        System.setProperty("robolectric.bindRealServices", "true");
        server = new StandInServer();
        server.start();
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Changes the package's meta-data as a channel build would ship it (before the game starts). */
    protected void putMetaData(String key, String value) {
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (value == null) {
            metaData.remove(key);
        } else {
            metaData.putString(key, value);
        }
    }

    /** The same for a number (meta-data the code reads as an int). */
    protected void putMetaData(String key, int value) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putInt(key, value);
    }

    protected MainActivity startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return game.get();
    }

    /** Runs what was posted to the main thread, letting background work finish, for a short while. */
    protected void idle() {
        idle(300);
    }

    protected void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (or 10 s pass); returns whether it held. */
    protected boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                ShadowLooper.idleMainLooper();
                sleep(20);
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The last message the game got for this method, or null. */
    protected static String unity(String method) {
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                if (UnityPlayer.messages.get(i)[1].equals(method)) {
                    return UnityPlayer.messages.get(i)[2];
                }
            }
        }
        return null;
    }

    protected List<String> toasts() {
        List<String> texts = new ArrayList<String>();
        for (Toast toast : shadowOf(app).getShownToasts()) {
            texts.add(String.valueOf(ReflectionHelpers.<Object>getField(Shadow.extract(toast), "text")));
        }
        return texts;
    }

    /** Appends the texts of the visible text views under this view, each after " | ". */
    protected static void texts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
