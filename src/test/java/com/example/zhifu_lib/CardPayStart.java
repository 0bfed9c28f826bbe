package com.example.zhifu_lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.List;

/**
 * The card library's example: a host app's part played by a launcher. Not a test (surefire does not pick it up); run
 * by name: mvn -B -q test -Dtest=CardPayStart -Dsteps="row:0;keys:123456"
 * It starts the stand-in server (its gateway holds one card bound to the user), starts Activity_Selectbankcard in
 * phone mode with the extras a host passes (urll/urlll pointing at the stand-in gateway), then takes the user's steps
 * (-Dsteps, separated by ";") on the screen in front, lets the main looper run -Dseconds (default 2) after each, and
 * prints every toast, dialog, SMS code and started Activity (which it then starts, as Android would), and the texts
 * of the screen in front when they change.
 * Steps: row:N (tap list row N), keys:DIGITS (the password keypad), text:ID=VALUE (type into a field), sms:ID (type
 * the SMS code the phone got), click:ID, unbind:N (the unbind button of row N), wait:S (S seconds pass on the
 * screen's clock), mycards (the host opens Activity_mycardjiebang), back.
 * -Dmode=tv: TV mode, TV and phone on this machine. The phone's host starts its listener (port 9000), the TV's host
 * starts Activity_Tvjiazai with the order; the card screen the phone then opens is the screen in front, and the
 * main looper's clock runs with real time (the phone's heartbeats keep the TV waiting). -Dphone=off: no phone
 * listens. -Dfinger=on: the phone has a fingerprint sensor with a finger enrolled; step finger:ok or finger:bad (the
 * sensor reads that finger or another); click:ID also reaches the views of the dialog on screen.
 */
public class CardPayStart extends CardTestBase {

    private Activity screen;
    /** The screen that asked for the result of the one in front. */
    private Activity caller;
    private ShadowFingerprintManager fingerprints;
    private int toastsShown;
    private int dialogsShown;
    private String codesShown = "{}";
    private String screenShown;

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
        server.gateway.bind(USER, "华夏银行", CARD, "0");
        if ("on".equals(System.getProperty("finger"))) {
            fingerprints = fingerprintSensor();
        }
        if ("tv".equals(System.getProperty("mode"))) {
            if (!"off".equals(System.getProperty("phone"))) {
                startPhoneListener();
            }
            screen = startTv();
        } else {
            screen = start(Activity_Selectbankcard.class, hostIntent(Activity_Selectbankcard.class));
        }
        run("start");
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.length() == 0) {
                continue;
            }
            String name = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.substring(name.length()).replaceFirst("^:", "");
            if (name.equals("row")) {
                ListView list = find(screen.getWindow().getDecorView(), ListView.class);
                int row = Integer.parseInt(arg);
                list.performItemClick(list.getChildAt(row), row, row);
            } else if (name.equals("keys")) {
                keys(ShadowDialog.getLatestDialog(), arg);
            } else if (name.equals("text")) {
                ((EditText) view(screen, arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
            } else if (name.equals("sms")) {
                List<String> codes = codes();
                ((EditText) view(screen, arg)).setText(codes.get(codes.size() - 1));
            } else if (name.equals("click")) {
                View view = view(screen, arg);
                Dialog dialog = ShadowDialog.getLatestDialog();
                (view == null && dialog != null ? dialog.findViewById(screen.getResources().getIdentifier(arg, "id",
                        screen.getPackageName())) : view).performClick();
            } else if (name.equals("finger")) {
                if (arg.equals("ok")) {
                    fingerprints.authenticationSucceeds();
                } else {
                    fingerprints.authenticationFails();
                }
            } else if (name.equals("unbind")) {
                View button = find(((ViewGroup) find(screen.getWindow().getDecorView(), ListView.class))
                        .getChildAt(Integer.parseInt(arg)), android.widget.Button.class);
                button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            } else if (name.equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(arg)));
            } else if (name.equals("mycards")) {
                screen = start(Activity_mycardjiebang.class, hostIntent(Activity_mycardjiebang.class));
            } else if (name.equals("back")) {
                screen.onBackPressed();
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            run(step);
        }
    }

    private List<String> codes() {
        synchronized (server.gateway) {
            return new java.util.ArrayList<String>(server.gateway.sms.values());
        }
    }

    /** Lets the main looper run, then prints what appeared and starts the Activities that were started. */
    @SuppressWarnings("unchecked")
    private void run(String step) throws Exception {
        System.out.println("== " + step);
        idle(1000L * Integer.parseInt(System.getProperty("seconds", "2")));
        if (caller != null && screen.isFinishing()) {
            // Android goes back to the screen that asked for this one's result and hands it over
            System.out.println("result to " + caller.getClass().getSimpleName() + ": " + shadowOf(screen).getResultCode());
            shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            screen = caller;
            caller = null;
            idle(1000L * Integer.parseInt(System.getProperty("seconds", "2")));
        }
        List<String> toasts = toasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("toast: " + toasts.get(toastsShown));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            StringBuilder texts = new StringBuilder();
            texts(dialogs.get(dialogsShown).getWindow().getDecorView(), texts);
            System.out.println("dialog: " + dialogs.get(dialogsShown).getClass().getSimpleName() + texts);
        }
        synchronized (server.gateway) {
            if (!server.gateway.sms.toString().equals(codesShown)) {
                codesShown = server.gateway.sms.toString();
                System.out.println("sms: " + codesShown);
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
            // the lists of started Activities and of their request codes go in step
            caller = shadowOf(screen).getNextStartedActivityForResult().requestCode >= 0 ? screen : null;
            showScreen();
            screen = start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            idle();
        }
        showScreen();
    }

    /** Prints the texts of the screen in front when they changed. */
    private void showScreen() {
        StringBuilder texts = new StringBuilder(screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
        texts(screen.getWindow().getDecorView(), texts);
        if (!texts.toString().equals(screenShown)) {
            screenShown = texts.toString();
            System.out.println("screen: " + screenShown);
        }
    }

    /** On a TV-mode run the phone's clock runs with real time, so that its heartbeats reach the TV as on a device. */
    @Override
    protected void idle(long millis) {
        if (tv == null) {
            super.idle(millis);
            return;
        }
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
