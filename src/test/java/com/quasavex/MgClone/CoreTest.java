package com.quasavex.MgClone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lb.sdk.LBSDK;
import com.lb.sdk.bean.LoginResult;
import com.lb.sdk.utils.Md5Util;
import com.lb.sdk.utils.PluginFactory;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** The game start, Unity's calls, lifecycle forwarding and the login result check, through RecordingPlugin as the channel. */
public class CoreTest extends GameTestBase {

    @Before
    public void selectRecordingChannel() {
        RecordingPlugin.calls.clear();
        for (String type : new String[]{"LOGIN", "PAY", "DATA", "VERSION"}) {
            putMetaData("LB_" + type + "_PLUGIN", RecordingPlugin.class.getName());
        }
    }

    @Test
    public void gameStartsAndUnityCallsReachTheFacades() {
        MainActivity activity = startGame();
        assertSame(activity, LBSDK.getInstance().getContext());
        assertSame(app, LBSDK.getInstance().getApplication());
        assertTrue(RecordingPlugin.calls.contains("checkVersion"));

        activity.UnityLogin();
        activity.Pay("r1", "Hero", "10", "s1", "Zone", "p1", "Sword", "A sword", "6", "a1");
        activity.SumitUserExtraData(4, "r1", "Hero", "10", "s1", "Zone", 100, "u1", "");
        activity.GameLogout();
        activity.GameExit();
        idle();
        assertTrue(RecordingPlugin.calls.containsAll(Arrays.asList("login", "pay Sword 6", "submitUserData 4 r1", "logout")));
        assertTrue(!RecordingPlugin.calls.contains("exit"));
        assertEquals("1", unity("GameExitResult"));
    }

    @Test
    public void payWithAnEmptyProductNameNamesTheField() {
        startGame().Pay("r1", "Hero", "10", "s1", "Zone", "p1", "", "A sword", "6", "a1");
        idle();
        assertTrue(toasts().contains("【星游】，[支付]商品名称不能为空(若没有，请填默认值-1)"));
        assertTrue(!RecordingPlugin.calls.toString().contains("pay"));
    }

    @Test
    public void lifecycleEventsReachEveryRegisteredCallback() {
        startGame();
        // one callback from each of the channel's four plug-ins, and one more registered later
        new RecordingPlugin(game.get());
        RecordingPlugin.calls.clear();
        game.pause().stop().restart().resume(); // restart() starts it again
        game.get().onBackPressed();
        game.pause().stop().destroy();
        String[] events = {"onPause", "onStop", "onRestart", "onStart", "onResume", "onBackPressed", "onDestroy"};
        int[] times = {2, 2, 1, 1, 1, 1, 1};
        for (int i = 0; i < events.length; i++) {
            assertEquals(events[i], 5 * times[i], Collections.frequency(RecordingPlugin.calls, events[i]));
        }
    }

    @Test
    public void loginResultReachesUnityOnlyWithAMatchingSign() {
        startGame();
        LoginResult result = new LoginResult();
        result.setCode(1);
        result.setUsername("player1");
        result.setLogintime("1700000000");
        result.setSign(Md5Util.md5("username=player1&appkey=YOUR_APP_KEY&logintime=1700000000"));
        LBSDK.getInstance().onLoginResult(result);
        assertEquals("1,player1", unity("LoginResult"));

        result.setSign(Md5Util.md5("username=player1&appkey=OTHER_KEY&logintime=1700000000"));
        LBSDK.getInstance().onLoginResult(result);
        assertEquals("0", unity("LoginResult"));

        // a failed login answers the game too
        UnityPlayer.messages.clear();
        result.setCode(0);
        LBSDK.getInstance().onLoginResult(result);
        assertEquals("0", unity("LoginResult"));
    }

    @Test
    public void callsFromTheGamesThreadKeepTheirOwnData() throws Exception {
        final MainActivity activity = startGame();
        RecordingPlugin.calls.clear();
        // Unity calls from its own thread: both calls come before the main thread runs the first
        Thread unity = new Thread(new Runnable() {
            @Override
            public void run() {
                activity.Pay("r1", "Hero", "10", "s1", "Zone", "p1", "Sword", "A sword", "6", "a1");
                activity.Pay("r1", "Hero", "10", "s1", "Zone", "p2", "Shield", "A shield", "12", "a2");
                activity.SumitUserExtraData(2, "r1", "Hero", "1", "s1", "Zone", 0, "u1", "");
                activity.SumitUserExtraData(3, "r1", "Hero", "2", "s1", "Zone", 0, "u1", "");
            }
        });
        unity.start();
        unity.join();
        idle();
        assertEquals(Arrays.asList("pay Sword 6", "pay Shield 12", "submitUserData 2 r1", "submitUserData 3 r1"), RecordingPlugin.calls);
    }

    @Test
    public void pluginFactoryBuildsTheChannelOrTheDefaultOrNothing() {
        startGame();
        RecordingPlugin channel = PluginFactory.getInstance().initPlugin(1);
        assertSame(game.get(), channel.activity);
        assertNull(PluginFactory.getInstance().initPlugin(""));
        assertNull(PluginFactory.getInstance().initPlugin("com.example.NoSuchPlugin"));
        assertNull(PluginFactory.getInstance().initPlugin(5));

        // no channel plug-in: the default named by DEFAULT_LB_LOGIN_PLUGIN
        putMetaData("LB_LOGIN_PLUGIN", null);
        assertNull(PluginFactory.getInstance().initPlugin(1));
        putMetaData("DEFAULT_LB_LOGIN_PLUGIN", RecordingPlugin.class.getName());
        com.lb.sdk.plugin.LBUser.getInstance().init();
        RecordingPlugin.calls.clear();
        com.lb.sdk.plugin.LBUser.getInstance().login();
        assertEquals(Arrays.asList("login"), RecordingPlugin.calls);
    }
}
