package com.privoto.def.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.quasavex.MgClone.MainActivity;
import com.quasavex.standin.StandInServer;

import org.junit.Test;

/** SumitUserExtraData: posted with the role's fields once logged in; otherwise the plug-in's message. */
public class RoleDataTest extends DefTestBase {

    @Test
    public void roleDataIsPostedAfterLogin() throws Exception {
        MainActivity game = startGame();
        login("player1");
        game.SumitUserExtraData(3, "r7", "Hero", "12", "s1", "Zone 1", 900, "u9", "a1");
        assertTrue(waitFor(() -> !requests("sdk/login/submitUserData.action").isEmpty()));
        StandInServer.Request request = requests("sdk/login/submitUserData.action").get(0);
        String[][] expected = {{"datatype", "3"}, {"roleid", "r7"}, {"rolename", "Hero"}, {"rolelevel", "12"}, {"serverid", "s1"},
                {"servername", "Zone 1"}, {"moneynum", "900"}, {"uid", "u9"}, {"attach", "a1"}, {"username", "player1"},
                {"device", "2"}, {"appid", "1001"}, {"gameid", "2001"}, {"agent", "default"}};
        for (String[] field : expected) {
            assertEquals(field[0], field[1], request.param(field[0]));
        }
    }

    @Test
    public void roleDataNeedsLoginAndNetwork() {
        MainActivity game = startGame();
        game.SumitUserExtraData(3, "r7", "Hero", "12", "s1", "Zone 1", 900, "u9", "a1");
        idle();
        assertTrue(toasts().contains("【星游】请先登录！"));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        game.SumitUserExtraData(3, "r7", "Hero", "12", "s1", "Zone 1", 900, "u9", "a1");
        idle();
        assertTrue(toasts().contains("【星游】网络连接错误，请检查网络"));
        assertTrue(requests("sdk/login/submitUserData.action").isEmpty());
    }
}
