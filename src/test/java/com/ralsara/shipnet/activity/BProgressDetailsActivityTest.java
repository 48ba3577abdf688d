/*
 * Tests the progress details screen. launch() makes a member with an open shop, creates a record
 * for a receiver and gives its first node one description through
 * BProgressProductionDetailsActivity. With "types" "0", the launcher sees the name, receiver and
 * nodes, can open a node's status screen, and can rename the record through EditBprogressActivity.
 * With "types" "1", the receiver sees no edit controls or receiver line and reads the node's
 * descriptions through BProgressDetailsSActivity.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.*;
import static com.ralsara.shipnet.ServerHarness.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BProgressDetailsAdapter;
import com.ralsara.shipnet.adapter.BProgressDetailsSAdapter;
import com.ralsara.shipnet.news.activity.EditBprogressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BProgressDetailsActivityTest {

    private final JsonObject receiver = newMember();
    private JsonObject record;
    private String node;

    /** A record launched by a member whose shop is open, its first node described through the app. */
    private void launch(String name) {
        openShopMember();
        // The first node's id is kept both to describe it and to check that the status screen is
        // opened on it.
        record = newProgress(name, receiver);
        node = nodes(record).get(0);
        BProgressProductionDetailsActivity describe = start(BProgressProductionDetailsActivity.class,
                "state", "1", "id", node);
        type(describe, R.id.et_productiondetails_text, "钢板到货");
        tap(describe, R.id.tv_productiondetails_sure);
        // The details are only loaded after this screen finishes, so the description is already
        // stored.
        await(describe::isFinishing);
    }

    /** Started as the progress lists and OrderSearchActivity start it. */
    private BProgressDetailsActivity details(String types) {
        // "types" is "0" for the launcher's view and "1" for the receiver's, as the list screen
        // passes it.
        BProgressDetailsActivity screen = start(BProgressDetailsActivity.class, "id", str(record, "s_id"),
                "types", types);
        await(() -> rows(screen).getList() != null);
        return screen;
    }

    private static BProgressDetailsAdapter rows(BProgressDetailsActivity screen) {
        return (BProgressDetailsAdapter) list(screen).getAdapter();
    }

    private static ListView list(BProgressDetailsActivity screen) {
        return screen.findViewById(R.id.lv_bprogressdetails);
    }

    @Test
    public void showsTheRecordItsNodesAndDescriptionsAndTheLauncherEditsIt() {
        launch("六号船");
        BProgressDetailsActivity screen = details("0");
        assertEquals("项目名称：六号船", text(screen, R.id.tv_bprogressdetails_three));
        assertEquals("甲方人：" + str(receiver, "m_truename"), text(screen, R.id.tv_bprogressdetails_two));
        // Four nodes, the default set of a new record.
        assertEquals(4, rows(screen).getCount());
        assertEquals("钢板到货", rows(screen).getList().get(0).getSp_description().get(0).getSpd_args1());
        row(list(screen), 0).findViewById(R.id.iv_item_orderupdates_update).performClick();
        assertEquals(node, next(screen, BProgressProductionStatusActivity.class).getIntent().getStringExtra("id"));

        tap(screen, R.id.tv_include_right);
        EditBprogressActivity edit = next(screen, EditBprogressActivity.class);
        // Waits until the edit screen has loaded the record, shown by the receiver's name, before
        // typing the new name over the loaded one.
        await(() -> text(edit, R.id.tv_addbprogress_people).equals(str(receiver, "m_truename")));
        type(edit, R.id.et_addbprogress_name, "六号船总装");
        tap(edit, R.id.tv_addbprogress_sure);
        await(() -> text(screen, R.id.tv_bprogressdetails_three).equals("项目名称：六号船总装"));
        // Renaming keeps the receiver, whose phone is still in s_args.
        assertEquals(str(receiver, "m_phone"), str(record, "s_args"));
    }

    @Test
    public void aReceiverReadsTheRecordAndANodesDescriptionsOnly() {
        launch("八号船");
        actAs(receiver);
        BProgressDetailsActivity screen = details("1");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_include_right).getVisibility());
        // Besides the edit button, the receiver's view also hides the receiver line.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_bprogressdetails_two).getVisibility());
        View first = row(list(screen), 0);
        assertEquals(View.GONE, first.findViewById(R.id.iv_item_orderupdates_update).getVisibility());
        ((ListView) first.findViewById(R.id.lv_item_orderupdates)).performItemClick(null, 0, 0);

        BProgressDetailsSActivity read = next(screen, BProgressDetailsSActivity.class);
        BProgressDetailsSAdapter descriptions = (BProgressDetailsSAdapter) ((ListView) read
                .findViewById(R.id.lv_orderdetails)).getAdapter();
        // Exactly one description was entered on the first node in launch().
        await(() -> descriptions.getCount() == 1);
        assertEquals("钢板到货", descriptions.getList().get(0).getSpd_args1());
    }
}
