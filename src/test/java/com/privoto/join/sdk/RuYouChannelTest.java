package com.privoto.join.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;

import com.lb.sdk.utils.SPUtils;
import com.lorletec.tv.sdk.account.RuYouLoginDialog;
import com.lorletec.tv.sdk.account.RuYouRegisterDialog;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.privoto.join.sdk.tools.SessionUtil;
import com.quasavex.standin.LbServer;
import com.quasavex.standin.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The RuYou channel in phone mode: start, guest and phone login, saved account, role data, version check, play time. */
public class RuYouChannelTest extends RuYouTestBase {

    @Test
    public void channelStartStoresTheDeviceReportsTheGameAndPostsThePreviousSession() throws Exception {
        SPUtils.put(app, "session_time", 120L);
        SPUtils.put(app, "logout_time", 1700000000L);
        SPUtils.put(app, "session_username", "ry_ry10007");
        startGame();

        StandInServer.Request time = request("sdk/login/usertime.action");
        assertEquals("ry_ry10007", time.param("username"));
        assertEquals("120", time.param("sessiontime"));
        assertEquals("2001", time.param("gameid"));
        assertEquals("YOUR_DWB_APPKEY", request("gameboxer-api/gameStart/createGameStartInfo2").param("appKey"));
        assertEquals("P10001", request("gameboxer-api/update/getUpdateGame").param("channelCode"));
        assertEquals("2", new JSONObject((String) SPUtils.get(app, "device", "")).getString("device"));
        assertEquals(1, SDKManager.get().getInnerListeners().size());
        assertFalse(SDKManager.get().isTV());
    }

    @Test
    public void guestLoginReachesTheGameThroughTheLbServer() {
        assertEquals("1,ry_ry10001", guestLogin());
        StandInServer.Request login = request("sdk/third/login/login.action");
        assertEquals("ry10001", login.param("uid"));
        assertEquals(server.ruyou.tokens.keySet().iterator().next(), login.param("token"));
        assertTrue(toasts().contains("登陆成功"));
        assertEquals("ry_ry10001", SPUtils.get(app, "session_username", ""));
    }

    @Test
    public void aRefusedThirdLoginShowsTheServersMessageAndFailsTheLogin() {
        server.on("sdk/third/login/login.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                return LbServer.answer(500, "服务器繁忙", null);
            }
        });
        startGame().UnityLogin();
        idle();
        click("游客登录");
        assertTrue(waitForToast("登录失败"));
        assertTrue(toasts().contains("【星游】服务器繁忙"));
        assertEquals("0", unity("LoginResult"));
    }

    @Test
    public void phoneLoginNeedsANumberAndTheCodeTheServerSent() {
        startGame().UnityLogin();
        idle();
        click("电玩宝注册");
        assertTrue(dialog() instanceof RuYouRegisterDialog);
        click("获取验证码");
        assertTrue(waitForToast("请输入手机号"));
        assertTrue(!requested("personalUser/smsCode"));

        type("13800138000");
        click("获取验证码");
        assertTrue(waitForToast("验证码已发送"));
        type("13800138000", server.ruyou.smsCodes.get("13800138000"));
        click("登录");
        assertEquals("1,ry_ry10001", waitForUnity("LoginResult"));
        assertEquals("13800138000", request("personalUser/registerOrLogin").param("phone"));
    }

    @Test
    public void aWrongSmsCodeIsTheServersFailure() {
        startGame().UnityLogin();
        idle();
        click("电玩宝注册");
        type("13800138000");
        click("获取验证码");
        assertTrue(waitForToast("验证码已发送"));
        type("13800138000", "000000".equals(server.ruyou.smsCodes.get("13800138000")) ? "111111" : "000000");
        click("登录");
        assertTrue(waitForToast("登陆失败"));
        assertNull(unity("LoginResult"));
        assertTrue(server.ruyou.tokens.isEmpty());
    }

    @Test
    public void aSecondStartLogsTheSavedAccountInWithoutTheChooser() throws Exception {
        guestLogin();
        game.pause().stop().destroy();
        resetRuYou();
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        int dialogs = ShadowDialog.getShownDialogs().size();

        startGame().UnityLogin();
        assertEquals("1,ry_ry10001", waitForUnity("LoginResult"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(1, server.ruyou.accounts.size());
    }

    @Test
    public void gameLogoutEndsTheRuYouAccountAndReportsItsLogout() {
        guestLogin();
        int dialogs = ShadowDialog.getShownDialogs().size();
        game.get().GameLogout();
        assertEquals("1", waitForUnity("LogOutResult"));
        assertEquals("ry_ry10001", request("sdk/login/logout.action").param("username"));

        game.get().UnityLogin();
        idle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(dialog() instanceof RuYouLoginDialog);
    }

    @Test
    public void roleDataIsPostedWithTheRolesFields() {
        startGame().SumitUserExtraData(3, "r1", "Hero", "10", "s1", "Zone 1", 100, "u1", "a1");
        StandInServer.Request data = request("sdk/login/submitUserData.action");
        assertEquals("3", data.param("datatype"));
        assertEquals("r1", data.param("roleid"));
        assertEquals("Hero", data.param("rolename"));
        assertEquals("Zone 1", data.param("servername"));
        assertEquals("100", data.param("moneynum"));
        assertEquals("a1", data.param("attach"));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedFromItsUrl() {
        server.settings.put("latest_version", "2");
        startGame();
        assertEquals("1", request("game/checkGameVersion.action").param("version"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog() instanceof AlertDialog;
            }
        });
        AlertDialog offer = (AlertDialog) dialog();
        assertEquals("发现新版本", shadowOf(offer).getTitle());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(server.base() + "download/UpdateRelease.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void aNewerRuYouSdkIsDownloadedByItsVersionsNumbers() {
        server.settings.put("ruyou_sdk_version", "2.6.100");
        startGame();
        final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(downloads).getRequestCount() == 1;
            }
        }));
        assertEquals(server.base() + "download/RuYouSDK.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void closingTheGameAfterAnotherScreenEndsTheSdkAndItsTimer() {
        startGame();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        game.pause().stop();
        other.pause();
        game.restart().start().resume();
        other.stop().destroy();
        game.pause().stop().destroy();
        assertFalse(SDKManager.hasInited());
        ShadowLooper.idleMainLooper(SDKManager.DELAYED_TIME, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theSessionIsKeptAcrossShortAbsencesAndPostedAfterMoreThan300Seconds() {
        guestLogin();
        long now = System.currentTimeMillis() / 1000;
        ReflectionHelpers.setField(SessionUtil.getInstance(), "start_time", now - 60);
        game.pause().stop();
        assertTrue((Long) SPUtils.get(app, "session_time", 0L) >= 60);
        game.restart().start().resume();
        idle();
        assertFalse(requested("sdk/login/usertime.action"));

        game.pause().stop();
        ReflectionHelpers.setField(SessionUtil.getInstance(), "end_time", now - 301);
        game.restart().start().resume();
        StandInServer.Request time = request("sdk/login/usertime.action");
        assertEquals("ry_ry10001", time.param("username"));
        assertNotNull(time.param("logouttime"));
        // the new session's time is kept in its turn
        ReflectionHelpers.setField(SessionUtil.getInstance(), "start_time", System.currentTimeMillis() / 1000 - 30);
        game.pause().stop();
        long kept = (Long) SPUtils.get(app, "session_time", 0L);
        assertTrue(String.valueOf(kept), kept >= 30 && kept < 60);
    }
}
