package com.privoto.def.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lb.sdk.utils.SPUtils;
import com.quasavex.standin.StandInServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The play time of a session is reported when the game comes back after more than 30 s away. */
// SessionManager's clock is Android's, so the tests can let time pass
@Config(instrumentedPackages = "com.privoto.def.sdk.SessionManager")
public class PlayTimeTest extends DefTestBase {

    private void playAndLeave(int playSeconds, int awaySeconds) throws Exception {
        startGame();
        login("player1");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(playSeconds));
        game.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(awaySeconds));
        game.restart().resume();
        idle(500);
    }

    @Test
    public void comingBackAfterMoreThan30sReportsTheSession() throws Exception {
        playAndLeave(5, 31);
        assertTrue(waitFor(() -> !requests("sdk/login/usertime.action").isEmpty()));
        StandInServer.Request request = requests("sdk/login/usertime.action").get(0);
        assertEquals("player1", request.param("username"));
        // whole seconds from the resume to the stop
        long sessionTime = Long.parseLong(request.param("sessiontime"));
        assertTrue(sessionTime == 5 || sessionTime == 6);
        assertTrue(Long.parseLong(request.param("logouttime")) > 0);
        assertEquals("2", request.param("device"));
        assertEquals("1001", request.param("appid"));
        assertEquals("2001", request.param("gameid"));
        assertEquals("default", request.param("agent"));
    }

    @Test
    public void theSessionAfterALongAbsenceIsKeptForTheNextReport() throws Exception {
        playAndLeave(5, 31);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        game.pause().stop();
        long sessionTime = (Long) SPUtils.get(app, "session_time", 0L);
        assertTrue(String.valueOf(sessionTime), sessionTime == 20 || sessionTime == 21);
    }

    @Test
    public void aShortAbsenceReportsNothing() throws Exception {
        playAndLeave(5, 30);
        assertTrue(requests("sdk/login/usertime.action").isEmpty());
    }
}
