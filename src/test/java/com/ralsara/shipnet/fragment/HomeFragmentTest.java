/*
 * Exercises the main shell's home tab against posts stored through the server harness. It covers
 * which category each tab lists, where a row leads, area and type filters with paging and refresh,
 * tab reordering kept across reopenings, and the broadcast that switches the list. ids() reads the
 * post ids in a list, and await() polls until the loaded data matches. A second home() call checks
 * that a setting survives a fresh screen.
 */
package com.ralsara.shipnet.fragment;

import static com.ralsara.shipnet.NewsPosts.home;
import static com.ralsara.shipnet.NewsPosts.ids;
import static com.ralsara.shipnet.NewsPosts.post;
import static com.ralsara.shipnet.NewsPosts.layout;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.ProcessHarness;
import com.ralsara.shipnet.R;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.activity.HomeListDetailsActivity;
import com.ralsara.shipnet.activity.MainActivity;
import com.ralsara.shipnet.custom.DragGridView;
import com.ralsara.shipnet.util.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Joins the text of every TextView under a view, depth first in child order. A view that is
     * neither a TextView nor a ViewGroup adds nothing.
     */
    static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Builds each row afresh with getView(i, null, list) instead of reading on-screen children, so
     * rows off screen can match too. Clicks the first row whose text contains the string, and
     * fails with an AssertionError if no row does.
     */
    static void pick(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void tabsListTheirCategoryAndRowsOpenDetailOrLink() {
        String mid = signIn().get("m_id").getAsString();
        String other = newMember().get("m_id").getAsString();
        String tender = post(other, "1", "n_args1", "招标甲" + mid);
        String buy = post(other, "2", "n_args5", "采购乙" + mid, "n_args8", "www.buy.example/1");
        HomeFragment home = home();
        ListView lv = home.getView().findViewById(R.id.lv_frag_home);
        await(() -> ids(lv).contains(tender));
        // The default tab lists category "1" only, so the category "2" post is absent.
        assertFalse(ids(lv).contains(buy));

        lv.performItemClick(null, ids(lv).indexOf(tender), 0);
        Intent detail = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(HomeListDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // A row opens HomeListDetailsActivity with title set to its category, which is "1" for a
        // tender.
        assertEquals("1", detail.getStringExtra("title"));
        HomeListDetailsActivity details = Robolectric.buildActivity(HomeListDetailsActivity.class, detail).setup().get();
        details.findViewById(R.id.iv_homelistdetails_shoucang).performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        // The second tab switches the list to category "2", so the tender must drop out.
        home.getView().findViewById(R.id.tv_frag_home_two).performClick();
        await(() -> ids(lv).contains(buy));
        ProcessHarness.row(lv, 0);
        assertFalse(ids(lv).contains(tender));
        lv.performItemClick(null, ids(lv).indexOf(buy), 0);
        Intent link = shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.buy.example/1", link.getDataString());

        home.getView().findViewById(R.id.tv_frag_home_one).performClick();
        await(() -> ids(lv).contains(tender));
        // Back on the first tab the list holds only the tender, and its row shows the ll_one
        // layout.
        assertEquals(1, ids(lv).size());
        assertEquals(View.VISIBLE, ProcessHarness.row(lv, 0).findViewById(R.id.ll_one).getVisibility());
    }

    @Test
    public void filtersNarrowByAreaAndTypeAndTheListPagesAndRefreshes() {
        String mid = signIn().get("m_id").getAsString();
        // These counts drive the paging checks. The 101 posts here plus the repair post share
        // province 11 and city 33, and one more post sits in city 29. Unfiltered, that is 103
        // posts, so the first page fills at 100.
        for (int i = 0; i < 101; i++) {
            post(mid, "1", "n_province_id", "11", "n_city_id", "33", "n_type_id", "9", "n_args1", "温州" + i);
        }
        post(mid, "1", "n_province_id", "11", "n_city_id", "29", "n_type_id", "2", "n_args1", "杭州");
        String repair = post(mid, "1", "n_province_id", "11", "n_city_id", "33", "n_type_id", "2", "n_args1", "修理");
        home();
        HomeFragment home = home();
        View v = home.getView();
        LoadMoreListView lv = v.findViewById(R.id.lv_frag_home);
        await(() -> ids(lv).size() == 100);   // the unfiltered first page, so it cannot land after the filter's
        v.findViewById(R.id.iv_frag_home_shaixuan).performClick();
        // The city list loads only after a province is picked, so it is awaited before the second
        // pick.
        pick(v.findViewById(R.id.lv_frag_home_one), "浙江省");
        ListView cities = v.findViewById(R.id.lv_frag_home_two);
        await(() -> cities.getAdapter().getCount() > 0);
        pick(cities, "温州市");
        await(() -> ids(lv).size() == 100);
        // The area label joins the two picks with two spaces.
        assertEquals("浙江省  温州市", ((TextView) v.findViewById(R.id.tv_frag_home_area)).getText().toString());

        // Selecting row 99 and laying out brings the last row on screen. The idle scroll state
        // then requests the next page, taking the list from 100 to the 102 posts the area filter
        // keeps.
        lv.setSelection(99);
        layout();
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> ids(lv).size() == 102);
        // Refresh reloads from the first page, so the list drops back to 100.
        home.onRefresh();
        await(() -> ids(lv).size() == 100);

        v.findViewById(R.id.iv_frag_home_shaixuan).performClick();
        v.findViewById(R.id.ll_frag_home_two).performClick();
        // Adding the type 船舶修理 on top of the area leaves a single post, the repair post.
        pick(v.findViewById(R.id.lv_frag_home_three), "船舶修理");
        await(() -> ids(lv).size() == 1);
        assertEquals(repair, ids(lv).get(0));
    }

    @Test
    public void reorderedTabsAreKeptAndTheUnderlinedTabShowsItsOwnList() {
        String buy = post(newMember().get("m_id").getAsString(), "2", "n_args8", "www.buy.example/2");
        signIn();
        HomeFragment home = home();
        View v = home.getView();
        // Opens the tab adjustment grid. layout() is needed before getChildAt can return its
        // cells.
        v.findViewById(R.id.iv_frag_home_tiaozheng).performClick();
        layout();
        DragGridView grid = v.findViewById(R.id.gv_frag_home);
        View second = grid.getChildAt(1);
        // Simulates a drag. A long click starts it on cell 0, then a move and an up two pixels
        // inside cell 1's top-left corner drop it on cell 1.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        long t = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, second.getLeft() + 2, second.getTop() + 2, 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, second.getLeft() + 2, second.getTop() + 2, 0));
        // Saving the order reloads the list, and the linked category "2" post is awaited there.
        v.findViewById(R.id.tv_frag_home_keep).performClick();
        ListView lv = v.findViewById(R.id.lv_frag_home);
        await(() -> ids(lv).contains(buy));
        lv.performItemClick(null, ids(lv).indexOf(buy), 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home.getActivity()).getNextStartedActivity().getAction());

        assertEquals(View.GONE, v.findViewById(R.id.rl_frag_home_tiaozheng).getVisibility());
        assertEquals("招标", ((TextView) v.findViewById(R.id.tv_frag_home_two)).getText().toString());
        // A fresh home() still shows the saved third tab label, so the order is stored and not
        // only shown.
        assertEquals("央企采购", ((TextView) home().getView().findViewById(R.id.tv_frag_home_three)).getText().toString());
    }

    @Test
    public void reopenedHomeUnderlinesTheThirdTabAndRefreshesItsList() {
        String other = newMember().get("m_id").getAsString();
        String tender = post(other, "1", "n_args1", "招标丙");
        String buy = post(other, "2", "n_args5", "采购丁");
        // Tab labels are read from the preference keys "two" and "three". Storing them before home
        // opens sets up the same state a saved reorder leaves.
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "two", "招标");
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "three", "央企采购");
        signIn();
        HomeFragment home = home();
        ListView lv = home.getView().findViewById(R.id.lv_frag_home);
        // With the stored labels, the third tab's underline is visible at start, and a refresh
        // lists category "2" only.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.view_frag_home_three).getVisibility());
        home.onRefresh();
        await(() -> ids(lv).contains(buy));
        assertFalse(ids(lv).contains(tender));
    }

    @Test
    public void broadcastsKeepTheShownTabsListAndIndex() {
        signIn();
        String other = newMember().get("m_id").getAsString();
        String tender = post(other, "1", "n_args1", "招标戊");
        String buy = post(other, "2", "n_args8", "www.buy.example/3");
        HomeFragment home = home();
        ListView lv = home.getView().findViewById(R.id.lv_frag_home);
        await(() -> ids(lv).contains(tender));
        Intent detail = new Intent(home.getContext(), HomeListDetailsActivity.class).putExtra("num", tender).putExtra("title", "1");
        View follow = Robolectric.buildActivity(HomeListDetailsActivity.class, detail).setup().get().findViewById(R.id.iv_homelistdetails_shoucang);
        // Two taps toggle the follow, giving 关注成功 and then 取消关注. After a layout the home list must
        // still hold the tender.
        follow.performClick();
        await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        follow.performClick();
        await(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        layout();
        assertTrue(ids(lv).contains(tender));

        // The "home" broadcast with page "2" switches the shown list to category "2".
        home.getContext().sendBroadcast(new Intent("home").putExtra("page", "2"));
        await(() -> ids(lv).contains(buy));
        assertFalse(ids(lv).contains(tender));
        lv.performItemClick(null, ids(lv).indexOf(buy), 0);
        assertEquals("http://www.buy.example/3", shadowOf(home.getActivity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theFilterPanelShowsListsStoredAfterHomeOpened() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = main.getSupportFragmentManager().findFragmentById(R.id.frag_main).getView();
        // The filter lists come from the preferences "area" and "typr", stored after the shell
        // opens. The panel is opened only once both are non-empty, and each list must then have
        // rows.
        await(() -> !SharedPreferenceUtil.getSharedStringData(main, "area").isEmpty()
                && !SharedPreferenceUtil.getSharedStringData(main, "typr").isEmpty());
        v.findViewById(R.id.iv_frag_home_shaixuan).performClick();
        assertTrue(((ListView) v.findViewById(R.id.lv_frag_home_one)).getAdapter().getCount() > 0);
        assertTrue(((ListView) v.findViewById(R.id.lv_frag_home_three)).getAdapter().getCount() > 0);
    }
}
