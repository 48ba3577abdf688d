package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.choosePicture;
import static com.ralsara.shipnet.ProcessHarness.confirm;
import static com.ralsara.shipnet.ProcessHarness.newProgress;
import static com.ralsara.shipnet.ProcessHarness.nodes;
import static com.ralsara.shipnet.ProcessHarness.openShopMember;
import static com.ralsara.shipnet.ProcessHarness.row;
import static com.ralsara.shipnet.ProcessHarness.settle;
import static com.ralsara.shipnet.ProcessHarness.settleAWhile;
import static com.ralsara.shipnet.ProcessHarness.type;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BProgressProductionStatusAdapter;
import com.ralsara.shipnet.bean.BProgressProductionStatusBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class BProgressProductionStatusActivityTest {

    private String node;

    /** The status screen of the first node of a new record, started as BProgressDetailsAdapter starts it. */
    private BProgressProductionStatusActivity status() {
        return Robolectric.buildActivity(BProgressProductionStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BProgressProductionStatusActivity.class)
                        .putExtra("state", "1").putExtra("id", node)).setup().get();
    }

    private void launch(String name) {
        openShopMember();
        node = Store.str(nodes(newProgress(name, newMember()), "s_id").get(0), "pop_id");
    }

    private String state() {
        return Store.str(server().store().table("process", "pop_id").get(node), "pop_state");
    }

    private static BProgressProductionStatusAdapter rows(BProgressProductionStatusActivity screen) {
        return (BProgressProductionStatusAdapter) ((ListView) screen.findViewById(R.id.lv_productionstatus)).getAdapter();
    }

    private static BProgressProductionDetailsActivity next(android.app.Activity screen) {
        return Robolectric.buildActivity(BProgressProductionDetailsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void describesANodeWithAPictureThenEditsAndDeletesTheDescription() {
        launch("九号船");
        BProgressProductionStatusActivity screen = status();
        screen.findViewById(R.id.ll_productionstatus_add).performClick();
        BProgressProductionDetailsActivity add = next(screen);
        GridView grid = add.findViewById(R.id.gv_productiondetails);
        choosePicture(add, grid);
        await(() -> grid.getAdapter().getCount() == 2);
        type(add, R.id.et_productiondetails_text, "分段合拢");
        add.findViewById(R.id.tv_productiondetails_sure).performClick();
        await(() -> rows(screen).getCount() == 1);
        BProgressProductionStatusBean.DataBean described = rows(screen).getList().get(0);
        assertEquals("分段合拢", described.getSpd_args1());
        assertTrue(described.getSpd_args2().get(0).startsWith("http://media.example/Uploads/pic/"));
        assertNotNull(server().store().file(described.getSpd_args2().get(0)));

        ListView list = screen.findViewById(R.id.lv_productionstatus);
        row(list, 0).findViewById(R.id.iv_item_productionstatus_edit).performClick();
        BProgressProductionDetailsActivity edit = next(screen);
        GridView pictures = edit.findViewById(R.id.gv_productiondetails);
        await(() -> pictures.getAdapter().getCount() == 2);
        settle();
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent viewing = shadowOf(edit).getNextStartedActivityForResult().intent;
        PlusImageActivity plus = Robolectric.buildActivity(PlusImageActivity.class, viewing).setup().get();
        plus.findViewById(R.id.tv_include_right).performClick();
        confirm();
        assertTrue(plus.isFinishing());
        shadowOf(edit).receiveResult(viewing, shadowOf(plus).getResultCode(), shadowOf(plus).getResultIntent());
        type(edit, R.id.et_productiondetails_text, "分段合拢完成");
        edit.findViewById(R.id.tv_productiondetails_sure).performClick();
        await(() -> rows(screen).getList().get(0).getSpd_args1().equals("分段合拢完成"));
        assertTrue(rows(screen).getList().get(0).getSpd_args2().isEmpty());

        row(list, 0).findViewById(R.id.iv_item_productionstatus_delete).performClick();
        confirm();
        await(() -> rows(screen).getCount() == 0);
    }

    @Test
    public void setsTheNodesStateWhichCannotChangeOnceDone() {
        launch("十号船");
        BProgressProductionStatusActivity screen = status();
        screen.findViewById(R.id.iv_productionstatus_two).performClick();
        confirm();
        await(screen::isFinishing);
        assertEquals("2", state());

        BProgressProductionStatusActivity done = status();
        done.findViewById(R.id.iv_productionstatus_three).performClick();
        confirm();
        await(done::isFinishing);
        assertEquals("3", state());

        BProgressProductionStatusActivity again = status();
        again.findViewById(R.id.iv_productionstatus_one).performClick();
        confirm();
        settleAWhile();
        assertFalse(again.isFinishing());
        assertEquals("3", state());
    }
}
