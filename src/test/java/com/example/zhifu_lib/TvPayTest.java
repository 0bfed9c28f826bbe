package com.example.zhifu_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.socket.ServerThread;
import com.example.zhifu_lib.until.Contants;
import com.quasavex.standin.GatewayServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * The TV screen (Activity_Tvjiazai) hands the order over port 9000 to the phone's listener, which opens the card
 * screen in TV mode; the phone sends back the signed request (or "fail"), the TV posts it and shows the result.
 * Both ends run here on 127.0.0.1. Also fingerprint pay (ActivityFingerPay) on the card screen.
 */
public class TvPayTest extends CardTestBase {

    private final Callable<Boolean> started = () -> shadowOf(app).peekNextStartedActivity() != null;

    /** The phone listens, the TV starts and hands its order over; returns the card screen it opened on the phone. */
    private Activity_Selectbankcard orderOnThePhone() throws Exception {
        server.gateway.bind(USER, "华夏银行", CARD, "0");
        startPhoneListener();
        startTv();
        assertTrue(waitFor(started));
        return (Activity_Selectbankcard) startNext();
    }

    /** Taps the first card once the cards have loaded; returns the password dialog. */
    private Dialog tapCard(Activity phone) {
        ListView list = (ListView) view(phone, "yst_listview");
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static View fingerOption(Dialog dialog) {
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("tv_fingerpay", "id", dialog.getContext().getPackageName()));
    }

    /** The next screen once it is started. */
    private Activity nextScreen() throws Exception {
        assertTrue(waitFor(started));
        return startNext();
    }

    @Test
    public void tvHandsTheOrderToThePhoneAndPostsTheRequestThePhoneSigned() throws Exception {
        server.settings.put("bindcoll", "paid");
        Activity_Selectbankcard phone = orderOnThePhone();
        assertEquals("12.34元", text(tv, "yst_text_money"));
        assertEquals("测试商户", text(tv, "yst_text_shname"));
        assertEquals("游戏币", text(tv, "yst_text_spname"));
        assertEquals("20240101120000123456", text(tv, "yst_text_dingdanid"));
        assertEquals("华夏银行( 1234 )", ((ListView) view(phone, "yst_listview")).getAdapter().getItem(0));
        ServerThread listener = Contants.getServerThread();

        keys(tapCard(phone), "123456");
        Activity success = nextScreen();
        assertEquals(Activity_Tvsuccess.class, success.getClass());
        assertEquals("12.34元", text(success, "yst_textcgmoney"));
        assertEquals("测试商户", text(success, "yst_text_shname"));
        assertEquals("20240101120000123456", text(success, "yst_text_dingdanid"));
        JSONObject data = request("bindcollection.bindcoll").getJSONObject("requestData");
        assertEquals(CARD, server.gateway.decrypt(data.getString("cardno")));
        assertEquals("123456", server.gateway.decrypt(data.getString("password")));
        assertTrue(phone.isFinishing());
        assertTrue(tv.isFinishing());
        // the phone listens for the next TV
        assertTrue(waitFor(() -> Contants.getServerThread() != listener));
        new Socket("127.0.0.1", 9000).close();
    }

    @Test
    public void unpaidRequestShowsTheGatewaysErrorOnTheTv() throws Exception {
        Activity_Selectbankcard phone = orderOnThePhone();
        Dialog keypad = tapCard(phone);
        assertEquals("no fingerprint sensor", View.INVISIBLE, fingerOption(keypad).getVisibility());
        keys(keypad, "123456");
        Activity lose = nextScreen();
        assertEquals(Activity_Tvlose.class, lose.getClass());
        assertEquals("余额不足【TC51】", text(lose, "yst_txt_tishicuowuma"));
    }

    @Test
    public void orderWhoseSignatureDoesNotMatchIsAnsweredWith7000AndNotShown() throws Exception {
        server.gateway.bind(USER, "华夏银行", CARD, "0");
        startPhoneListener();
        // a TV whose order's sign does not match what the order says
        String order = Contants.getJsonStr("测试商户", "游戏币", "20240101120000123456", "1", USER, "ORG001", "M0001",
                "http://merchant.example/back", "http://merchant.example/return", "", "", "SHA512", "1", "utf-8", "F001",
                "20240101", server.base() + "forward/service", GatewayServer.MIYAOONE, GatewayServer.MIYAOTWO,
                server.base() + "forward_virtual/service", "00ff");
        try (Socket socket = new Socket("127.0.0.1", 9000)) {
            socket.setSoTimeout(10000);
            socket.getOutputStream().write(order.getBytes("UTF-8"));
            assertTrue(waitFor(started));
            Activity phone = startNext();
            byte[] answer = new byte[16];
            InputStream in = socket.getInputStream();
            assertEquals("7000", new String(answer, 0, in.read(answer), "UTF-8"));
            assertTrue(phone.isFinishing());
        }
    }

    @Test
    public void gatewayDownShowsConnectionFailedOnTheTvWhichItDoesNotHold() throws Exception {
        Activity_Selectbankcard phone = orderOnThePhone();
        CountDownLatch go = new CountDownLatch(1);
        List<Boolean> letGo = gatewayDownAfter(go);
        keys(tapCard(phone), "123456");
        assertTrue(waitFor(() -> request("bindcollection.bindcoll") != null));
        go.countDown();
        Activity lose = nextScreen();
        assertEquals("连接失败！", text(lose, "yst_txt_tishicuowuma"));
        assertEquals(Arrays.asList(true), letGo);
    }

    @Test
    public void tvLeavingEndsThePhonesReaderAndHeartbeat() throws Exception {
        startPhoneListener();
        ServerThread phone = Contants.getServerThread();
        // an order longer than one read of the phone (1024 bytes) arrives as two messages
        String order = Contants.getJsonStr("测试商户", new String(new char[200]).replace("\0", "币"), "20240101120000123456",
                "1234", USER, "ORG001", "M0001", "", "", "", "", "SHA512", "1", "utf-8", "F001", "20240101",
                server.base() + "forward/service", GatewayServer.MIYAOONE, GatewayServer.MIYAOTWO, "", "");
        try (Socket tv = new Socket("127.0.0.1", 9000)) {
            tv.getOutputStream().write(order.getBytes("UTF-8"));
            assertTrue(waitFor(started));
            shadowOf(app).getNextStartedActivity();
            assertTrue(waitFor(started));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            tv.setSoTimeout(500);
            byte[] beats = new byte[64];
            assertEquals("one heartbeat", "heartbeat", new String(beats, 0, tv.getInputStream().read(beats), "UTF-8"));
        }
        phone.join(2000);
        assertFalse(phone.isAlive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void phoneHangingUpEndsTheTvsReader() throws Exception {
        try (ServerSocket listener = new ServerSocket(9000)) {
            startTv();
            try (Socket phone = listener.accept()) {
                // the phone reads the whole order, then hangs up
                InputStream in = phone.getInputStream();
                StringBuilder order = new StringBuilder();
                for (byte[] bytes = new byte[4096]; !order.toString().endsWith("}"); ) {
                    order.append(new String(bytes, 0, in.read(bytes), "UTF-8"));
                }
            }
            tv.clientSocket.join(3000);
            assertFalse(tv.clientSocket.isAlive());
        }
    }

    @Test
    public void phoneLeavingShowsPaymentInterruptedOnTheTv() throws Exception {
        Activity_Selectbankcard phone = orderOnThePhone();
        phone.onBackPressed();
        Activity lose = nextScreen();
        assertEquals(Activity_Tvlose.class, lose.getClass());
        assertEquals("支付中断！", text(lose, "yst_txt_tishicuowuma"));
        assertNull(request("bindcollection.bindcoll"));
    }

    @Test
    public void noPhoneListeningShowsConnectionFailed() throws Exception {
        startTv();
        Activity lose = nextScreen();
        assertEquals(Activity_Tvlose.class, lose.getClass());
        assertEquals("连接失败！", text(lose, "yst_txt_tishicuowuma"));
    }

    /** Taps the fingerprint option; returns the fingerprint screen, started as Android would. */
    private Activity fingerprintScreen(Activity phone) throws Exception {
        View option = fingerOption(tapCard(phone));
        assertEquals(View.VISIBLE, option.getVisibility());
        option.performClick();
        Activity finger = startNext();
        assertEquals(ActivityFingerPay.class, finger.getClass());
        return finger;
    }

    /** The fingerprint screen closed: Android hands its result to the card screen that asked for it. */
    private static void handBack(Activity finger, Activity phone) {
        assertTrue(finger.isFinishing());
        shadowOf(phone).receiveResult(finger.getIntent(), shadowOf(finger).getResultCode(), shadowOf(finger).getResultIntent());
    }

    private String fingerToken(JSONObject data) throws Exception {
        assertEquals("", data.optString("password"));
        return server.gateway.decrypt(data.getString("finger"));
    }

    @Test
    public void fingerprintOnThePhoneOfATvSendsTheFingerprintToken() throws Exception {
        server.settings.put("bindcoll", "paid");
        ShadowFingerprintManager fingerprints = fingerprintSensor();
        Activity_Selectbankcard phone = orderOnThePhone();
        Activity finger = fingerprintScreen(phone);
        fingerprints.authenticationSucceeds();
        handBack(finger, phone);
        assertEquals(Activity_Tvsuccess.class, nextScreen().getClass());
        assertEquals("20240101M0001fingerpass", fingerToken(request("bindcollection.bindcoll").getJSONObject("requestData")));
    }

    @Test
    public void fingerprintInPhoneModePaysWithTheFingerprintToken() throws Exception {
        server.settings.put("bindcoll", "paid");
        ShadowFingerprintManager fingerprints = fingerprintSensor();
        server.gateway.bind(USER, "华夏银行", CARD, "0");
        Activity phone = start(Activity_Selectbankcard.class, hostIntent(Activity_Selectbankcard.class));
        Activity finger = fingerprintScreen(phone);
        fingerprints.authenticationSucceeds();
        handBack(finger, phone);
        Activity success = nextScreen();
        assertEquals(Activity_Paysuccess.class, success.getClass());
        assertEquals("20240101M0001fingerpass", fingerToken(request("bindcollection.bindcoll").getJSONObject("requestData")));
    }

    @Test
    public void fingerprintThatDoesNotMatchPaysNothing() throws Exception {
        ShadowFingerprintManager fingerprints = fingerprintSensor();
        server.gateway.bind(USER, "华夏银行", CARD, "0");
        Activity phone = start(Activity_Selectbankcard.class, hostIntent(Activity_Selectbankcard.class));
        Activity finger = fingerprintScreen(phone);
        fingerprints.authenticationFails();
        assertTrue(toasts().contains("指纹识别失败"));
        assertFalse(finger.isFinishing());
        view(finger, "tv_cancel").performClick();
        handBack(finger, phone);
        assertTrue(toasts().contains("密码验证失败"));
        idle();
        assertNull(request("bindcollection.bindcoll"));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
