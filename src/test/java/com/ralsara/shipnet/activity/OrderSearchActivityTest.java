/*
 * Drives OrderSearchActivity end to end against the test server, reaching it from the progress and
 * money-back manager screens, first as the member who launched the records and then as the member
 * who received them. The search helper taps into the screen and submits a keyword with an Enter
 * key event. It then waits until the result list holds the expected count and taps the first row,
 * so the test can inspect the details screen that was started.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.*;
import static com.ralsara.shipnet.ServerHarness.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderSearchActivityTest {

    /** Opens the search from the manager's tab (tabId, or -1 for the first), searches and taps the first result. */
    private static OrderSearchActivity search(Activity manager, int tabId, int searchId, String keyword, int found) {
        if (tabId != -1) {
            tap(manager, tabId);
        }
        tap(manager, searchId);
        OrderSearchActivity screen = next(manager, OrderSearchActivity.class);
        type(screen, R.id.et_search, keyword);
        screen.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView results = screen.findViewById(R.id.lv_search);
        // The adapter is set only once the server answers, so the wait checks it for null before
        // counting; waiting for the exact count keeps the tap off a partial or wrong list.
        await(() -> results.getAdapter() != null && results.getAdapter().getCount() == found);
        results.performItemClick(null, 0, 0);
        return screen;
    }

    @Test
    public void searchesTheLaunchedAndReceivedRecordsOfBothManagers() {
        JsonObject receiver = newMember();
        openShopMember();
        // Both progress records go to the same receiver but only the first contains the search
        // word 甲板, so the launched-side search expects exactly one hit.
        JsonObject deck = newProgress("甲板机械进度", receiver);
        newProgress("主机进度", receiver);
        JsonObject money = newMoney("甲板机械回款", receiver);

        OrderSearchActivity launched = search(BProgressActivityTest.open("1"), -1, R.id.ll_bprogress_search, "甲板", 1);
        BProgressDetailsActivity details = next(launched, BProgressDetailsActivity.class);
        assertEquals(str(deck, "s_id"), details.getIntent().getStringExtra("id"));
        assertEquals("0", details.getIntent().getStringExtra("types"));
        launched = search(BMoneyBackActivityTest.open("1"), -1, R.id.ll_bmoneyback_search, "甲板", 1);
        assertEquals(str(money, "m_id"), next(launched, BMoneyBackDetailsActivity.class).getIntent().getStringExtra("id"));

        // From here the receiver is signed in, so each manager is opened with "0" and switched to
        // its second tab to list received records; the keyword 进度 matches both progress records,
        // hence the count of 2.
        actAs(receiver);
        OrderSearchActivity received = search(BProgressActivityTest.open("0"), R.id.tv_bprogressg_two,
                R.id.ll_bprogress_search, "进度", 2);
        assertEquals("1", next(received, BProgressDetailsActivity.class).getIntent().getStringExtra("types"));
        received = search(BMoneyBackActivityTest.open("0"), R.id.tv_bmoneyback_two, R.id.ll_bmoneyback_search, "回款", 1);
        assertEquals(str(money, "m_id"), next(received, BMoneyBackDetailsActivity.class).getIntent().getStringExtra("id"));
        // An empty keyword must be refused with a toast, and the assert right after the key event
        // shows the refusal happens without waiting for the server.
        type(received, R.id.et_search, "");
        received.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
    }
}
