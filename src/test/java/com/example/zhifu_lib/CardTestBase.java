package com.example.zhifu_lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.zhifu_lib.until.Contants;
import com.quasavex.MgClone.GameTestBase;
import com.quasavex.standin.GatewayServer;
import com.quasavex.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The host app's part for the card screens: its extras (pointed at the stand-in gateway), and the user's taps. */
public abstract class CardTestBase extends GameTestBase {

    protected static final String USER = "u1001";
    protected static final String CARD = "6226090000001234";

    @Before
    public void resetLibrary() {
        Contants.Path = null;
        Contants.serverThread = null;
        PayTask.answer("6001");
    }

    /** The extras a host app passes to a card screen in phone mode: the order, the merchant's keys, the gateway. */
    protected Intent hostIntent(Class<? extends Activity> screen) {
        return new Intent(app, screen).putExtra("urll", server.base() + "forward/service")
                .putExtra("urlll", server.base() + "forward_virtual/service").putExtra("userid", USER)
                .putExtra("signtype", "SHA512").putExtra("signkeyindex", "1").putExtra("charest", "utf-8")
                .putExtra("formid", "F001").putExtra("orderid", "20240101120000123456").putExtra("orgcode", "ORG001")
                .putExtra("merno", "M0001").putExtra("money", "1234").putExtra("transdate", "20240101")
                .putExtra("backurl", "http://merchant.example/back").putExtra("returnurl", "http://merchant.example/return")
                .putExtra("reqreserved", "").putExtra("reserved", "")
                .putExtra("miyaoone", GatewayServer.MIYAOONE).putExtra("miyaotwo", GatewayServer.MIYAOTWO);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen the app started last, as Android would; null if none was started. */
    @SuppressWarnings("unchecked")
    protected Activity startNext() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null
                : start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Types digits on the password keypad of the dialog that shows it. */
    protected static void keys(Dialog dialog, String digits) {
        GridView keypad = (GridView) dialog.findViewById(
                dialog.getContext().getResources().getIdentifier("gv_keybord", "id", dialog.getContext().getPackageName()));
        for (char digit : digits.toCharArray()) {
            int position = digit == '0' ? 10 : digit - '1';
            keypad.performItemClick(null, position, position);
        }
    }

    /** The message of the latest dialog that is showing (the library's tanchukuang), or null. */
    protected static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        View text = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("yst_txtanchu", "id", dialog.getContext().getPackageName()));
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** The last request of this service that reached the gateway, or null. */
    protected JSONObject request(String service) throws Exception {
        synchronized (server.requests) {
            for (int i = server.requests.size() - 1; i >= 0; i--) {
                StandInServer.Request request = server.requests.get(i);
                if (request.body.contains("\"service\":\"" + service + "\"")) {
                    return new JSONObject(request.body);
                }
            }
        }
        return null;
    }
}
