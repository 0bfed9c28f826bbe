package com.example.zhifu_lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.socket.ServerThread;
import com.example.zhifu_lib.until.Contants;
import com.quasavex.MgClone.GameTestBase;
import com.quasavex.standin.GatewayServer;
import com.quasavex.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The host app's part for the card screens: its extras (pointed at the stand-in gateway), and the user's taps. */
public abstract class CardTestBase extends GameTestBase {

    protected static final String USER = "u1001";
    protected static final String CARD = "6226090000001234";

    /** The TV screen of a payment in TV mode. */
    protected Activity_Tvjiazai tv;

    @Before
    public void resetLibrary() {
        Contants.Path = null;
        Contants.serverThread = null;
        PayTask.answer("6001");
    }

    /** Closes the TV's socket and the phone's listener on port 9000, so that the next test can listen again. */
    @After
    public void closeSockets() throws Exception {
        if (tv != null) {
            tv.clientSocket.closefuwu();
        }
        // a finished exchange has the phone listen again: close each listener until none is left
        for (ServerThread phone; (phone = Contants.getServerThread()) != null; ) {
            Contants.serverThread = null;
            phone.closeServer();
            phone.join(2000);
            idle();
        }
    }

    /** The host app on the phone starts the listener for the TV (from its own screen). */
    protected static void startPhoneListener() {
        Activity_Inputpaypws.startServer(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The TV's host app starts the TV screen with its order; the phone is on this machine. */
    protected Activity_Tvjiazai startTv() {
        return tv = start(Activity_Tvjiazai.class, hostIntent(Activity_Tvjiazai.class).putExtra("mernoname", "测试商户")
                .putExtra("orderinfo", "游戏币").putExtra("mobileip", "127.0.0.1").putExtra("sign", ""));
    }

    /** The phone has a fingerprint sensor, a finger enrolled and a secure lock screen. */
    protected ShadowFingerprintManager fingerprintSensor() {
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        return fingerprints;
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

    /**
     * From now on the gateway answers each request with an error once the test lets it go (or 5 s passed); per
     * request, whether the test had let it go (false: the screen kept the test's thread while it waited).
     */
    protected List<Boolean> gatewayDownAfter(CountDownLatch go) {
        List<Boolean> letGo = new CopyOnWriteArrayList<Boolean>();
        for (String path : new String[]{"forward/service", "forward_virtual/service"}) {
            server.on(path, request -> {
                letGo.add(go.await(5, TimeUnit.SECONDS));
                throw new IOException("gateway down");
            });
        }
        return letGo;
    }

    /** What the screens print to the log while the step runs. */
    protected static String printed(Callable<?> step) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            step.call();
        } finally {
            System.setOut(out);
        }
        return log.toString("UTF-8");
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
