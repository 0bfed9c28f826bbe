package com.quasavex.MgClone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletec.tv.sdk.callback.ICoreEvent;
import com.privoto.def.sdk.code.utils.CaptchaGenerator;
import com.quasavex.standin.PhoneLink;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The game's start: Unity's part played by a launcher. Not a test (surefire does not pick it up); run by name:
 * mvn -B -q test -Dtest=GameStart -Dcalls="UnityLogin;Pay:r1,Hero,10,s1,Zone 1,p1,Sword,A sword,6,a1;back"
 * Options: -Dchannel=ruyou (the RuYou channel's plug-ins), -Dmode=P|T (the RuYou SDK's phone or TV mode, by the first
 * letter of its dwb_game_channel), -Dseconds=N (how long each call runs, default 3),
 * -Dsettings="name=value;..." (the stand-in server's settings). The call click:NAME taps the view with that id name
 * (else that text or hint) in the topmost window that has one (dialog, floating window, the screen in front: the last
 * Activity started, as Android starts them, not finished; the game); type:NAME=TEXT types the text into such a view;
 * back goes to the screen in front; js:OBJECT.METHOD,ARGS calls a JavaScript interface of the front screen's WebView
 * as its page would; wait:S moves the main looper's clock S seconds. What is drawn, not written, is printed too: the
 * captcha's code when one is shown and each SMS code the stand-in sends (the phone's inbox); captcha:NAME and sms:NAME
 * type them into a view found as click: finds it, and a number NAME (type:, sms:) is the N-th text field of the top
 * window that has one. phone:... plays the phone controller app (see phone).
 */
public class GameStart extends GameTestBase {

    private int toastsShown;
    private int dialogsShown;
    private final List<Activity> screens = new ArrayList<Activity>();
    private final Set<View> windowsShown = new HashSet<View>();
    private final List<Dialog> dialogsOpen = new ArrayList<Dialog>();
    private final Map<String, String> smsShown = new HashMap<String, String>();
    private String lastSms;
    private String captchaShown;
    /** The access token of the RuYou account the phone logged in with. */
    private String phoneToken;

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
        if ("ruyou".equals(System.getProperty("channel"))) {
            putMetaData("LB_LOGIN_PLUGIN", "com.privoto.join.sdk.MyLBUser");
            putMetaData("LB_PAY_PLUGIN", "com.privoto.join.sdk.MyLBPay");
            putMetaData("LB_DATA_PLUGIN", "com.privoto.join.sdk.MyLBData");
            putMetaData("LB_VERSION_PLUGIN", "com.privoto.join.sdk.MyLBVersion");
        }
        String mode = System.getProperty("mode");
        if (mode != null) {
            String channel = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("dwb_game_channel");
            putMetaData("dwb_game_channel", mode + channel.substring(1));
        }
        for (String setting : System.getProperty("settings", "").split(";")) {
            if (setting.indexOf('=') > 0) {
                server.settings.put(setting.substring(0, setting.indexOf('=')).trim(), setting.substring(setting.indexOf('=') + 1).trim());
            }
        }
        long millis = 1000L * Integer.parseInt(System.getProperty("seconds", "3"));
        System.out.println("== start");
        MainActivity activity = startGame();
        run(millis);
        for (String call : System.getProperty("calls", "").split(";")) {
            call = call.trim();
            if (call.length() == 0) {
                continue;
            }
            int colon = call.indexOf(':');
            String name = colon < 0 ? call : call.substring(0, colon);
            String[] args = colon < 0 ? new String[0] : call.substring(colon + 1).split(",", -1);
            System.out.println("== " + call);
            if (name.equals("back")) {
                front(activity).onBackPressed();
            } else if (name.equals("click")) {
                tap(find(activity, args[0]));
            } else if (name.equals("type")) {
                String[] idText = call.substring(colon + 1).split("=", 2);
                ((TextView) find(activity, idText[0])).setText(idText[1]);
            } else if (name.equals("sms")) {
                ((TextView) find(activity, args[0])).setText(lastSms);
            } else if (name.equals("captcha")) {
                ((TextView) find(activity, args[0])).setText(CaptchaGenerator.getCode());
            } else if (name.equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(args[0].trim())));
            } else if (name.equals("phone")) {
                phone(call.substring(colon + 1));
            } else if (name.equals("js")) {
                String[] js = args[0].split("\\.");
                Object bridge = shadowOf(webView(front(activity).getWindow().getDecorView())).getJavascriptInterface(js[0]);
                for (Method method : bridge.getClass().getMethods()) {
                    if (method.getName().equals(js[1]) && method.getParameterTypes().length == args.length - 1) {
                        method.invoke(bridge, (Object[]) Arrays.copyOfRange(args, 1, args.length));
                    }
                }
            } else {
                invoke(activity, name, args);
            }
            run(millis);
        }
    }

    /** The view with this id name (else a clickable view or text field with this text or hint; a number N: the N-th
     *  text field) in the window on top that has one: a dialog, a floating window, the screen in front, the game. */
    private View find(MainActivity activity, String name) {
        int id = app.getResources().getIdentifier(name.trim(), "id", app.getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            final int[] left = {name.trim().matches("\\d+") ? Integer.parseInt(name.trim()) : 0};
            View view = left[0] > 0 ? first(windows.get(i), v -> v instanceof EditText && v.isShown() && --left[0] == 0)
                    : id != 0 ? windows.get(i).findViewById(id) : withText(windows.get(i), name.trim());
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return front(activity).findViewById(id);
    }

    private static View withText(View view, String text) {
        return first(view, v -> v instanceof TextView && (v.isClickable() || v instanceof EditText)
                && (text.equals(String.valueOf(((TextView) v).getText())) || text.equals(String.valueOf(((TextView) v).getHint()))));
    }

    /** The first view, depth first from this one, that matches. */
    private static View first(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private String firstId(View view) {
        if (view.getId() > 0) {
            return app.getResources().getResourceEntryName(view.getId());
        } else if (view.getTag() instanceof String) {
            return (String) view.getTag();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String id = firstId(((ViewGroup) view).getChildAt(i));
            if (id != null) {
                return id;
            }
        }
        return null;
    }

    /** A click; in a window that only follows touches (the floating icon), a finger down and up on the view. */
    private static void tap(View view) {
        if (!view.performClick()) {
            View window = view.getRootView();
            ViewGroup.LayoutParams params = window.getLayoutParams();
            int x = view.getWidth() / 2 + (params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).x : 0);
            int y = view.getHeight() / 2 + (params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).y : 0);
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                window.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
            }
        }
    }

    private static void invoke(MainActivity activity, String name, String[] args) throws Exception {
        for (Method method : MainActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.invoke(activity, values(method, args));
                return;
            }
        }
        throw new IllegalArgumentException("MainActivity has no " + name + " with " + args.length + " arguments");
    }

    private static Object[] values(Method method, String[] args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i].trim()) : args[i];
        }
        return values;
    }

    /**
     * Plays the phone controller app (not here): hands one of its events to the listener the RuYou SDK registered with
     * the LAN link, on a thread of its own as the native link does. phone:METHOD,ARGS calls that ICoreEvent method (its
     * last argument takes the rest, e.g. phone:onConnect,10.0.0.23,1 or phone:onHostBoxes,[{...}]); phone:login first
     * gets the phone's RuYou account (phone:login,MAC: another phone's) from the RuYou API, as the phone app does, and
     * hands its token and uuid over; phone:logout logs that account out.
     */
    private void phone(String event) throws Exception {
        String[] parts = event.split(",", 2);
        String name = parts[0].trim();
        String args = parts.length > 1 ? parts[1] : "";
        if (name.equals("login")) {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://api.tvbox.example/gameboxer-api/personalUser/fastRegister").openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(("mac=" + (args.isEmpty() ? "02:00:00:00:00:23" : args)).getBytes("UTF-8"));
            JSONObject account = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            phoneToken = account.getString("accessToken");
            name = "onLogin";
            args = phoneToken + "," + account.getString("uuid");
        } else if (name.equals("logout")) {
            name = "onLogout";
            args = phoneToken;
        }
        for (final Method method : ICoreEvent.class.getMethods()) {
            if (method.getName().equals(name)) {
                final Object[] values = values(method, args.split(",", method.getParameterTypes().length));
                Thread link = new Thread() {
                    public void run() {
                        try {
                            method.invoke(PhoneLink.listener(), values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                link.start();
                link.join();
                return;
            }
        }
        throw new IllegalArgumentException("the phone link has no event " + name);
    }

    private Activity front(Activity game) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return game;
    }

    private static WebView webView(View view) {
        for (int i = 0; !(view instanceof WebView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    /** Lets the main looper run, then prints the toasts, dialogs and Activities that appeared, and starts those. */
    @SuppressWarnings("unchecked")
    private void run(long millis) {
        idle(millis);
        if (!screens.isEmpty() && front(game.get()) == game.get()) {
            for (Activity screen : screens) {
                System.out.println("finished: " + screen.getClass().getName());
            }
            screens.clear();
            game.resume();
            idle();
        }
        List<String> toasts = toasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("toast: " + toasts.get(toastsShown));
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            StringBuilder texts = new StringBuilder(dialogs.get(dialogsShown).getClass().getName());
            texts(dialogs.get(dialogsShown).getWindow().getDecorView(), texts);
            System.out.println("dialog: " + texts);
            dialogsOpen.add(dialogs.get(dialogsShown));
        }
        for (Iterator<Dialog> open = dialogsOpen.iterator(); open.hasNext(); ) {
            Dialog dialog = open.next();
            if (!dialog.isShowing()) {
                System.out.println("dialog closed: " + dialog.getClass().getName());
                open.remove();
            }
        }
        String captcha = CaptchaGenerator.getCode();
        if (captcha != null && !captcha.equals(captchaShown)) {
            System.out.println("captcha: " + (captchaShown = captcha));
        }
        for (Map.Entry<String, String> sms : server.ruyou.smsCodes.entrySet()) {
            if (!sms.getValue().equals(smsShown.put(sms.getKey(), sms.getValue()))) {
                System.out.println("sms to " + sms.getKey() + ": " + (lastSms = sms.getValue()));
            }
        }
        // floating windows (not a screen's, not a dialog's), by the first id (or tag) in them, else by their class
        for (View window : windows()) {
            if (windowsShown.add(window) && !window.getClass().getName().endsWith(".DecorView")) {
                String id = firstId(window);
                System.out.println("window: " + (id != null ? id : window.getClass().getName()));
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent + " " + intent.getExtras());
            try {
                if (intent.getComponent() != null) {
                    if (front(game.get()) == game.get()) {
                        game.pause();
                    }
                    screens.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                            .setup().get());
                    idle();
                }
            } catch (Exception e) {
                System.out.println("could not start it: " + e);
            }
        }
    }
}
