package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.actAs;
import static com.ralsara.shipnet.ProcessHarness.nodes;
import static com.ralsara.shipnet.ProcessHarness.openShopMember;
import static com.ralsara.shipnet.ProcessHarness.pick;
import static com.ralsara.shipnet.ProcessHarness.settle;
import static com.ralsara.shipnet.ProcessHarness.type;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BMoneyBackOneAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class BMoneyBackActivityTest {

    /** Started as HomeFragment and WorkFragment start it, with the shop's ms_state. */
    static BMoneyBackActivity open(String state) {
        return Robolectric.buildActivity(BMoneyBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BMoneyBackActivity.class).putExtra("state", state))
                .setup().get();
    }

    static View tab(BMoneyBackActivity screen, int i) {
        settle();
        return screen.getSupportFragmentManager().getFragments().get(i).getView();
    }

    static BMoneyBackOneAdapter rows(BMoneyBackActivity screen, int i) {
        return (BMoneyBackOneAdapter) ((ListView) tab(screen, i).findViewById(R.id.lv_bmoneyback_one)).getAdapter();
    }

    @Test
    public void launchesARecordThatShowsInTheLaunchedAndReceivedTabs() {
        JsonObject receiver = newMember();
        JsonObject member = openShopMember();
        member.addProperty("m_company", "外高桥船厂");
        actAs(member);
        BMoneyBackActivity mine = open("1");
        await(() -> rows(mine, 0).getList() != null);
        tab(mine, 0).findViewById(R.id.tv_bmoneyback_add).performClick();
        AddBMoneyBackActivity add = Robolectric.buildActivity(AddBMoneyBackActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.tv_addbmoneyback_sure).performClick();
        assertEquals("请填写全部信息", ShadowToast.getTextOfLatestToast());
        assertEquals("外高桥船厂", ((TextView) add.findViewById(R.id.tv_addbmoneyback_company)).getText().toString());
        type(add, R.id.et_addbmoneyback_name, "散货船回款");
        add.findViewById(R.id.tv_addbmoneyback_people).performClick();
        pick(add, receiver);
        add.findViewById(R.id.tv_addbmoneyback_sure).performClick();
        await(() -> rows(mine, 0).getCount() == 1);
        assertEquals("散货船回款", rows(mine, 0).getList().get(0).getM_name());
        JsonObject record = server().store().table("money", "m_id").first("m_name", "散货船回款");
        List<String> names = new ArrayList<>();
        for (JsonObject n : nodes(record, "m_id")) {
            names.add(Store.str(n, "pop_name"));
        }
        assertEquals(server().data().moneyNodes(), names);

        actAs(receiver);
        BMoneyBackActivity theirs = open("0");
        await(() -> rows(theirs, 0).getList() != null && rows(theirs, 1).getCount() == 1);
        assertEquals(0, rows(theirs, 0).getCount());
        assertEquals("外高桥船厂", rows(theirs, 1).getList().get(0).getM_company());
        assertEquals(View.VISIBLE, tab(theirs, 0).findViewById(R.id.rl_bprogress_state).getVisibility());
        shadowOf((ListView) tab(theirs, 1).findViewById(R.id.lv_bmoneyback_one)).performItemClick(0);
        Intent details = shadowOf(theirs).getNextStartedActivity();
        assertEquals(BMoneyBackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(Store.str(record, "m_id"), details.getStringExtra("id"));
    }
}
