package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.actAs;
import static com.ralsara.shipnet.ProcessHarness.newMoney;
import static com.ralsara.shipnet.ProcessHarness.nodes;
import static com.ralsara.shipnet.ProcessHarness.openShopMember;
import static com.ralsara.shipnet.ProcessHarness.row;
import static com.ralsara.shipnet.ProcessHarness.type;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BMoneyBackDetailsAdapter;
import com.ralsara.shipnet.adapter.BMoneyBackDetailsSAdapter;
import com.ralsara.shipnet.news.activity.EditBmoneybackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class BMoneyBackDetailsActivityTest {

    private final JsonObject receiver = newMember();
    private JsonObject record;
    private String node;

    /** A record launched by a member with an open shop, two bills entered on its first node through the app. */
    private void launch(String name) {
        openShopMember();
        record = newMoney(name, receiver);
        node = Store.str(nodes(record, "m_id").get(0), "pop_id");
        for (String[] bill : new String[][]{{"1200", "预付三成"}, {"300.5", "补差"}}) {
            BMoneyBackProductionDetailsActivity enter = Robolectric.buildActivity(BMoneyBackProductionDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), BMoneyBackProductionDetailsActivity.class)
                            .putExtra("state", "1").putExtra("id", node)).setup().get();
            type(enter, R.id.et_productiondetails_money, bill[0]);
            type(enter, R.id.et_productiondetails_text, bill[1]);
            enter.findViewById(R.id.tv_productiondetails_sure).performClick();
            await(enter::isFinishing);
        }
    }

    /** Started as the money lists and OrderSearchActivity start it. */
    private BMoneyBackDetailsActivity details() {
        BMoneyBackDetailsActivity screen = Robolectric.buildActivity(BMoneyBackDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BMoneyBackDetailsActivity.class)
                        .putExtra("id", Store.str(record, "m_id"))).setup().get();
        await(() -> processOf(screen).getList() != null);
        return screen;
    }

    private static BMoneyBackDetailsAdapter processOf(BMoneyBackDetailsActivity screen) {
        return (BMoneyBackDetailsAdapter) list(screen).getAdapter();
    }

    private static ListView list(BMoneyBackDetailsActivity screen) {
        return screen.findViewById(R.id.lv_bmoneybackdetails);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecordItsNodesAndBillsAndTheLauncherEditsIt() {
        launch("油船回款");
        BMoneyBackDetailsActivity screen = details();
        assertEquals("项目名称：油船回款", text(screen, R.id.tv_bmoneybackdetails_one));
        assertEquals("甲方人：" + Store.str(receiver, "m_truename"), text(screen, R.id.tv_bmoneybackdetails_two));
        assertEquals(4, processOf(screen).getCount());
        assertEquals("1500.5", processOf(screen).getList().get(0).getMp_total());
        assertEquals("补差", processOf(screen).getList().get(0).getMp_description().get(1).getMpd_args1());
        assertEquals("0", processOf(screen).getList().get(1).getMp_total());

        row(list(screen), 0).findViewById(R.id.iv_item_orderupdates_update).performClick();
        Intent status = shadowOf(screen).getNextStartedActivity();
        assertEquals(BMoneyBackProductionStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(node, status.getStringExtra("id"));

        screen.findViewById(R.id.tv_include_right).performClick();
        EditBmoneybackActivity edit = Robolectric.buildActivity(EditBmoneybackActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> text(edit, R.id.et_addbmoneyback_name).equals("油船回款"));
        type(edit, R.id.et_addbmoneyback_name, "油船尾款");
        edit.findViewById(R.id.tv_addbmoneyback_sure).performClick();
        await(() -> text(screen, R.id.tv_bmoneybackdetails_one).equals("项目名称：油船尾款"));
        assertEquals(Store.str(receiver, "m_phone"), Store.str(record, "m_args"));
    }

    @Test
    public void aReceiverReadsTheBillsOnly() {
        launch("驳船回款");
        actAs(receiver);
        BMoneyBackDetailsActivity screen = details();
        assertEquals(View.GONE, screen.findViewById(R.id.tv_include_right).getVisibility());
        View first = row(list(screen), 0);
        assertEquals(View.GONE, first.findViewById(R.id.iv_item_orderupdates_update).getVisibility());
        ((ListView) first.findViewById(R.id.lv_item_orderupdates)).performItemClick(null, 0, 0);

        BMoneyBackDetailsSActivity read = Robolectric.buildActivity(BMoneyBackDetailsSActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        BMoneyBackDetailsSAdapter bills = (BMoneyBackDetailsSAdapter) ((ListView) read
                .findViewById(R.id.lv_orderdetails)).getAdapter();
        await(() -> bills.getCount() == 2);
        assertEquals("1200", bills.getList().get(0).getMpd_price());
    }
}
