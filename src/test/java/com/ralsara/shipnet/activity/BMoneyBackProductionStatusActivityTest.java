package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.choosePicture;
import static com.ralsara.shipnet.ProcessHarness.confirm;
import static com.ralsara.shipnet.ProcessHarness.newMoney;
import static com.ralsara.shipnet.ProcessHarness.nodes;
import static com.ralsara.shipnet.ProcessHarness.openShopMember;
import static com.ralsara.shipnet.ProcessHarness.row;
import static com.ralsara.shipnet.ProcessHarness.settleAWhile;
import static com.ralsara.shipnet.ProcessHarness.type;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BMoneyBackProductionStatusAdapter;
import com.ralsara.shipnet.bean.BMoneyBackProductionStatusBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class BMoneyBackProductionStatusActivityTest {

    private String node;

    /** The bill screen of the first node of a new record, started as BMoneyBackDetailsAdapter starts it. */
    private BMoneyBackProductionStatusActivity status(String name) {
        openShopMember();
        node = Store.str(nodes(newMoney(name, newMember()), "m_id").get(0), "pop_id");
        return Robolectric.buildActivity(BMoneyBackProductionStatusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BMoneyBackProductionStatusActivity.class)
                        .putExtra("state", "1").putExtra("id", node)).setup().get();
    }

    private static BMoneyBackProductionStatusAdapter rows(BMoneyBackProductionStatusActivity screen) {
        return (BMoneyBackProductionStatusAdapter) ((ListView) screen.findViewById(R.id.lv_productionstatus)).getAdapter();
    }

    private static BMoneyBackProductionDetailsActivity next(Activity screen) {
        return Robolectric.buildActivity(BMoneyBackProductionDetailsActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void billsANodeWithAnAmountAndAPictureThenEditsAndDeletesTheBill() {
        BMoneyBackProductionStatusActivity screen = status("集装箱船回款");
        screen.findViewById(R.id.ll_productionstatus_add).performClick();
        BMoneyBackProductionDetailsActivity add = next(screen);
        GridView grid = add.findViewById(R.id.gv_productiondetails);
        choosePicture(add, grid);
        await(() -> grid.getAdapter().getCount() == 2);
        type(add, R.id.et_productiondetails_text, "首付款");
        add.findViewById(R.id.tv_productiondetails_sure).performClick();
        settleAWhile();
        assertFalse(add.isFinishing());
        type(add, R.id.et_productiondetails_money, "50000");
        add.findViewById(R.id.tv_productiondetails_sure).performClick();
        await(() -> rows(screen).getCount() == 1);
        BMoneyBackProductionStatusBean.DataBean bill = rows(screen).getList().get(0);
        assertEquals("50000", bill.getMpd_price());
        assertEquals("首付款", bill.getMpd_args1());
        assertTrue(bill.getMpd_args3().get(0).startsWith("http://media.example/Uploads/pic/"));

        ListView list = screen.findViewById(R.id.lv_productionstatus);
        row(list, 0).findViewById(R.id.iv_item_productionstatus_edit).performClick();
        BMoneyBackProductionDetailsActivity edit = next(screen);
        assertEquals("50000", ((TextView) edit.findViewById(R.id.et_productiondetails_money)).getText().toString());
        GridView pictures = edit.findViewById(R.id.gv_productiondetails);
        await(() -> pictures.getAdapter().getCount() == 2);
        type(edit, R.id.et_productiondetails_money, "48000");
        edit.findViewById(R.id.tv_productiondetails_sure).performClick();
        await(() -> rows(screen).getList().get(0).getMpd_price().equals("48000"));
        assertEquals(bill.getMpd_args3(), rows(screen).getList().get(0).getMpd_args3());

        row(list, 0).findViewById(R.id.iv_item_productionstatus_delete).performClick();
        confirm();
        await(() -> rows(screen).getCount() == 0);
    }

    @Test
    public void setsTheNodesState() {
        BMoneyBackProductionStatusActivity screen = status("拖轮回款");
        screen.findViewById(R.id.iv_productionstatus_three).performClick();
        confirm();
        await(screen::isFinishing);
        assertEquals("3", Store.str(server().store().table("process", "pop_id").get(node), "pop_state"));
    }
}
