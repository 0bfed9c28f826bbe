package com.privoto.def.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lb.sdk.utils.MResource;
import com.lb.sdk.utils.Md5Util;
import com.privoto.def.sdk.code.ui.FloatWebActivity;
import com.privoto.def.sdk.code.ui.PayActivity;
import com.privoto.def.sdk.code.utils.CloseWindowJavaScriptInterface;
import com.quasavex.MgClone.MainActivity;
import com.quasavex.standin.StandInServer;
import com.switfpass.pay.activity.PayPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** Unity's Pay with the default plug-in: the checks, the real-name check, the pay screen, its pay types and web pages. */
public class PayTest extends DefTestBase {

    private MainActivity game;

    private void pay(String price, String name, String desc) {
        game.Pay("r1", "Hero", "10", "s1", "Zone 1", "p1", name, desc, price, "a1");
    }

    /** The next Activity of this class started (waiting for it); null if none. */
    private Intent started(final Class<? extends Activity> type) {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Logs in as player1, pays 6 for a Sword and opens the pay screen the plug-in starts. */
    private Activity payScreen() throws Exception {
        game = startGame();
        login("player1");
        pay("6", "Sword", "A sword");
        Activity screen = Robolectric.buildActivity(PayActivity.class, started(PayActivity.class)).setup().get();
        idle();
        return screen;
    }

    private void click(Activity activity, String id) {
        activity.findViewById(MResource.getIdByName(app, "id", id)).performClick();
        idle();
    }

    /** The plug-in's dialog showing this message, once it shows (waiting for it). */
    private Dialog dialogWith(final String message) {
        assertTrue(message, waitFor(() -> dialog() != null && dialog().isShowing() && message.equals(
                String.valueOf(((TextView) dialog().findViewById(MResource.getIdByName(app, "id", "lb_msg_tv"))).getText()))));
        return dialog();
    }

    private String payResult() {
        waitFor(() -> unity("PaySoucess") != null || unity("PayFail") != null);
        return unity("PaySoucess") != null ? "PaySoucess " + unity("PaySoucess") : "PayFail " + unity("PayFail");
    }

    @Test
    public void payNeedsTheLoginAWholePriceAndTheProductsNameAndDescription() throws Exception {
        game = startGame();
        pay("6", "Sword", "A sword");
        idle();
        assertTrue(toasts().contains("【星游】请先登录！"));
        login("player1");
        pay("6.5", "Sword", "A sword");
        pay("6", "", "A sword");
        pay("6", "Sword", "");
        idle();
        assertTrue(toasts().contains("【星游】请输入金额,金额为数字"));
        // the LB core's own check of the names
        assertTrue(toasts().contains("【星游】，[支付]商品名称不能为空(若没有，请填默认值-1)"));
        assertTrue(toasts().contains("【星游】，[支付]商品描述不能为空(若没有，请填默认值-1)"));
        assertTrue(requests("sdk/login/getMemeberInfo.action").isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(unity("PayFail"));
    }

    @Test
    public void aCertifiedUserGetsThePayScreenWithTheAmountAndTheBalance() throws Exception {
        server.settings.put("money.player1", "500");
        server.settings.put("mobile.player1", "13800138000");
        Activity screen = payScreen();
        Intent intent = screen.getIntent();
        assertEquals(6, intent.getIntExtra("money", 0));
        assertEquals("Sword", intent.getStringExtra("productname"));
        assertEquals("r1", intent.getStringExtra("roleid"));
        assertEquals("s1", intent.getStringExtra("serverid"));
        assertEquals("", intent.getStringExtra("payPassword"));
        assertEquals("player1", requests("member/getCertification.action").get(0).param("username"));
        assertEquals("player1", requests("member/getAccountMoney.action").get(0).param("username"));
        TextView balance = screen.findViewById(MResource.getIdByName(app, "id", "lb_gold_pay_value"));
        assertEquals("(余额：500)", balance.getText().toString());
        assertEquals(View.VISIBLE, balance.getVisibility());
        // a bound mobile: the "bound" link shows
        assertEquals(View.VISIBLE, screen.findViewById(MResource.getIdByName(app, "id", "lb_banded_mobile")).getVisibility());
        assertEquals(View.GONE, screen.findViewById(MResource.getIdByName(app, "id", "lb_noband_mobile")).getVisibility());
    }

    @Test
    public void anUncertifiedUserGetsTheServersMessageWhoseConfirmOpensTheRealNamePage() throws Exception {
        server.settings.put("certified.player1", "false");
        game = startGame();
        login("player1");
        pay("6", "Sword", "A sword");
        Dialog dialog = dialogWith("根据国家规定，充值前请先完成实名认证");
        assertNull(shadowOf(app).getNextStartedActivity());
        click(dialog, "lb_confirm_tv");
        assertFalse(dialog.isShowing());
        Intent page = started(FloatWebActivity.class);
        assertEquals("实名认证", page.getStringExtra("title"));
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("http://sdk.gamecenter.example/member/toCertification.action", url.buildUpon().clearQuery().toString());
        assertEquals("player1", url.getQueryParameter("username"));
        assertEquals("secret1", url.getQueryParameter("pwd"));
        assertEquals(Md5Util.md5(url.getQueryParameter("random") + "YOUR_APP_KEY"), url.getQueryParameter("sign"));
    }

    @Test
    public void anAlipayOrderIsSignedForPayTaskWhoseNotPaidFailsAndPaidSucceeds() throws Exception {
        Activity screen = payScreen();
        click(screen, "lb_alipay_tv");
        assertEquals("PayFail 1", payResult());
        assertTrue(screen.isFinishing());
        StandInServer.Request order = requests("sdk/pay/send.action").get(0);
        assertEquals("zfb", order.param("paytype"));
        assertEquals("6", order.param("money"));
        assertEquals("a1", order.param("attach"));
        String payInfo = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LBSDK")) {
            payInfo = item.msg.startsWith("支付宝拼接数据:") ? item.msg.substring(8) : payInfo;
        }
        assertTrue(payInfo, payInfo.contains("out_trade_no=\"LB100001\"") && payInfo.contains("total_fee=\"6\""));
        assertTrue(server.defaultLb.signedAlipayOrder(payInfo));

        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        PayTask.answer("9000");
        pay("6", "Sword", "A sword");
        click(Robolectric.buildActivity(PayActivity.class, started(PayActivity.class)).setup().get(), "lb_alipay_tv");
        assertEquals("PaySoucess 1", payResult());
    }

    @Test
    public void aWechatOrdersTokenGoesToSwiftPass() throws Exception {
        click(payScreen(), "lb_weixin_pay_tv");
        assertTrue(waitFor(() -> !PayPlugin.requests.isEmpty()));
        assertEquals("weixin", requests("sdk/pay/send.action").get(0).param("paytype"));
        assertEquals("RequestMsg{tokenId=wxLB100001, tradeType=pay.weixin.wappay}", PayPlugin.requests.get(0).toString());
    }

    @Test
    public void aCoinPayOpensTheSignedCoinPageWhoseGoToGameReportsSuccess() throws Exception {
        server.settings.put("pay_password.player1", "123456");
        Activity screen = payScreen();
        click(screen, "lb_gold_pay_layout");
        Intent page = started(FloatWebActivity.class);
        assertEquals("代金币支付", page.getStringExtra("title"));
        assertTrue(screen.isFinishing());
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("http://sdk.gamecenter.example/member/goAccount_sdk_new.action", url.buildUpon().clearQuery().toString());
        String a = url.getQueryParameter("a");
        assertEquals(Md5Util.md5("a=" + a + "&b=" + url.getQueryParameter("b") + "&c=YOUR_APP_KEY"), url.getQueryParameter("c"));
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(a, Base64.URL_SAFE)));
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            json.write(b);
        }
        JSONObject params = new JSONObject(json.toString("UTF-8"));
        assertEquals("LB100001", params.getString("orderid"));
        assertEquals("6", params.getString("amount"));
        assertEquals("player1", params.getString("username"));
        assertEquals("42", params.getString("userid"));
        assertEquals("ptb", requests("sdk/pay/send.action").get(0).param("paytype"));

        Activity web = Robolectric.buildActivity(FloatWebActivity.class, page).setup().get();
        WebView view = web.findViewById(MResource.getIdByName(app, "id", "lb_content_wv"));
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        TextView title = web.findViewById(MResource.getIdByName(app, "id", "lb_title_tv"));
        assertEquals("代金币支付", title.getText().toString());
        CloseWindowJavaScriptInterface bridge = (CloseWindowJavaScriptInterface) shadowOf(view).getJavascriptInterface("android");
        bridge.changeTitle("支付完成");
        assertEquals("支付完成", title.getText().toString());
        bridge.goToGame();
        idle();
        assertEquals("PaySoucess 1", payResult());
        assertTrue(web.isFinishing());
    }

    @Test
    public void aCoinPayWithoutPayPasswordAsksToSetOneInTheUserCentre() throws Exception {
        click(payScreen(), "lb_gold_pay_layout");
        click(dialogWith("请设置支付密码"), "lb_confirm_tv");
        assertEquals(2, requests("sdk/login/getMemeberInfo.action").size());
        Intent page = started(FloatWebActivity.class);
        assertEquals("个人中心", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").startsWith("http://sdk.gamecenter.example/member/beforeUserCenter_sdk.action?gameid=2001&username=player1"));
        assertTrue(requests("sdk/pay/send.action").isEmpty());
    }

    @Test
    public void closingThePayScreenFails() throws Exception {
        Activity screen = payScreen();
        click(screen, "lb_delete_iv");
        assertEquals("PayFail 1", payResult());
        assertTrue(screen.isFinishing());
        assertTrue(requests("sdk/pay/send.action").isEmpty());
    }

    @Test
    public void theHelpAndUserCentreLinksOpenTheirPages() throws Exception {
        Activity screen = payScreen();
        click(screen, "lb_pay_note_tv");
        Intent page = started(FloatWebActivity.class);
        assertEquals("帮助", page.getStringExtra("title"));
        assertEquals("http://sdk.gamecenter.example/page/member/helpcenter.html", page.getStringExtra("url"));
        // no mobile bound: the "bind" link shows and opens the user centre
        click(screen, "lb_noband_mobile");
        page = started(FloatWebActivity.class);
        assertEquals("个人中心", page.getStringExtra("title"));
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("http://sdk.gamecenter.example/member/beforeUserCenter_sdk.action", url.buildUpon().clearQuery().toString());
        assertEquals("player1", url.getQueryParameter("username"));
        assertEquals(Md5Util.md5(url.getQueryParameter("random") + "YOUR_APP_KEY"), url.getQueryParameter("sign"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aClosedPayTypeOrARefusedOrderGoesNoFurther() throws Exception {
        server.settings.put("closed_pay_types", "zfb");
        Activity screen = payScreen();
        click(screen, "lb_alipay_tv");
        waitFor(() -> toasts().contains("支付宝支付已关闭"));
        server.on("sdk/pay/send.action", request -> "{\"code\":500,\"msg\":\"订单创建失败\"}");
        click(screen, "lb_weixin_pay_tv");
        waitFor(() -> toasts().contains("订单创建失败"));
        idle();
        assertTrue(toasts().contains("支付宝支付已关闭"));
        assertTrue(toasts().contains("订单创建失败"));
        assertTrue(PayPlugin.requests.isEmpty());
        assertNull(unity("PayFail"));
        assertFalse(screen.isFinishing());
    }
}
