package com.privoto.def.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lb.sdk.plugin.LBUser;
import com.lb.sdk.utils.SPUtils;
import com.privoto.def.sdk.code.LBAppService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The default plug-in starts from the manifest: session, device, service, version check, result bridge. */
public class PluginStartTest extends DefTestBase {

    @Test
    public void defaultPluginStartsFromTheManifest() throws Exception {
        startGame();
        assertTrue(ReflectionHelpers.getField(LBUser.getInstance(), "userPlugin") instanceof DefaultLBUser);

        JSONObject device = new JSONObject((String) SPUtils.get(app, "device", ""));
        assertEquals("2", device.getString("device"));
        assertEquals("1001", device.getString("appid"));
        assertEquals("2001", device.getString("gameid"));
        assertEquals("default", device.getString("agent"));
        assertEquals(LBAppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("1001", LBAppService.appid);
        assertEquals("2001", LBAppService.gameid);
        assertEquals("default", LBAppService.agentid);
        assertEquals("2", LBAppService.deviceInfo.getDevice());

        // the version check ran at start and found nothing newer: its loading closed, no update dialog
        assertEquals("1", requests("game/checkGameVersion.action").get(0).param("version"));
        assertFalse(dialog().isShowing());

        // a login's result reaches the game through the handler SessionManager registered
        login("player1");
        assertEquals("1,player1", unity("LoginResult"));
        assertEquals("player1", SPUtils.get(app, "session_username", ""));
    }
}
