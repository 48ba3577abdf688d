/*
 * Tests the money-back details screen. launch() makes a member with an open shop, creates a record
 * for a receiver and enters two bills on its first node through
 * BMoneyBackProductionDetailsActivity. The launcher sees the record's name, receiver, nodes and
 * bill totals, can open a node's bill screen, and can rename the record through
 * EditBmoneybackActivity. The receiver sees the same data with the edit controls hidden and reads
 * the bills through BMoneyBackDetailsSActivity.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.*;
import static com.ralsara.shipnet.ServerHarness.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BMoneyBackDetailsAdapter;
import com.ralsara.shipnet.adapter.BMoneyBackDetailsSAdapter;
import com.ralsara.shipnet.news.activity.EditBmoneybackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BMoneyBackDetailsActivityTest {

    private final JsonObject receiver = newMember();
    private JsonObject record;
    private String node;

    /** A record launched by a member whose shop is open, two bills entered on its first node through the app. */
    private void launch(String name) {
        openShopMember();
        record = newMoney(name, receiver);
        node = nodes(record).get(0);
        for (String[] bill : new String[][]{{"1200", "预付三成"}, {"300.5", "补差"}}) {
            // Each bill gets a fresh entry screen started with state "1" and the node's id, and
            // the loop waits for it to finish so both bills are stored before the details load.
            BMoneyBackProductionDetailsActivity enter = start(BMoneyBackProductionDetailsActivity.class,
                    "state", "1", "id", node);
            type(enter, R.id.et_productiondetails_money, bill[0]);
            type(enter, R.id.et_productiondetails_text, bill[1]);
            tap(enter, R.id.tv_productiondetails_sure);
            await(enter::isFinishing);
        }
    }

    /** Started as the money lists and OrderSearchActivity start it. */
    private BMoneyBackDetailsActivity details() {
        BMoneyBackDetailsActivity screen = start(BMoneyBackDetailsActivity.class, "id", str(record, "m_id"));
        // The list adapter's data is null until the details request returns.
        await(() -> rows(screen).getList() != null);
        return screen;
    }

    private static BMoneyBackDetailsAdapter rows(BMoneyBackDetailsActivity screen) {
        return (BMoneyBackDetailsAdapter) list(screen).getAdapter();
    }

    private static ListView list(BMoneyBackDetailsActivity screen) {
        return screen.findViewById(R.id.lv_bmoneybackdetails);
    }

    @Test
    public void showsTheRecordItsNodesAndBillsAndTheLauncherEditsIt() {
        launch("油船回款");
        BMoneyBackDetailsActivity screen = details();
        assertEquals("项目名称：油船回款", text(screen, R.id.tv_bmoneybackdetails_one));
        assertEquals("甲方人：" + str(receiver, "m_truename"), text(screen, R.id.tv_bmoneybackdetails_two));
        // Four nodes, the default set the new record was given.
        assertEquals(4, rows(screen).getCount());
        assertEquals("1500.5", rows(screen).getList().get(0).getMp_total());
        // Index 1 is the second bill entered, whose text was 补差.
        assertEquals("补差", rows(screen).getList().get(0).getMp_description().get(1).getMpd_args1());
        row(list(screen), 0).findViewById(R.id.iv_item_orderupdates_update).performClick();
        assertEquals(node, next(screen, BMoneyBackProductionStatusActivity.class).getIntent().getStringExtra("id"));

        tap(screen, R.id.tv_include_right);
        EditBmoneybackActivity edit = next(screen, EditBmoneybackActivity.class);
        // Waits for the edit screen to load the current name before replacing it, so the typed
        // text is not overwritten by the load.
        await(() -> text(edit, R.id.et_addbmoneyback_name).equals("油船回款"));
        type(edit, R.id.et_addbmoneyback_name, "油船尾款");
        tap(edit, R.id.tv_addbmoneyback_sure);
        // The details screen is expected to refresh its title after the edit screen saves.
        await(() -> text(screen, R.id.tv_bmoneybackdetails_one).equals("项目名称：油船尾款"));
        // Renaming leaves the receiver untouched; m_args still holds the receiver's phone.
        assertEquals(str(receiver, "m_phone"), str(record, "m_args"));
    }

    @Test
    public void aReceiverReadsTheBillsOnly() {
        launch("驳船回款");
        actAs(receiver);
        BMoneyBackDetailsActivity screen = details();
        // The receiver gets no edit button and no per-node update icon.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_include_right).getVisibility());
        View first = row(list(screen), 0);
        assertEquals(View.GONE, first.findViewById(R.id.iv_item_orderupdates_update).getVisibility());
        ((ListView) first.findViewById(R.id.lv_item_orderupdates)).performItemClick(null, 0, 0);

        // Tapping a bill row inside the node's nested list opens the read-only bill list for that
        // node.
        BMoneyBackDetailsSActivity read = next(screen, BMoneyBackDetailsSActivity.class);
        BMoneyBackDetailsSAdapter bills = (BMoneyBackDetailsSAdapter) ((ListView) read
                .findViewById(R.id.lv_orderdetails)).getAdapter();
        // Two bills were entered on this node, and the first one shows the 1200 amount.
        await(() -> bills.getCount() == 2);
        assertEquals("1200", bills.getList().get(0).getMpd_price());
    }
}
