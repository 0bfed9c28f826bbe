package com.example.zhifu_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quasavex.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Activity_mycardjiebang: the user's bound cards, unbinding one, adding one. */
public class MyCardsTest extends CardTestBase {

    private String debit;
    private Activity mycards;
    private ListView list;

    @Before
    public void openMyCards() throws Exception {
        debit = server.gateway.bind(USER, "华夏银行", CARD, "0");
        server.gateway.bind(USER, "新磁银行", "4026090000009876", "1");
        server.gateway.bind("someone-else", "华夏银行", "6226090000004321", "0");
        // the card screen opened earlier in the same process wrote the merchant's keys
        start(Activity_Selectbankcard.class, hostIntent(Activity_Selectbankcard.class));
        mycards = start(Activity_mycardjiebang.class, hostIntent(Activity_mycardjiebang.class));
        list = (ListView) view(mycards, "listjiebang");
        // the cards load on a worker thread
        assertTrue(waitFor(() -> list.getChildCount() == 2));
    }

    /** A touch on the unbind button of the first row: down, a move, up. */
    private void unbindFirstRow() {
        View button = view(list.getChildAt(0), "buttonjiebang1");
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        idle();
    }

    private static View view(View row, String id) {
        return row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
    }

    private int unbindRequests() {
        int count = 0;
        synchronized (server.requests) {
            for (StandInServer.Request request : server.requests) {
                count += request.body.contains("bindcollection.unbindrelation") ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void listsTheUsersCardsAndUnbindRemovesTheRow() throws Exception {
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals("新磁银行", ((TextView) view(row, "textViewcardname")).getText().toString());
        assertEquals("信用卡", ((TextView) view(row, "textViewcardleibie")).getText().toString());
        assertEquals("9876", ((TextView) view(row, "textViewcardphone")).getText().toString());
        unbindFirstRow();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals(1, unbindRequests());
        assertEquals(debit, request("bindcollection.unbindrelation").getJSONObject("requestData").getString("newbindid"));
        assertEquals(2, server.gateway.cards.size());
    }

    @Test
    public void unbindTheGatewayRefusesKeepsTheRowAndShowsWhy() {
        server.gateway.cards.remove(debit);
        unbindFirstRow();
        assertTrue(waitFor(() -> "绑定关系不存在【TC14】".equals(message())));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void unbindWhileTheGatewayIsDownShowsNetworkTimeoutAndDoesNotHoldTheScreen() {
        CountDownLatch go = new CountDownLatch(1);
        List<Boolean> letGo = gatewayDownAfter(go);
        unbindFirstRow();
        go.countDown();
        assertTrue(waitFor(() -> "网络超时".equals(message())));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList(true), letGo);
    }

    @Test
    public void theScreenOpensWhileTheGatewayAnswers() {
        CountDownLatch go = new CountDownLatch(1);
        List<Boolean> letGo = gatewayDownAfter(go);
        start(Activity_mycardjiebang.class, hostIntent(Activity_mycardjiebang.class));
        go.countDown();
        assertTrue(waitFor(() -> "网络超时".equals(message())));
        assertEquals(Arrays.asList(true), letGo);
    }

    @Test
    public void cardNumbersAreNotWrittenToTheLog() throws Exception {
        String log = printed(() -> {
            Activity cards = start(Activity_Selectbankcard.class, hostIntent(Activity_Selectbankcard.class));
            Activity again = start(Activity_mycardjiebang.class, hostIntent(Activity_mycardjiebang.class));
            assertTrue(waitFor(() -> ((ListView) view(cards, "yst_listview")).getChildCount() == 2
                    && ((ListView) view(again, "listjiebang")).getChildCount() == 2));
            return null;
        });
        assertFalse(log.contains(CARD));
    }

    @Test
    public void addCardOpensTheAddCardScreenInPhoneMode() throws Exception {
        view(mycards, "imageViewjiebangaddcard").performClick();
        Activity addcard = startNext();
        view(addcard, "yst_imageViewshangyibu").performClick();
        assertTrue(addcard.isFinishing());
    }
}
