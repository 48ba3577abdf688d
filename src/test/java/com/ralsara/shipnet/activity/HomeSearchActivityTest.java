/*
 * Tests the home search screen across its tabs, where the tab comes in as the "nums" extra. A
 * search on the tender tab finds only tender posts that hold the word. The saved word then shows
 * as a history chip on other tabs. Tapping the chip searches that tab again, and tab 0 searches
 * the member's followed posts.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.NewsPosts.post;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.HomeFragAdapter;
import com.ralsara.shipnet.bean.HomeListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchActivityTest {

    private static HomeSearchActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSearchActivity.class).putExtra("nums", tab);
        return Robolectric.buildActivity(HomeSearchActivity.class, intent).setup().get();
    }

    /**
     * Collects the n_ids of the result rows from the adapter's list, in the order shown.
     */
    private static List<String> found(HomeSearchActivity activity) {
        List<String> ids = new ArrayList<>();
        List<?> rows = ((HomeFragAdapter) ((ListView) activity.findViewById(R.id.lv_search)).getAdapter()).getList();
        for (Object row : rows) {
            ids.add(((HomeListBean.DataBean) row).getN_id());
        }
        return ids;
    }

    @Test
    public void searchesWithinItsTabAndTheHistoryRepeatsIt() {
        String mid = signIn().get("m_id").getAsString();
        // The member id makes the word unique, so posts from other tests cannot match it.
        String word = "搜" + mid;
        String tender = post(mid, "1", "n_args1", word + "招标");
        String buy = post(mid, "2", "n_args5", "采购" + word);
        // A tender post without the word, which the search must leave out.
        post(mid, "1", "n_args1", "别的招标");

        HomeSearchActivity activity = open(1);
        ((EditText) activity.findViewById(R.id.et_search)).setText(word);
        activity.findViewById(R.id.tv_search_back).performClick();
        // The search panel is hidden once the results are shown, and that serves as the wait
        // condition.
        await(() -> activity.findViewById(R.id.ll_search).getVisibility() == View.GONE);
        assertEquals(List.of(tender), found(activity));
        ((ListView) activity.findViewById(R.id.lv_search)).performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Tapping a result opens the detail screen with the post's id as "num".
        assertEquals(tender, detail.getStringExtra("num"));

        HomeSearchActivity procurement = open(2);
        TextView chip = procurement.findViewById(R.id.tv_search_ones);
        // The word searched on tab 1 appears as the first history chip on a new screen.
        assertEquals(word, chip.getText().toString());
        chip.performClick();
        await(() -> procurement.findViewById(R.id.ll_search).getVisibility() == View.GONE);
        // The same word on tab 2 finds only the procurement post.
        assertEquals(List.of(buy), found(procurement));

        JsonObject follow = new JsonObject();
        follow.addProperty("mn_member_id", mid);
        follow.addProperty("mn_news_id", buy);
        // Follows the procurement post directly in the table, so tab 0 has it to find.
        server().store().table("news_follow", "mn_id").insert(follow);
        HomeSearchActivity followed = open(0);
        followed.findViewById(R.id.tv_search_ones).performClick();
        await(() -> followed.findViewById(R.id.ll_search).getVisibility() == View.GONE);
        assertEquals(List.of(buy), found(followed));
    }
}
