/*
 * Drives the contact-book search screen, submitting keywords with the Enter key. friend and crew
 * from TelFragmentTest put entries in the signed-in member's book. The first test checks that an
 * empty keyword is refused, that a company name finds its entry, and that a row opens the details
 * screen; the second checks each row's shop icon.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.fragment.TelFragmentTest.crew;
import static com.ralsara.shipnet.fragment.TelFragmentTest.friend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.ProcessHarness;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.TelListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTelActivityTest {

    @Test
    public void searchesTheBookByKeywordAndRefusesAnEmptyOne() {
        JsonObject me = signIn();
        JsonObject wang = friend(me, "王五", false);
        // The company is set on the returned entry, and the 江南 search below expects to find 王五 by
        // it.
        wang.addProperty("m_company", "江南造船");
        friend(me, "李四", false);
        SearchTelActivity activity = Robolectric.buildActivity(SearchTelActivity.class).setup().get();
        EditText keyword = activity.findViewById(R.id.et_search);

        // Enter on an empty field must give the empty-keyword toast and start no search.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        keyword.setText("江南");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView found = activity.findViewById(R.id.lv_search);
        await(() -> found.getAdapter().getCount() > 0);
        // Only one entry carries the matching company, so 李四 must not appear.
        assertEquals(1, found.getAdapter().getCount());
        TelListBean.DataBean.BookBean row = (TelListBean.DataBean.BookBean) found.getAdapter().getItem(0);
        assertEquals("王五", row.getM_truename());

        found.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TelDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the row's mb_id as its id extra.
        assertEquals(row.getMb_id(), details.getStringExtra("id"));
    }

    @Test
    public void eachFoundRowShowsTheShopIconOnlyForAFriendWithAnOpenShopWhileTheListScrolls() {
        JsonObject me = signIn();
        crew(me);
        SearchTelActivity activity = Robolectric.buildActivity(SearchTelActivity.class).setup().get();
        EditText keyword = activity.findViewById(R.id.et_search);
        keyword.setText("船员");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView found = activity.findViewById(R.id.lv_search);
        // crew is expected to yield 14 entries that match the keyword.
        await(() -> found.getAdapter().getCount() == 14);
        // The second pass repeats the check after every row has been shown once, so an icon state
        // carried over from one row to another would fail.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 14; i++) {
                View row = ProcessHarness.row(found, i);
                String shop = ((TelListBean.DataBean.BookBean) found.getAdapter().getItem(i)).getMb_shop();
                // An mb_shop of "1" must show the icon; any other value must hide it.
                assertEquals(shop.equals("1") ? View.VISIBLE : View.GONE,
                        row.findViewById(R.id.iv_item_frag_tel_icon).getVisibility());
            }
        }
    }
}
