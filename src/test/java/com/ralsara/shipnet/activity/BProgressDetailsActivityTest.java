package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.actAs;
import static com.ralsara.shipnet.ProcessHarness.newProgress;
import static com.ralsara.shipnet.ProcessHarness.nodes;
import static com.ralsara.shipnet.ProcessHarness.openShopMember;
import static com.ralsara.shipnet.ProcessHarness.row;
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
import com.ralsara.shipnet.adapter.BProgressDetailsAdapter;
import com.ralsara.shipnet.adapter.BProgressDetailsSAdapter;
import com.ralsara.shipnet.news.activity.EditBprogressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class BProgressDetailsActivityTest {

    private final JsonObject receiver = newMember();
    private JsonObject record;
    private String node;

    /** A record launched by a member with an open shop, its first node described through the app. */
    private void launch(String name) {
        openShopMember();
        record = newProgress(name, receiver);
        node = Store.str(nodes(record, "s_id").get(0), "pop_id");
        BProgressProductionDetailsActivity describe = Robolectric.buildActivity(BProgressProductionDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BProgressProductionDetailsActivity.class)
                        .putExtra("state", "1").putExtra("id", node)).setup().get();
        type(describe, R.id.et_productiondetails_text, "钢板到货");
        describe.findViewById(R.id.tv_productiondetails_sure).performClick();
        await(describe::isFinishing);
    }

    private static BProgressDetailsActivity details(String id, String types) {
        BProgressDetailsActivity screen = Robolectric.buildActivity(BProgressDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BProgressDetailsActivity.class)
                        .putExtra("id", id).putExtra("types", types)).setup().get();
        BProgressDetailsAdapter nodes = (BProgressDetailsAdapter) list(screen).getAdapter();
        await(() -> nodes.getList() != null);
        return screen;
    }

    private static ListView list(BProgressDetailsActivity screen) {
        return screen.findViewById(R.id.lv_bprogressdetails);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecordItsNodesAndDescriptionsAndTheLauncherEditsIt() {
        launch("六号船");
        BProgressDetailsActivity screen = details(Store.str(record, "s_id"), "0");
        assertEquals("项目名称：六号船", text(screen, R.id.tv_bprogressdetails_three));
        assertEquals("联系人：王工", text(screen, R.id.tv_bprogressdetails_one));
        assertEquals("甲方人：" + Store.str(receiver, "m_truename"), text(screen, R.id.tv_bprogressdetails_two));
        BProgressDetailsAdapter nodes = (BProgressDetailsAdapter) list(screen).getAdapter();
        assertEquals(4, nodes.getCount());
        assertEquals("交船", nodes.getList().get(3).getSp_name());
        assertEquals("钢板到货", nodes.getList().get(0).getSp_description().get(0).getSpd_args1());

        row(list(screen), 0).findViewById(R.id.iv_item_orderupdates_update).performClick();
        Intent status = shadowOf(screen).getNextStartedActivity();
        assertEquals(BProgressProductionStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(node, status.getStringExtra("id"));

        screen.findViewById(R.id.tv_include_right).performClick();
        EditBprogressActivity edit = Robolectric.buildActivity(EditBprogressActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> text(edit, R.id.tv_addbprogress_people).equals(Store.str(receiver, "m_truename")));
        type(edit, R.id.et_addbprogress_name, "六号船总装");
        edit.findViewById(R.id.tv_addbprogress_sure).performClick();
        await(() -> text(screen, R.id.tv_bprogressdetails_three).equals("项目名称：六号船总装"));
        assertEquals(Store.str(receiver, "m_phone"), Store.str(record, "s_args"));
    }

    @Test
    public void aReceiverReadsTheRecordAndANodesDescriptionsOnly() {
        launch("八号船");
        actAs(receiver);
        BProgressDetailsActivity screen = details(Store.str(record, "s_id"), "1");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_include_right).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_bprogressdetails_two).getVisibility());
        View first = row(list(screen), 0);
        assertEquals(View.GONE, first.findViewById(R.id.iv_item_orderupdates_update).getVisibility());
        ListView described = first.findViewById(R.id.lv_item_orderupdates);
        described.performItemClick(null, 0, 0);

        BProgressDetailsSActivity read = Robolectric.buildActivity(BProgressDetailsSActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        BProgressDetailsSAdapter descriptions = (BProgressDetailsSAdapter) ((ListView) read
                .findViewById(R.id.lv_orderdetails)).getAdapter();
        await(() -> descriptions.getCount() == 1);
        assertEquals("钢板到货", ((com.ralsara.shipnet.bean.BProgressProductionStatusBean.DataBean)
                descriptions.getItem(0)).getSpd_args1());
    }
}
