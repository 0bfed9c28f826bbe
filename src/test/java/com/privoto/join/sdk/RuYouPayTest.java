package com.privoto.join.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.iflytek.ubplib.UBP;
import com.lorletec.tv.sdk.account.PayingDialog;
import com.lorletec.tv.sdk.callback.ICoreEvent;
import com.lorletec.tv.sdk.core.NativeHelper;
import com.lorletec.tv.sdk.core.manager.SDKManager;
import com.lorletec.tv.sdk.util.pay.PayUtil;
import com.lorletec.tv.sdk.util.pay.wrap.KeDaXunFeiPay;
import com.lorletec.tv.sdk.util.pay.wrap.LianTongXWPay;
import com.lorletec.tv.sdk.util.pay.wrap.YSTenPay;
import com.quasavex.standin.PhoneLink;
import com.quasavex.standin.StandInServer;
import com.unity3d.player.UnityPlayer;
import com.vcheng.pay.VCCommonSdkInterface;
import com.xx.g.aa;
import com.ystgame.sdk.billing.api.GameInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The RuYou channel's pay: LB order, RuYou order, the pay method the order names, the paying screen on TV, the result. */
public class RuYouPayTest extends RuYouTestBase {

    private ICoreEvent phone;

    @Before
    @After
    public void resetPay() {
        ReflectionHelpers.setStaticField(PayUtil.class, "last_pay_time", 0L);
        ReflectionHelpers.setStaticField(PayUtil.class, "basePay", null);
        ReflectionHelpers.setStaticField(PayingDialog.class, "payingDialog", null);
        ReflectionHelpers.setStaticField(NativeHelper.class, "lastToken", null);
        ReflectionHelpers.setStaticField(KeDaXunFeiPay.class, "hasInited", false);
        ReflectionHelpers.setStaticField(LianTongXWPay.class, "hasInitOK", false);
        ReflectionHelpers.setStaticField(YSTenPay.class, "hasInitdOk", false);
        PayTask.answer("6001");
        aa.answer(1);
        UBP.answer("cancel");
        VCCommonSdkInterface.answer("cancel");
        GameInterface.answer(1);
        PhoneLink.posted.clear();
    }

    private void pay() {
        game.get().Pay("r1", "Hero", "10", "s1", "Zone 1", "p1", "Sword", "A sword", "6", "a1");
    }

    /** Pays anew (past the 3 s guard) and waits for what the game is told: "PaySoucess 1" or "PayFail 1". */
    private String payResult() {
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        ReflectionHelpers.setStaticField(PayUtil.class, "last_pay_time", 0L);
        pay();
        return result();
    }

    private String result() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unity("PaySoucess") != null || unity("PayFail") != null;
            }
        });
        return unity("PaySoucess") != null ? "PaySoucess " + unity("PaySoucess") : "PayFail " + unity("PayFail");
    }

    /** The last pay's RuYou order number, as the server gave it. */
    private String order() {
        return Collections.max(server.ruyou.orders.keySet());
    }

    /** What the SDK posted to the phone under this method, or null. */
    private static JSONObject posted(String method) throws Exception {
        synchronized (PhoneLink.posted) {
            for (String data : PhoneLink.posted) {
                if (method.equals(new JSONObject(data).optString("method"))) {
                    return new JSONObject(data).getJSONObject("json");
                }
            }
        }
        return null;
    }

    private int count(String path) {
        int n = 0;
        synchronized (server.requests) {
            for (StandInServer.Request request : server.requests) {
                n += request.path.endsWith(path) ? 1 : 0;
            }
        }
        return n;
    }

    /** Starts in TV mode; the phone controller connects and logs in with a RuYou account. */
    private void tvLogin() {
        putMetaData("dwb_game_channel", "T10001");
        startGame().UnityLogin();
        server.ruyou.tokens.put("tv-token", "ry10001");
        phone = PhoneLink.listener();
        phone.onConnect("192.0.2.9", 1);
        phone.onLogin("tv-token", "ry10001");
        assertEquals("1,ry_ry10001", waitForUnity("LoginResult"));
    }

    /** The game's RuYou object hears the pay result's code too (TV mode names it _DWB). */
    private static int returnCode() throws Exception {
        return new JSONObject(unity("OnPayResult")).getInt("returnCode");
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(String.valueOf(((TextView) view).getText()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void payBeforeTheRuYouLoginAsksForTheLoginAndOrdersNothing() {
        startGame();
        pay();
        assertTrue(waitForToast("【星游】请先登录！"));
        idle();
        assertFalse(requested("sdk/third/pay/send.action"));
        assertFalse(requested("gameboxer-api/tradeOrder"));
        assertNull(unity("PayFail"));
    }

    @Test
    public void payAfterTheGamesLogoutAsksForTheLoginAndOrdersNothing() {
        guestLogin();
        game.get().GameLogout();
        waitForUnity("LogOutResult");
        pay();
        assertTrue(waitForToast("【星游】请先登录！"));
        idle();
        assertFalse(requested("sdk/third/pay/send.action"));
    }

    @Test
    public void anAlipayPayNotPaidFailsAndPaidSucceeds() throws Exception {
        guestLogin();
        assertEquals("PayFail 1", payResult());
        StandInServer.Request order = request("gameboxer-api/tradeOrder");
        assertEquals("600", order.param("amount"));
        assertEquals("Sword", order.param("subject"));
        assertEquals("ry10001", order.param("personalUserUuid"));
        assertTrue(order.param("cpOrderId").startsWith("LB"));
        assertEquals("http://sdk.gamesdk.example/sdk/third/pay/notify.action", order.param("notifyUrl"));
        assertEquals(order(), request("tradeOrder/aliPaySign").param("orderNumber"));

        PayTask.answer("9000");
        assertEquals("PaySoucess 1", payResult());
        assertEquals(2, count("tradeOrder/aliPaySign"));
        assertTrue(server.ruyou.notices.isEmpty());
    }

    @Test
    public void aZhexinPayIsDecidedByTheHandlersAnswerAndNotifiedToTheServer() throws Exception {
        server.settings.put("ruyou_pay_type", "zhexin");
        guestLogin();
        assertEquals("PayFail 1", payResult());
        request("notify/dwbPayNotify");
        assertEquals("1", server.ruyou.notices.get(order()));

        aa.answer(0);
        assertEquals("PaySoucess 1", payResult());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.ruyou.notices.size() == 2;
            }
        });
        assertEquals("0", server.ruyou.notices.get(order()));
        assertFalse(requested("tradeOrder/aliPaySign"));
    }

    @Test
    public void theTvPayMethodsFailOnAPhoneAndOnlyTheNotifyingOnesTellTheServer() throws Exception {
        server.settings.put("ruyou_charging_point", "1001&2&key");
        server.settings.put("ruyou_need_notify", "true");
        UBP.answer("success");
        VCCommonSdkInterface.answer("success");
        GameInterface.answer(0);
        guestLogin();
        for (String type : new String[]{"yst", "yijie", "jsdx", "xiaowo", "yishiteng", "xiaomi", "alipay_h5"}) {
            server.settings.put("ruyou_pay_type", type);
            assertEquals(type, "PayFail 1", payResult());
            if (type.equals("yijie") || type.equals("alipay_h5")) {
                request("notify/dwbPayNotify");
                final int notices = type.equals("yijie") ? 1 : 2;
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return server.ruyou.notices.size() == notices;
                    }
                });
                assertEquals(type, "1", server.ruyou.notices.get(order()));
            }
        }
        assertEquals(2, server.ruyou.notices.size());
        assertTrue(PhoneLink.posted.isEmpty());
    }

    @Test
    public void anOrderRefusedByEitherServerFailsThePay() {
        guestLogin();
        server.settings.put("ruyou_appsecret", "not-the-games-secret");
        assertEquals("PayFail 1", payResult());
        assertTrue(server.ruyou.orders.isEmpty());

        server.settings.remove("ruyou_appsecret");
        server.settings.put("ruyou_pay_type", "none");
        assertEquals("PayFail 1", payResult());
        assertEquals(1, server.ruyou.orders.size());
        assertFalse(requested("tradeOrder/aliPaySign"));

        server.on("sdk/third/pay/send.action", new StandInServer.Endpoint() {
            public Object answer(StandInServer.Request request) throws Exception {
                return "{\"code\":500,\"msg\":\"下单失败\"}";
            }
        });
        assertEquals("PayFail 1", payResult());
        assertTrue(toasts().contains("【星游】下单失败"));
        assertEquals(2, count("gameboxer-api/tradeOrder"));
    }

    @Test
    public void aSecondPayWithinThreeSecondsIsRefused() {
        guestLogin();
        pay();
        pay();
        assertEquals("PayFail 1", result());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count("sdk/third/pay/send.action") == 2;
            }
        });
        idle(1000);
        assertEquals(1, count("gameboxer-api/tradeOrder"));
        assertEquals(1, count("tradeOrder/aliPaySign"));
    }

    @Test
    public void onTvThePayingScreenSendsTheOrderToThePhoneAndThePhonesResultReachesTheGame() throws Exception {
        tvLogin();
        pay();
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return dialog() instanceof PayingDialog && posted("dwb_pay") != null;
            }
        });
        List<String> texts = new ArrayList<String>();
        texts(dialog().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("订单金额: ￥6.00") && texts.contains("商品名称: Sword"));
        assertEquals(order(), posted("dwb_pay").getString("sys_order_id"));
        assertEquals("600", posted("dwb_pay").getString("amount"));

        phone.onPostData("{\"type\":\"dwb_sdk\",\"method\":\"pay_result\",\"json\":{\"code\":0}}");
        assertEquals("PaySoucess 1", result());
        assertEquals(0, returnCode());
        idle();
        assertFalse(dialog().isShowing());
        assertEquals(1, count("gameboxer-api/tradeOrder"));

        phone.onPostData("{\"level\":3}");
        assertEquals("{\"level\":3}", waitForUnity("OnPostData"));
    }

    @Test
    public void dismissingThePayingScreenCancelsThePayForEveryListener() throws Exception {
        tvLogin();
        SDKManager.get().getInnerListeners().add(0, null);
        pay();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog() instanceof PayingDialog;
            }
        });
        dialog().cancel();
        assertEquals("PayFail 1", result());
        assertEquals(2, returnCode());
        assertEquals(1, count("_DWB", "OnPayResult"));
    }

    private static int count(String object, String method) {
        int n = 0;
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                n += message[0].equals(object) && message[1].equals(method) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void theTvVendorsInitialiseAndTheirPayCallbacksDecide() throws Exception {
        server.settings.put("ruyou_charging_point", "1001&2&key");
        tvLogin();
        server.settings.put("ruyou_pay_type", "jsdx");
        UBP.answer("success");
        assertEquals("PaySoucess 1", payResult());
        assertEquals(0, returnCode());

        server.settings.put("ruyou_pay_type", "xiaowo");
        assertEquals("PayFail 1", payResult());
        assertEquals(2, returnCode());

        server.settings.put("ruyou_pay_type", "yishiteng");
        GameInterface.answer(-1);
        assertEquals("PayFail 1", payResult());
        assertEquals(1, returnCode());
    }
}
