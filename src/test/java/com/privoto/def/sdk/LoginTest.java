package com.privoto.def.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lb.sdk.utils.AuthCode;
import com.lb.sdk.utils.MResource;
import com.privoto.def.sdk.code.data.db.AccountDatabase;
import com.privoto.def.sdk.code.login.AccountLoginView;
import com.privoto.def.sdk.code.model.AccountInfo;
import com.privoto.def.sdk.code.ui.LoginActivity;
import com.privoto.def.sdk.code.utils.CaptchaGenerator;
import com.privoto.def.sdk.code.utils.DialogHelper;
import com.quasavex.MgClone.MainActivity;
import com.quasavex.standin.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** UnityLogin with the default plug-in: the login screen (LoginActivity), its form, saved accounts, one-key register, the launch ad. */
public class LoginTest extends DefTestBase {

    /** Unity's login call and the login screen it starts, as Android would start it. */
    private Activity openLogin(MainActivity game) {
        game.UnityLogin();
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        waitFor(() -> !DialogHelper.loading);
        idle();
        return screen;
    }

    /** The game ends and starts again: the plug-in's memory is gone; its saved accounts stay unless it was installed anew. */
    private MainActivity restart(boolean reinstalled) throws Exception {
        game.pause().stop().destroy();
        resetDefaultPlugin();
        if (reinstalled) {
            app.deleteDatabase("default_lb_account.db");
            app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
        }
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        return startGame();
    }

    private static View view(Activity screen, String id) {
        return screen.findViewById(MResource.getIdByName(screen, "id", id));
    }

    private static String text(Activity screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    private void tap(Activity screen, String id) {
        view(screen, id).performClick();
        idle();
    }

    private void logIn(Activity screen, String username, String password) {
        ((TextView) view(screen, "lb_account_et")).setText(username);
        ((TextView) view(screen, "lb_password_et")).setText(password);
        tap(screen, "lb_login_tv");
        waitFor(() -> !DialogHelper.loading);
        idle();
    }

    private boolean loggedIn() {
        return waitFor(() -> unity("LoginResult") != null);
    }

    @Test
    public void loginWithARegisteredAccountReachesTheGameSavesTheAccountAndShowsTheAd() throws Exception {
        server.lb.accounts.put("player1", "secret1");
        Activity screen = openLogin(startGame());
        logIn(screen, "player1", "secret1");

        assertTrue(loggedIn());
        assertEquals("1,player1", unity("LoginResult"));
        StandInServer.Request login = requests("sdk/login/login.action").get(0);
        assertEquals(AuthCode.authCode("secret1"), login.param("password"));
        assertEquals("2001", login.param("gameid"));
        AccountInfo saved = AccountDatabase.getInstance(app).getLastAccount();
        assertEquals("player1", saved.getUsername());
        assertEquals(login.param("password"), saved.getPassword());

        // the launch ad: the stand-in's image, shown and logged, closes itself after its 6 s countdown
        assertTrue(waitFor(() -> ((ImageView) view(screen, "lb_float_iv")).getDrawable() != null));
        assertEquals(View.VISIBLE, view(screen, "lb_launch_image_view").getVisibility());
        assertEquals("player1", requests("api/sdk/ad_info.sdo").get(0).param("username"));
        assertTrue(waitFor(() -> !requests("api/sdk/ad_log.sdo").isEmpty()));
        assertEquals("1", requests("api/sdk/ad_log.sdo").get(0).param("type"));
        assertEquals(1, requests("ad/launch.png").size());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(text(screen, "lb_float_close").startsWith("关闭 "));
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongOrEmptyInputKeepsTheFormAndTooManyFailuresEndTheScreen() throws Exception {
        server.lb.accounts.put("player1", "secret1");
        Activity screen = openLogin(startGame());
        logIn(screen, "", "secret1");
        assertTrue(toasts().contains("【星游】用户名不能为空"));
        logIn(screen, "player1", "");
        assertTrue(toasts().contains("【星游】密码不能为空"));
        assertTrue(requests("sdk/login/login.action").isEmpty());

        logIn(screen, "player1", "secret2");
        assertTrue(toasts().contains("用户名或密码错误"));
        // the failure reached the game through the plug-in's callbacks (the game's own toast)
        assertTrue(toasts().contains("登录失败"));
        assertEquals("0", unity("LoginResult"));
        assertEquals(View.VISIBLE, view(screen, "lb_login_layout").getVisibility());
        assertNull(AccountDatabase.getInstance(app).getLastAccount());

        for (int i = 2; i <= 6; i++) {
            logIn(screen, "player1", "secret2");
        }
        assertFalse(screen.isFinishing());
        logIn(screen, "player1", "secret2");
        assertEquals(7, requests("sdk/login/login.action").size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void secondStartFillsInTheLastAccountAndLogsInAfterASecond() throws Exception {
        server.lb.accounts.put("player1", "secret1");
        logIn(openLogin(startGame()), "player1", "secret1");
        assertTrue(loggedIn());

        Activity screen = openLogin(restart(false));
        assertEquals("player1", text(screen, "lb_account_et"));
        assertEquals("player1", text(screen, "lb_welcome_tv"));
        assertEquals(View.VISIBLE, view(screen, "lb_switch_account_loading").getVisibility());
        assertEquals(View.GONE, view(screen, "lb_login_layout").getVisibility());
        assertEquals(1, requests("sdk/login/login.action").size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(loggedIn());
        assertEquals("1,player1", unity("LoginResult"));
        assertEquals(AuthCode.authCode("secret1"), requests("sdk/login/login.action").get(1).param("password"));
    }

    /** The position of this username in the saved-account list. */
    private static int position(ListView list, String username) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((AccountInfo) list.getAdapter().getItem(i)).getUsername().equals(username)) {
                return i;
            }
        }
        throw new AssertionError(username + " is not in the list");
    }

    private ListView accountList(Activity screen) {
        tap(screen, "lb_user_select_layout");
        PopupWindow popup = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "loginView"), "accountPopup");
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(MResource.getIdByName(app, "id", "lb_user_list"));
    }

    @Test
    public void firstInstallSyncsTheDevicesAccountsToChooseFromAndDelete() throws Exception {
        server.lb.accounts.put("player1", "secret1");
        server.lb.accounts.put("player2", "secret2");
        MainActivity game = startGame();
        logIn(openLogin(game), "player1", "secret1");
        logIn(openLogin(game), "player2", "secret2");

        // installed anew: the server still knows the device's logins, a first start's auto-login begins
        Activity screen = openLogin(restart(true));
        assertEquals(2, AccountDatabase.getInstance(app).getAccountList().size());
        assertEquals(View.VISIBLE, view(screen, "lb_switch_account_loading").getVisibility());
        // "switch account" stops it: the form shows, the login that follows a second later does not reach the game
        tap(screen, "lb_switch_account_tv");
        assertTrue(toasts().contains("【星游】取消自动登陆"));
        assertEquals(View.VISIBLE, view(screen, "lb_login_layout").getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> requests("sdk/login/login.action").size() == 3 && !AccountLoginView.autoLoginCancelled));
        idle();
        assertNull(unity("LoginResult"));
        assertFalse(screen.isFinishing());

        ListView list = accountList(screen);
        assertEquals(2, list.getAdapter().getCount());
        int player1 = position(list, "player1");
        View row = list.getAdapter().getView(player1, null, list);
        assertEquals("最近登录：MgClone", ((TextView) row.findViewById(MResource.getIdByName(app, "id", "lb_later_game_name_tv"))).getText().toString());
        list.performItemClick(row, player1, player1);
        assertEquals("player1", text(screen, "lb_account_et"));
        assertEquals(AuthCode.authCode("secret1"), text(screen, "lb_password_et"));

        String player2Id = null;
        for (JSONObject login : server.defaultLb.deviceLogins) {
            player2Id = login.getString("username").equals("player2") ? login.getString("loginImeiId") : player2Id;
        }
        list = accountList(screen);
        row = list.getAdapter().getView(position(list, "player2"), null, list);
        row.findViewById(MResource.getIdByName(app, "id", "lb_delete_layout")).performClick();
        idle();
        assertEquals("确认删除吗？", ((TextView) dialog().findViewById(MResource.getIdByName(app, "id", "lb_msg_tv"))).getText().toString());
        click(dialog(), "lb_confirm_tv");
        assertEquals(1, AccountDatabase.getInstance(app).getAccountList().size());
        assertFalse(AccountDatabase.getInstance(app).hasAccount("player2"));
        assertTrue(waitFor(() -> server.defaultLb.deviceLogins.size() == 1));
        assertEquals(player2Id, requests("sdk/login/deleteImeiLoginInfo.action").get(0).param("id"));
    }

    @Test
    public void oneKeyRegisterAfterTheCaptchaCreatesAnAccountShowsItAndLogsIn() throws Exception {
        Activity screen = openLogin(startGame());
        TextView account = (TextView) view(screen, "lb_account_et");
        TextView password = (TextView) view(screen, "lb_password_et");
        tap(screen, "lb_register_layout");
        tap(screen, "lb_confrim_tv");
        assertTrue(toasts().contains("【星游】验证码不能为空"));
        String code = CaptchaGenerator.getCode();
        ((TextView) view(screen, "lb_code_et")).setText(code.equals("1234") ? "4321" : "1234");
        tap(screen, "lb_confrim_tv");
        assertTrue(toasts().contains("【星游】验证码不正确"));
        assertTrue(requests("sdk/login/registerOneKey.action").isEmpty());

        ((TextView) view(screen, "lb_code_et")).setText(code);
        tap(screen, "lb_confrim_tv");
        assertTrue(loggedIn());
        String username = server.lb.accounts.keySet().iterator().next();
        assertEquals("1," + username, unity("LoginResult"));
        // the form shows the new account: the password the SDK chose, the one the server keeps encoded
        assertEquals(username, account.getText().toString());
        assertEquals(6, password.getText().length());
        assertEquals(AuthCode.authCode(password.getText().toString()), requests("sdk/login/registerOneKey.action").get(0).param("password"));
        assertTrue(AccountDatabase.getInstance(app).hasAccount(username));

        // the launch ad, closed by its button
        assertTrue(waitFor(() -> ((ImageView) view(screen, "lb_float_iv")).getDrawable() != null));
        assertFalse(screen.isFinishing());
        tap(screen, "lb_float_close");
        assertTrue(screen.isFinishing());
    }
}
