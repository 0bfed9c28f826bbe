package com.privoto.join.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavex.MgClone.GameTestBase;
import com.quasavex.standin.StandInServer;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Selects the RuYou channel (phone mode, as the manifest ships it) and gives each start the RuYou SDK's fresh state. */
public abstract class RuYouTestBase extends GameTestBase {

    /** Static state of one process run of the RuYou channel and SDK: class, field. */
    private static final String[][] STATICS = {{"com.privoto.join.sdk.MyLBSDK", "instance"},
            {"com.privoto.join.sdk.tools.SessionUtil", "instance"}, {"com.privoto.join.sdk.tools.GetDataImpl", "getdataImpl"},
            {"com.lorletec.tv.sdk.core.manager.SDKManager", "manager"},
            {"com.lorletec.tv.sdk.core.manager.TVGameManager", "gameManager"},
            {"com.lorletec.tv.sdk.core.manager.ViewManager", "manager"}};

    @Before
    public void selectRuYouChannel() throws Exception {
        resetRuYou();
        // the device's Wi-Fi MAC, which the guest account is registered by
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("3c:5a:b4:01:02:03");
        shadowOf((WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        putMetaData("LB_LOGIN_PLUGIN", "com.privoto.join.sdk.MyLBUser");
        putMetaData("LB_PAY_PLUGIN", "com.privoto.join.sdk.MyLBPay");
        putMetaData("LB_DATA_PLUGIN", "com.privoto.join.sdk.MyLBData");
        putMetaData("LB_VERSION_PLUGIN", "com.privoto.join.sdk.MyLBVersion");
    }

    /** What a new process starts with (saved preferences stay). */
    protected static void resetRuYou() throws Exception {
        for (String[] field : STATICS) {
            ReflectionHelpers.setStaticField(Class.forName(field[0]), field[1], null);
        }
    }

    /** Waits for the first request whose path ends with this, and returns it. */
    protected StandInServer.Request request(final String path) {
        final StandInServer.Request[] found = new StandInServer.Request[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server.requests) {
                    for (StandInServer.Request request : server.requests) {
                        if (request.path.endsWith(path)) {
                            found[0] = request;
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    protected boolean requested(String path) {
        synchronized (server.requests) {
            for (StandInServer.Request request : server.requests) {
                if (request.path.endsWith(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the game was told this method (LoginResult, PayFail, ...) and returns what it was told. */
    protected String waitForUnity(final String method) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unity(method) != null;
            }
        });
        return unity(method);
    }

    protected boolean waitForToast(final String text) {
        return waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toasts().contains(text);
            }
        });
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view showing this text in the latest dialog. */
    protected void click(String text) {
        View view = find(dialog().getWindow().getDecorView(), text, new ArrayList<EditText>());
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + dialog());
        }
        view.performClick();
        idle();
    }

    /** Types into the dialog's text fields, in their order. */
    protected void type(String... texts) {
        List<EditText> fields = new ArrayList<EditText>();
        find(dialog().getWindow().getDecorView(), null, fields);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
    }

    private static View find(View view, String text, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof TextView && view.isClickable() && text != null && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, fields);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the game and logs in as a RuYou guest; returns what Unity was told. */
    protected String guestLogin() {
        startGame().UnityLogin();
        idle();
        click("游客登录");
        return waitForUnity("LoginResult");
    }
}
