/*
 * Tests the money-back list screen, where tab 0 lists the records a member launched and tab 1 the
 * records they received. A member with an open shop adds a record through AddBMoneyBackActivity,
 * with a receiver chosen in the people picker. The test then acts as that receiver and expects the
 * record only in the received tab. Tapping that row starts the details screen with the record's
 * m_id.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.*;
import static com.ralsara.shipnet.ServerHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BMoneyBackOneAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BMoneyBackActivityTest {

    /** Started as HomeFragment and WorkFragment start it, with the shop's ms_state. */
    static BMoneyBackActivity open(String state) {
        // "state" is the shop's ms_state. The launcher opens with "1", while the receiver, who has
        // no open shop, opens with "0".
        return start(BMoneyBackActivity.class, "state", state);
    }

    static BMoneyBackOneAdapter rows(BMoneyBackActivity screen, int i) {
        // The adapter of tab i; its getList() stays null until that tab's request returns.
        return (BMoneyBackOneAdapter) ((ListView) tab(screen, i).findViewById(R.id.lv_bmoneyback_one)).getAdapter();
    }

    @Test
    public void launchesARecordThatShowsInTheLaunchedAndReceivedTabs() {
        JsonObject receiver = newMember();
        JsonObject member = openShopMember();
        // The company is set on the member before actAs, and the add form is expected to show it
        // already filled in.
        member.addProperty("m_company", "外高桥船厂");
        actAs(member);
        BMoneyBackActivity mine = open("1");
        await(() -> rows(mine, 0).getList() != null);
        tab(mine, 0).findViewById(R.id.tv_bmoneyback_add).performClick();
        AddBMoneyBackActivity add = next(mine, AddBMoneyBackActivity.class);
        // Confirming the empty form first must give the "fill everything" toast and store nothing.
        tap(add, R.id.tv_addbmoneyback_sure);
        assertEquals("请填写全部信息", ShadowToast.getTextOfLatestToast());
        assertEquals("外高桥船厂", text(add, R.id.tv_addbmoneyback_company));
        type(add, R.id.et_addbmoneyback_name, "散货船回款");
        tap(add, R.id.tv_addbmoneyback_people);
        pick(add, receiver);
        tap(add, R.id.tv_addbmoneyback_sure);
        // The launched tab refreshes to one row after the add screen saves.
        await(() -> rows(mine, 0).getCount() == 1);
        assertEquals("散货船回款", rows(mine, 0).getList().get(0).getM_name());
        JsonObject record = table("money", "m_id").first("m_name", "散货船回款");
        // With no node edits on this screen, the record gets the server's default money nodes.
        assertEquals(server().data().moneyNodes(), nodeNames(record));

        actAs(receiver);
        BMoneyBackActivity theirs = open("0");
        // Both tabs must have loaded before their counts mean anything.
        await(() -> rows(theirs, 0).getList() != null && rows(theirs, 1).getCount() == 1);
        assertEquals(0, rows(theirs, 0).getCount());
        assertEquals("外高桥船厂", rows(theirs, 1).getList().get(0).getM_company());
        // With ms_state "0", tab 0 shows the state banner in place of launched records.
        assertEquals(View.VISIBLE, tab(theirs, 0).findViewById(R.id.rl_bprogress_state).getVisibility());
        shadowOf((ListView) tab(theirs, 1).findViewById(R.id.lv_bmoneyback_one)).performItemClick(0);
        assertEquals(str(record, "m_id"), next(theirs, BMoneyBackDetailsActivity.class).getIntent().getStringExtra("id"));
    }
}
