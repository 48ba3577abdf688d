/*
 * Tests the bill screen of one money-back node. @Before creates a record for a new receiver and
 * opens this screen on its first node with state "1". One test adds a bill with a picture, is
 * refused while the amount is empty, then edits the amount and deletes the bill. Each change goes
 * through BMoneyBackProductionDetailsActivity or a confirm dialog, and the test waits for the list
 * to refresh. The other test sets the node's state and checks pop_state in the "process" table.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.*;
import static com.ralsara.shipnet.ServerHarness.*;
import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.ListView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BMoneyBackProductionStatusAdapter;
import com.ralsara.shipnet.bean.BMoneyBackProductionStatusBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BMoneyBackProductionStatusActivityTest {

    private BMoneyBackProductionStatusActivity screen;
    private String node;

    /** The bill screen of the first node of a new record, started as BMoneyBackDetailsAdapter starts it. */
    @Before
    public void launch() {
        openShopMember();
        // System.nanoTime() in the name keeps each record's name distinct within a run.
        node = nodes(newMoney("集装箱船回款" + System.nanoTime(), newMember())).get(0);
        screen = start(BMoneyBackProductionStatusActivity.class, "state", "1", "id", node);
    }

    private BMoneyBackProductionStatusAdapter rows() {
        return (BMoneyBackProductionStatusAdapter) ((ListView) screen.findViewById(R.id.lv_productionstatus)).getAdapter();
    }

    @Test
    public void billsTheNodeWithAnAmountAndAPictureThenEditsAndDeletesTheBill() throws Exception {
        tap(screen, R.id.ll_productionstatus_add);
        BMoneyBackProductionDetailsActivity add = next(screen, BMoneyBackProductionDetailsActivity.class);
        GridView grid = add.findViewById(R.id.gv_productiondetails);
        // Picks a picture into the form's grid, which the test waits to reach two entries before
        // going on.
        choosePicture(add, grid);
        await(() -> grid.getAdapter().getCount() == 2);
        type(add, R.id.et_productiondetails_text, "首付款");
        tap(add, R.id.tv_productiondetails_sure);
        // With no amount typed, the save is refused and the screen stays open, as the next
        // assertion shows.
        settleAWhile();
        assertFalse(add.isFinishing());
        type(add, R.id.et_productiondetails_money, "50000");
        tap(add, R.id.tv_productiondetails_sure);
        await(() -> rows().getCount() == 1);
        BMoneyBackProductionStatusBean.DataBean bill = rows().getList().get(0);
        assertEquals("50000", bill.getMpd_price());
        assertEquals("首付款", bill.getMpd_args1());
        // The stored picture is expected as a full URL under the server's /Uploads/pic/ path.
        assertTrue(bill.getMpd_args3().get(0).startsWith("http://media.example/Uploads/pic/"));

        ListView list = screen.findViewById(R.id.lv_productionstatus);
        row(list, 0).findViewById(R.id.iv_item_productionstatus_edit).performClick();
        BMoneyBackProductionDetailsActivity edit = next(screen, BMoneyBackProductionDetailsActivity.class);
        // The edit screen opens with the bill's current amount already filled in.
        assertEquals("50000", text(edit, R.id.et_productiondetails_money));
        GridView pictures = edit.findViewById(R.id.gv_productiondetails);
        await(() -> pictures.getAdapter().getCount() == 2);
        type(edit, R.id.et_productiondetails_money, "48000");
        tap(edit, R.id.tv_productiondetails_sure);
        await(() -> rows().getList().get(0).getMpd_price().equals("48000"));
        // Changing only the amount must leave the bill's picture list exactly as before.
        assertEquals(bill.getMpd_args3(), rows().getList().get(0).getMpd_args3());

        row(list, 0).findViewById(R.id.iv_item_productionstatus_delete).performClick();
        // Deleting asks for confirmation; the list empties only after that dialog is accepted.
        confirm();
        await(() -> rows().getCount() == 0);
    }

    @Test
    public void setsTheNodesState() {
        // The third state icon, once confirmed, finishes the screen and stores pop_state "3" for
        // the node.
        tap(screen, R.id.iv_productionstatus_three);
        confirm();
        await(screen::isFinishing);
        assertEquals("3", str(table("process", "pop_id").get(node), "pop_state"));
    }
}
