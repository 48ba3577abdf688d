/*
 * Searches suppliers by a keyword, follows the hit to its shop page, then reopens the screen to
 * check the word was kept. Two shops share the keyword, but one is set to ms_state "0", so one
 * result is expected at every step.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.Shops.openShop;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuppliersSearchActivityTest {

    @Test
    public void searchFindsOpenShopsAndKeepsTheWordInHistoryAndHotWords() {
        JsonObject shop = openShop(signIn(), "15", "蓝鲸维修保养公司");
        openShop(signIn(), "15", "蓝鲸未开通公司").addProperty("ms_state", "0");
        SuppliersSearchActivity search = Robolectric.buildActivity(SuppliersSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("蓝鲸");
        // A click on tv_search_back is what submits the typed word on this screen.
        search.findViewById(R.id.tv_search_back).performClick();

        ListView results = search.findViewById(R.id.lv_search);
        await(() -> results.getCount() == 1);
        // Once results arrive, the ll_search panel of history and hot words is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search).getVisibility());
        results.performItemClick(null, 0, 0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(shop.get("ms_id").getAsString(), page.getStringExtra("id"));

        SuppliersSearchActivity again = Robolectric.buildActivity(SuppliersSearchActivity.class).setup().get();
        // On a fresh screen the history row shows the word at once. tv_search_one fills only after
        // a server round trip, hence the await.
        assertEquals("蓝鲸", ((TextView) again.findViewById(R.id.tv_search_ones)).getText().toString());
        await(() -> "蓝鲸".equals(((TextView) again.findViewById(R.id.tv_search_one)).getText().toString()));
        // Tapping the history word reruns the same search and must again find the one open shop.
        again.findViewById(R.id.tv_search_ones).performClick();
        ListView found = again.findViewById(R.id.lv_search);
        await(() -> found.getCount() == 1);
    }
}
