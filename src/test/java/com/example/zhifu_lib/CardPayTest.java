package com.example.zhifu_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** Choosing a bound card on Activity_Selectbankcard (phone mode) and paying with the password, or with Alipay. */
public class CardPayTest extends CardTestBase {

    private Activity_Selectbankcard screen;

    @Before
    public void openCardScreen() throws Exception {
        server.gateway.bind(USER, "华夏银行", CARD, "0");
        screen = start(Activity_Selectbankcard.class, hostIntent(Activity_Selectbankcard.class));
        // the cards load on a worker thread
        assertTrue(waitFor(() -> ((ListView) view(screen, "yst_listview")).getChildCount() > 0));
    }

    private void payWithPassword(String password) {
        ListView list = (ListView) view(screen, "yst_listview");
        list.performItemClick(list.getChildAt(0), 0, 0);
        keys(ShadowDialog.getLatestDialog(), password);
    }

    private final Callable<Boolean> started = new Callable<Boolean>() {
        public Boolean call() {
            return shadowOf(app).peekNextStartedActivity() != null;
        }
    };

    @Test
    public void unpaidPaymentSendsTheEncryptedCardAndShowsTheGatewaysError() throws Exception {
        assertEquals("华夏银行( 1234 )", ((ListView) view(screen, "yst_listview")).getAdapter().getItem(0));
        payWithPassword("123456");
        assertTrue(waitFor(started));
        JSONObject data = request("bindcollection.bindcoll").getJSONObject("requestData");
        assertNotEquals(CARD, data.getString("cardno"));
        assertEquals(CARD, server.gateway.decrypt(data.getString("cardno")));
        assertEquals("123456", server.gateway.decrypt(data.getString("password")));
        assertEquals("1234", data.getString("money"));
        Activity lose = startNext();
        assertEquals(Activity_Paylose.class, lose.getClass());
        assertEquals("余额不足【TC51】", text(lose, "yst_textViewtishia"));
        assertTrue(screen.isFinishing());
        view(lose, "yst_losefanhui").performClick();
        assertTrue(lose.isFinishing());
    }

    @Test
    public void paidPaymentShowsTheAmount() throws Exception {
        server.settings.put("bindcoll", "paid");
        payWithPassword("123456");
        assertTrue(waitFor(started));
        Activity success = startNext();
        assertEquals(Activity_Paysuccess.class, success.getClass());
        assertEquals("12.34元", text(success, "yst_textcgmoney"));
    }

    @Test
    public void wrongPasswordShowsTheTriesLeftAndMayBeTriedAgain() throws Exception {
        server.settings.put("bindcoll", "wrongpassword");
        payWithPassword("111111");
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "密码错误，您还有2次，输入密码的机会！[TC55]".equals(message());
            }
        }));
        payWithPassword("123456");
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "密码错误，您还有1次，输入密码的机会！[TC55]".equals(message());
            }
        }));
        assertEquals(CARD, server.gateway.decrypt(request("bindcollection.bindcoll").getJSONObject("requestData").getString("cardno")));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void alipayStartsAtTheGatewayAndShowsTheNotPaidAnswer() throws Exception {
        view(screen, "yst_ltzfb").performClick();
        assertTrue(waitFor(() -> request("alipay.start") != null));
        assertEquals("1234", request("alipay.start").getJSONObject("requestData").getString("amount"));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toasts().contains("支付失败");
            }
        }));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paymentWhileTheGatewayIsDownShowsNetworkTimeout() {
        gatewayDownAfter(new CountDownLatch(0));
        payWithPassword("123456");
        assertTrue(waitFor(() -> "网络超时".equals(message())));
    }

    @Test
    public void unreachableGatewayShowsNetworkTimeout() {
        start(Activity_Selectbankcard.class, hostIntent(Activity_Selectbankcard.class).putExtra("urll", "http://127.0.0.1:1/forward/service"));
        assertTrue(waitFor(() -> "网络超时".equals(message())));
    }

    @Test
    public void cardsAndAlipayDoNotHoldTheScreenWhileTheGatewayAnswers() {
        CountDownLatch go = new CountDownLatch(1);
        List<Boolean> letGo = gatewayDownAfter(go);
        start(Activity_Selectbankcard.class, hostIntent(Activity_Selectbankcard.class));
        view(screen, "yst_ltzfb").performClick();
        go.countDown();
        assertTrue(waitFor(() -> "网络超时".equals(message()) && screen.isFinishing()));
        assertEquals(Arrays.asList(true, true), letGo);
    }

    @Test
    public void alipayGetsTheAmountInYuanWithoutThousandsSeparators() {
        Activity_Selectbankcard order = start(Activity_Selectbankcard.class,
                hostIntent(Activity_Selectbankcard.class).putExtra("money", "123456"));
        view(order, "yst_ltzfb").performClick();
        // the price the screen hands to PayUtils.pay
        assertEquals("1234.56", ReflectionHelpers.getField(order, "money"));
    }
}
