package com.example.zhifu_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Adding a card from the card screen: number, card holder's details, SMS code, password twice, payment. */
public class AddCardTest extends CardTestBase {

    private Activity addcard;

    @Before
    public void openAddCard() throws Exception {
        Activity cards = start(Activity_Selectbankcard.class, hostIntent(Activity_Selectbankcard.class));
        view(cards, "yst_textviewaddcard").performClick();
        addcard = startNext();
    }

    private static void type(Activity screen, String id, String value) {
        ((EditText) view(screen, id)).setText(value);
    }

    /** Clicks the screen's button and starts the screen it leads to. */
    private Activity next(Activity screen, String button) throws Exception {
        view(screen, button).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        }));
        return startNext();
    }

    private void showsMessage(final String text) {
        assertTrue(text, waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(message());
            }
        }));
    }

    @Test
    public void tooShortANumberKeepsTheButtonOff() throws Exception {
        type(addcard, "yst_edit_inputnewbankcard", "62260900");
        assertFalse(view(addcard, "yst_button_next").isEnabled());
        view(addcard, "yst_button_next").performClick();
        showsMessage("您输入的卡号有误");
        assertNull(request("cardbin.cardbinquery"));
    }

    @Test
    public void debitCardIsCheckedBySmsCodeAndBoundByThePayment() throws Exception {
        server.settings.put("bindcoll", "paid");
        type(addcard, "yst_edit_inputnewbankcard", "6226090000005678");
        Activity info = next(addcard, "yst_button_next");
        assertEquals(Activity_Inputcardinfo.class, info.getClass());
        assertEquals("借记卡", text(info, "yst_textViewdebitcard"));
        type(info, "yst_edit_inputidcard", "110101199001011234");
        type(info, "yst_edit_inputname", "张三");
        type(info, "yst_edit_inputphone", "13800138000");
        Activity captcha = next(info, "yst_button_next");
        JSONObject realname = request("realname.realname").getJSONObject("requestData");
        assertEquals("110101199001011234", server.gateway.decrypt(realname.getString("idcard")));
        assertEquals("张三", server.gateway.decrypt(realname.getString("username")));
        assertEquals("0", realname.getString("cardtype"));

        assertEquals("138****8000", text(captcha, "yst_textphone"));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.gateway.sms.containsKey("13800138000");
            }
        }));
        assertFalse(view(captcha, "yst_button_repeat").isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新验证", text(captcha, "yst_button_repeat"));
        String first = server.gateway.sms.get("13800138000");
        view(captcha, "yst_button_repeat").performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !first.equals(server.gateway.sms.get("13800138000"));
            }
        }));
        type(captcha, "yst_edit_inputcaptcha", first);
        view(captcha, "yst_button_next").performClick();
        showsMessage("验证码错误【TC20】");

        type(captcha, "yst_edit_inputcaptcha", server.gateway.sms.get("13800138000"));
        Activity password = next(captcha, "yst_button_next");
        type(password, "yst_edit_inputshezhipws", "123456");
        type(password, "yst_edit_inputselectpws", "654321");
        view(password, "yst_button_pays").performClick();
        showsMessage("两次密码不一致或者密码不是6位数！");
        type(password, "yst_edit_inputselectpws", "123456");
        Activity success = next(password, "yst_button_pays");
        assertEquals(Activity_Paysuccess.class, success.getClass());
        assertEquals("12.34元", text(success, "yst_textcgmoney"));
        JSONObject card = null;
        for (JSONObject c : server.gateway.cards.values()) {
            card = c.getString("cardno").equals("6226090000005678") ? c : card;
        }
        assertTrue(card.getBoolean("bound"));
    }

    @Test
    public void cardNumberStaysOutOfTheLog() throws Exception {
        String log = printed(() -> {
            type(addcard, "yst_edit_inputnewbankcard", "6226090000005678");
            assertEquals(Activity_Inputcardinfo.class, next(addcard, "yst_button_next").getClass());
            return null;
        });
        assertFalse(log, log.contains("6226090000005678"));
    }

    @Test
    public void codeRequestRefusedByTheGatewayShowsItsMessage() {
        server.settings.put("miyaoone", "another-merchant-key");
        start(Activity_Inputcaptcha.class, hostIntent(Activity_Inputcaptcha.class).putExtra("mobile", "13800138000")
                .putExtra("newbindid", "B1").putExtra("phonetv", "0"));
        showsMessage("验签失败【9999】");
    }

    @Test
    public void creditCardAsksForValidityAndCvn() throws Exception {
        type(addcard, "yst_edit_inputnewbankcard", "4026090000001111");
        Activity info = next(addcard, "yst_button_next");
        assertEquals(Activity_Inputcreditcard.class, info.getClass());
        assertEquals("信用卡", text(info, "yst_textViewcreditcard"));
        type(info, "yst_edit_inputidcard", "110101199001011234");
        type(info, "yst_edit_inputname", "李四");
        type(info, "yst_edit_inputyouxiaoqi", "1228");
        type(info, "yst_edit_inputcvn", "123");
        type(info, "yst_edit_inputphone", "13900139000");
        assertEquals(Activity_Inputcaptcha.class, next(info, "yst_button_next").getClass());
        JSONObject realname = request("realname.realname").getJSONObject("requestData");
        assertEquals("1", realname.getString("cardtype"));
        assertEquals("1228", server.gateway.decrypt(realname.getString("validity")));
        assertEquals("123", server.gateway.decrypt(realname.getString("cvn")));
        assertEquals("4026090000001111", server.gateway.decrypt(realname.getString("cardno")));
    }

    @Test
    public void backKeyInPhoneModeClosesTheScreen() {
        addcard.onBackPressed();
        assertTrue(addcard.isFinishing());
    }
}
