package com.privoto.def.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.sdk.LBApplication;
import com.lb.sdk.utils.MResource;
import com.quasavex.standin.LbServer;
import com.quasavex.standin.StandInServer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Version check at start with a newer version: the update dialog, the download through DownloadService, pause/resume/cancel. */
public class UpdateTest extends DefTestBase {

    /** The update file as the download writes it: each test has its own external storage. */
    private static File apk() {
        return new File(Environment.getExternalStorageDirectory(), "UpdateRelease.apk");
    }

    private Dialog startWithNewerVersion() {
        server.settings.put("latest_version", "2");
        startGame();
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(id("lb_update_now")).isShown());
        return dialog;
    }

    private int id(String name) {
        return MResource.getIdByName(app, "id", name);
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(id(id))).getText().toString();
    }

    /** A text of the download notification (id 200), as its RemoteViews show it; null without one. */
    private String notificationText(String id) {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(200);
        if (notification == null) {
            return null;
        }
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id(id))).getText().toString();
    }

    @Test
    public void updateDownloadsWithProgressAndEndsReadyToInstall() throws Exception {
        final Dialog dialog = startWithNewerVersion();
        click(dialog, "lb_update_now");
        assertTrue(waitFor(() -> "马上安装".equals(text(dialog, "lb_update_cancel"))));
        assertEquals("100%", text(dialog, "lb_update_version_percent"));
        assertEquals(100, ((ProgressBar) dialog.findViewById(id("lb_progressBar"))).getProgress());
        assertArrayEquals(LbServer.updateFile(), Files.readAllBytes(apk().toPath()));
        assertEquals("点击安装", notificationText("lb_go_update"));
        assertEquals("100%", notificationText("lb_update_percent"));

        click(dialog, "lb_update_cancel");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk().getPath(), install.getData().getPath());
    }

    @Test
    public void pausedDownloadResumesWhereItStopped() throws Exception {
        final Dialog dialog = startWithNewerVersion();
        server.settings.put("update_file_hold", "true");
        click(dialog, "lb_update_now");
        assertEquals(-1, LBApplication.STATUS);
        click(dialog, "lb_update_version_percent");
        assertEquals(-2, LBApplication.STATUS);
        assertTrue(dialog.findViewById(id("lb_update_version_pause")).isShown());
        server.settings.remove("update_file_hold");
        assertTrue(waitFor(() -> "已暂停，".equals(notificationText("lb_pause_update"))));
        assertFalse("马上安装".equals(text(dialog, "lb_update_cancel")));

        click(dialog, "lb_update_version_pause");
        assertTrue(dialog.findViewById(id("lb_update_version_percent")).isShown());
        assertTrue(waitFor(() -> "马上安装".equals(text(dialog, "lb_update_cancel"))));
        List<StandInServer.Request> gets = requests("download/UpdateRelease.apk");
        assertTrue(gets.get(gets.size() - 1).header("Range").matches("bytes=[1-9][0-9]*-.*"));
        assertArrayEquals(LbServer.updateFile(), Files.readAllBytes(apk().toPath()));
    }

    @Test
    public void aDownloadThatCannotStartWaitsToBeContinued() {
        Dialog dialog = startWithNewerVersion();
        server.stop();
        click(dialog, "lb_update_now");
        assertTrue(waitFor(() -> dialog.findViewById(id("lb_update_version_pause")).isShown()));
        assertEquals(-2, LBApplication.STATUS);
    }

    @Test
    public void aDownloadCutOffWaitsToBeContinued() {
        Dialog dialog = startWithNewerVersion();
        server.settings.put("update_file_hold", "true");
        click(dialog, "lb_update_now");
        click(dialog, "lb_update_version_percent");
        server.settings.remove("update_file_hold");
        assertTrue(waitFor(() -> "已暂停，".equals(notificationText("lb_pause_update"))));
        server.stop();
        click(dialog, "lb_update_version_pause");
        assertTrue(waitFor(() -> dialog.findViewById(id("lb_update_version_pause")).isShown()));
        assertEquals(-2, LBApplication.STATUS);
    }

    @Test
    public void cancelStopsTheDownload() {
        Dialog dialog = startWithNewerVersion();
        server.settings.put("update_file_hold", "true");
        click(dialog, "lb_update_now");
        assertEquals("0%", notificationText("lb_update_percent"));
        click(dialog, "lb_update_cancel");
        assertFalse(dialog.isShowing());
        assertEquals(-4, LBApplication.STATUS);
        assertNull(notificationText("lb_update_percent"));
        server.settings.remove("update_file_hold");
        idle(500);
        assertEquals(-4, LBApplication.STATUS);
        assertNull(notificationText("lb_update_percent"));
    }

    @Test
    public void laterClosesTheDialogWithoutDownloading() {
        Dialog dialog = startWithNewerVersion();
        click(dialog, "lb_say_again");
        assertFalse(dialog.isShowing());
        assertTrue(requests("download/UpdateRelease.apk").isEmpty());
    }
}
