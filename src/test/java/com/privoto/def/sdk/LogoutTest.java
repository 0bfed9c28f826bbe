package com.privoto.def.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.privoto.def.sdk.code.LBAppService;
import com.quasavex.MgClone.MainActivity;
import com.quasavex.standin.LbServer;
import com.quasavex.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** GameLogout: the server's logout ends the session (LogOutResult 1); its failure keeps it (LogOutResult 0). */
public class LogoutTest extends DefTestBase {

    @Test
    public void logoutEndsTheSession() throws Exception {
        MainActivity game = startGame();
        login("player1");
        Activity sdkPage = Robolectric.buildActivity(Activity.class).create().get();
        game.GameLogout();
        idle();
        StandInServer.Request request = requests("sdk/login/logout.action").get(0);
        assertEquals("player1", request.param("username"));
        assertEquals("2", request.param("device"));
        assertEquals("2001", request.param("gameid"));
        assertEquals("1", unity("LogOutResult"));
        assertFalse(LBAppService.isLogin);
        assertEquals(LBAppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // other screens (the SDK's) close, the game stays
        assertTrue(sdkPage.isFinishing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void failedLogoutKeepsTheSession() throws Exception {
        MainActivity game = startGame();
        login("player1");
        server.on("sdk/login/logout.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                return LbServer.answer(500, "系统繁忙", null);
            }
        });
        game.GameLogout();
        idle();
        assertEquals("0", unity("LogOutResult"));
        assertTrue(LBAppService.isLogin);
        assertTrue(toasts().contains("【星游】注销账号失败"));
    }

    @Test
    public void logoutBeforeLoginAsksToLogIn() {
        startGame().GameLogout();
        idle();
        assertTrue(toasts().contains("【星游】请先登录！"));
        assertTrue(requests("sdk/login/logout.action").isEmpty());
        assertNull(unity("LogOutResult"));
    }
}
