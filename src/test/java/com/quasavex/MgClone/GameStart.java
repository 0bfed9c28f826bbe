package com.quasavex.MgClone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The game's start: Unity's part played by a launcher. Not a test (surefire does not pick it up); run by name:
 * mvn -B -q test -Dtest=GameStart -Dcalls="UnityLogin;Pay:r1,Hero,10,s1,Zone 1,p1,Sword,A sword,6,a1;back"
 * Options: -Dchannel=ruyou (the RuYou channel's plug-ins), -Dmode=P|T (the RuYou SDK's phone or TV mode, by the first
 * letter of its dwb_game_channel), -Dseconds=N (how long each call runs, default 3),
 * -Dsettings="name=value;..." (the stand-in server's settings). The call click:NAME taps the view with that id name
 * (else that text or hint) in the topmost window that has one (dialog, floating window, the screen in front: the last
 * Activity started, as Android starts them, not finished; the game); type:NAME=TEXT types the text into such a view;
 * back goes to the screen in front; js:OBJECT.METHOD,ARGS calls a JavaScript interface of the front screen's WebView
 * as its page would.
 */
public class GameStart extends GameTestBase {

    private int toastsShown;
    private int dialogsShown;
    private final List<Activity> screens = new ArrayList<Activity>();
    private final Set<View> windowsShown = new HashSet<View>();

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
        MainActivity activity = startGame();
        run("start", millis);
        for (String call : System.getProperty("calls", "").split(";")) {
            call = call.trim();
            if (call.length() == 0) {
                continue;
            }
            int colon = call.indexOf(':');
            String name = colon < 0 ? call : call.substring(0, colon);
            String[] args = colon < 0 ? new String[0] : call.substring(colon + 1).split(",", -1);
            if (name.equals("back")) {
                front(activity).onBackPressed();
            } else if (name.equals("click")) {
                tap(find(activity, args[0]));
            } else if (name.equals("type")) {
                String[] idText = call.substring(colon + 1).split("=", 2);
                ((TextView) find(activity, idText[0])).setText(idText[1]);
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
            run(call, millis);
        }
    }

    /** The view with this id name (else this text or hint) in the window on top that has one: a dialog, a floating
     *  window, the screen in front, the game. */
    private View find(MainActivity activity, String name) {
        int id = app.getResources().getIdentifier(name.trim(), "id", app.getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = id != 0 ? windows.get(i).findViewById(id) : withText(windows.get(i), name.trim());
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return front(activity).findViewById(id);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && (text.equals(String.valueOf(((TextView) view).getText()))
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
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
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && types.length == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i].trim()) : args[i];
                }
                method.invoke(activity, values);
                return;
            }
        }
        throw new IllegalArgumentException("MainActivity has no " + name + " with " + args.length + " arguments");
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
    private void run(String call, long millis) {
        System.out.println("== " + call);
        idle(millis);
        if (!screens.isEmpty() && front(game.get()) == game.get()) {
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
            System.out.println("dialog: " + dialogs.get(dialogsShown).getClass().getName());
        }
        // floating windows (not a screen's, not a dialog's), by the first id in them
        for (View window : windows()) {
            if (windowsShown.add(window) && !window.getClass().getName().endsWith(".DecorView")) {
                System.out.println("window: " + firstId(window));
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
