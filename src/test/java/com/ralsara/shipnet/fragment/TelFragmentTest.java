/*
 * Robolectric tests for the contacts tab of the main shell, run against the in-process server
 * harness. Each test signs in and seeds friends into the member_book table, and sometimes shops,
 * through the static helpers here. It then opens the tab with openContacts and waits in book until
 * the RecyclerView's adapter holds one row per friend plus one. The tests check sort order and
 * letter headings, shop icons on recycled rows, the side letter index, adding a friend by invite
 * code, and the WeChat and SMS invite paths.
 */
package com.ralsara.shipnet.fragment;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.Shops;
import com.ralsara.shipnet.activity.MainActivity;
import com.ralsara.shipnet.adapter.TelListAdapter;
import com.ralsara.shipnet.bean.TelListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TelFragmentTest {

    /** A new member named so, put in the book of the member "of" (starred when asked). */
    public static JsonObject friend(JsonObject of, String name, boolean starred) {
        // Each call makes a fresh member through the harness and overwrites its m_truename on the
        // returned object. It then inserts a member_book row that links the owner's m_id to the
        // friend's m_id. The friend's member object is returned, not the book row, so callers can
        // read its m_phone or m_id later.
        JsonObject f = newMember();
        f.addProperty("m_truename", name);
        JsonObject e = new JsonObject();
        e.addProperty("mb_member_id", of.get("m_id").getAsString());
        e.addProperty("mb_friend_id", f.get("m_id").getAsString());
        // The mb_state column carries the star: "1" marks the friend as starred, "0" as not
        // starred.
        e.addProperty("mb_state", starred ? "1" : "0");
        server().store().table("member_book", "mb_id").insert(e);
        return f;
    }

    /** Fourteen friends 船员0..13 of the member, an uneven mix with and without an open shop (so reused rows meet the other kind). */
    public static void crew(JsonObject of) {
        // Character i decides whether friend i gets an open shop. Here that gives shops to friends
        // 0, 1, 3, 6, 10 and 13 and none to the rest. The string must be at least 14 characters
        // long, or charAt throws inside the loop.
        String shops = "11010010001001";
        for (int i = 0; i < 14; i++) {
            JsonObject f = friend(of, "船员" + i, false);
            if (shops.charAt(i) == '1') {
                Shops.openShop(f, "10", "船员公司" + i);
            }
        }
    }

    /** The contacts tab of the main shell, for a member whose news types and provinces are stored. */
    public static MainActivity openContacts() {
        // Both preference entries are written as empty JSON arrays before the activity is built,
        // so MainActivity finds them already stored when it starts.
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "typr", "[]");
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "area", "[]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The contacts RecyclerView only appears after this tab button is clicked, which is why
        // the next step polls for the view instead of reading it at once.
        main.findViewById(R.id.btn_main_tel).performClick();
        await(() -> main.findViewById(R.id.rv_frag_tel) != null);
        return main;
    }

    /**
     * Waits for the friend count plus one, because adapter position 0 is not a friend row. Friend
     * k of getList sits at position k + 1, so with 0 friends this waits for a count of 1.
     */
    static TelListAdapter book(MainActivity main, int friends) {
        RecyclerView rv = main.findViewById(R.id.rv_frag_tel);
        await(() -> rv.getAdapter().getItemCount() == friends + 1);
        return (TelListAdapter) rv.getAdapter();
    }

    /**
     * Appends a comma after every name, including an empty one. An empty first name therefore
     * shows as a leading comma, as in ",alice,...".
     */
    static String names(TelListAdapter book) {
        StringBuilder names = new StringBuilder();
        for (TelListBean.DataBean.BookBean b : book.getList()) {
            names.append(b.getM_truename()).append(',');
        }
        return names.toString();
    }

    /**
     * Spots a WeChat send by scanning Robolectric's captured log for the WeChat SDK tag and any
     * message starting with "sendReq". The log builds up over the whole test, so a later check has
     * to clear it first.
     */
    public static boolean wechatGotARequest() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            if (item.msg.startsWith("sendReq")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bookIsSortedByPinyinUnderLetterHeadingsWithStarredAboveAndDials() {
        JsonObject me = signIn();
        JsonObject chen = null;
        // Mixes an empty name, lower- and upper-case Latin names and Chinese names. Only 陈二 is
        // starred, and its member object is kept in chen for the dial check.
        for (String name : new String[]{"赵六", "alice", "", "陈二", "Bob", "安娜"}) {
            JsonObject f = friend(me, name, name.equals("陈二"));
            chen = name.equals("陈二") ? f : chen;
        }
        MainActivity main = openContacts();
        TelListAdapter book = book(main, 6);

        // The empty name comes first. Latin names and Chinese names then interleave by their first
        // letter: alice and 安娜 under A, Bob, 陈二 under C, and 赵六 under Z.
        assertEquals(",alice,安娜,Bob,陈二,赵六,", names(book));
        RecyclerView rv = main.findViewById(R.id.rv_frag_tel);
        // Laying the list out 3000 px tall gives every row a view holder.
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rv.layout(0, 0, rv.getWidth(), 3000); // every row on screen
        StringBuilder headings = new StringBuilder();
        // A letter counts only when its view is visible, and a hidden heading is written as "-".
        // Only the first row of each group shows a letter: the empty name is under "#", alice
        // shows A, 安娜 shares A and is hidden, then B, C and Z follow.
        for (int i = 1; i <= 6; i++) {
            TextView letter = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_item_tellist_zimu);
            headings.append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "-");
        }
        assertEquals("#A-BCZ", headings.toString());
        // Starred friends are also listed in the separate head list, which holds only 陈二 here.
        ListView stars = main.findViewById(R.id.lv_telfrag_head);
        assertEquals(1, stars.getAdapter().getCount());
        assertEquals("陈二", ((TelListBean.DataBean.StarBean) stars.getAdapter().getItem(0)).getM_truename());

        // Position 5 holds 陈二, list index 4. Its call button should start ACTION_DIAL with "tel:"
        // plus that friend's m_phone.
        rv.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_item_tellist_three).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + chen.get("m_phone").getAsString(), dial.getDataString());
    }

    @Test
    public void eachFriendShowsTheShopIconOfItsOwnStateWhileTheBookScrolls() {
        JsonObject me = signIn();
        crew(me);
        MainActivity main = openContacts();
        TelListAdapter book = book(main, 14);
        RecyclerView rv = main.findViewById(R.id.rv_frag_tel);
        // Both passes visit each position in turn, so rows are rebound in holders that last showed
        // other friends. Because crew mixes friends with and without shops, a holder must switch
        // its icon correctly when its new friend is of the other kind.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 1; i <= 14; i++) {
                rv.scrollToPosition(i);
                // Idling the main looper lets the scroll's layout pass run, so the holder for
                // position i exists before it is looked up.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                ImageView icon = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_item_tellist_icon);
                // The expected icon comes from the adapter's own data: mb_shop "1" expects shopo
                // and anything else expects shopn. The comparison uses the resource id the
                // drawable was created from.
                assertEquals(book.getList().get(i - 1).getMb_shop().equals("1") ? R.mipmap.shopo : R.mipmap.shopn,
                        shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void letterIndexScrollsTheFirstFriendOfTheLetterToTheTop() {
        JsonObject me = signIn();
        // Twelve 阿 friends fill positions 1 to 12, so the Z friends start at position 13, below
        // the first screen.
        for (int i = 0; i < 12; i++) {
            friend(me, "阿" + i, false);
        }
        friend(me, "张三", false);
        friend(me, "Zoe", false);
        MainActivity main = openContacts();
        book(main, 14);

        View index = main.findViewById(R.id.li_frag_tel);
        // The index height is split into 27 equal cells, and 25.5/27 is the middle of the 26th
        // cell, which the inline comment names as "Z". A height of 540 px, for example, gives y =
        // 510.
        float y = index.getHeight() * 25.5f / 27; // the cell of "Z"
        long t = SystemClock.uptimeMillis();
        // A down and an up event at the same point and time make a tap. Idling for two seconds
        // then lets any animated scroll finish.
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        RecyclerView rv = main.findViewById(R.id.rv_frag_tel);
        // Position 13 is the first Z friend, so this checks that the tap scrolled that friend to
        // the top.
        assertEquals(13, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void addFriendByCodeRefusesAnEmptyOrUnknownCodeAndAddsAGoodOne() {
        signIn();
        JsonObject other = newMember();
        MainActivity main = openContacts();
        // With no friends, this waits for the single non-friend row.
        TelListAdapter book = book(main, 0);
        main.findViewById(R.id.tv_frag_tel_add).performClick();
        View panel = main.findViewById(R.id.ll_addcode);
        EditText code = main.findViewById(R.id.et_code);

        // An empty code is refused with a toast.
        main.findViewById(R.id.tv_sure).performClick();
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());

        // For an unknown code, the only check is that the panel is still visible after a second of
        // idling.
        code.setText("NOSUCH");
        main.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // A real member's m_code adds that member: the count becomes 2, a success toast shows, the
        // panel closes and the new friend is first in the list. The server should also hold one
        // message row for that member. m_voice is read on the object that newMember returned.
        code.setText(other.get("m_code").getAsString());
        main.findViewById(R.id.tv_sure).performClick();
        await(() -> book.getItemCount() == 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(other.get("m_id").getAsString(), book.getList().get(0).getM_id());
        String mid = other.get("m_id").getAsString();
        assertEquals(1, server().store().messages().where("mm_member_id", mid).size());
        assertEquals("1", other.get("m_voice").getAsString());
    }

    @Test
    public void invitesByWechatAndFromTheShareSheetOfAFriendWithoutShop() {
        JsonObject me = signIn();
        friend(me, "甲", false);
        JsonObject withShop = friend(me, "乙", false);
        JsonObject shop = new JsonObject();
        shop.addProperty("ms_member_id", withShop.get("m_id").getAsString());
        shop.addProperty("ms_state", "1");
        // The shop row with ms_state "1" is inserted straight into the store, so 乙 has an open
        // shop and 甲 has none.
        server().store().shops().insert(shop);
        MainActivity main = openContacts();
        book(main, 2);

        // The top WeChat button should send a WeChat request on its own, without a sheet.
        main.findViewById(R.id.tv_frag_tel_wx).performClick();
        assertTrue(wechatGotARequest());

        RecyclerView rv = main.findViewById(R.id.rv_frag_tel);
        View sheet = main.findViewById(R.id.rl_addtellist_share);
        // Position 1 is 甲 and position 2 is 乙. Tapping the shop-owning friend's icon leaves the
        // share sheet hidden, while tapping 甲's icon opens it.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_item_tellist_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, sheet.getVisibility());
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_tellist_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sheet.getVisibility());

        // The SMS option starts ACTION_SENDTO with a body ending in the app's package name, and it
        // closes the sheet.
        main.findViewById(R.id.ll_addtellist_sms).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").endsWith("pkgname=com.ralsara.shipnet"));
        assertEquals(View.GONE, sheet.getVisibility());

        // Clearing the log first means the following check sees only the request sent by the
        // sheet's WeChat option.
        ShadowLog.clear();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_tellist_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_addtellist_wx).performClick();
        assertTrue(wechatGotARequest());
        // This passes whether the sheet ends up GONE or INVISIBLE.
        assertFalse(sheet.getVisibility() == View.VISIBLE);
    }
}
