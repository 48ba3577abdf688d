/*
 * Drives the production-status screen of one progress node through Robolectric, against the test
 * server's tables. Each test opens the screen through status(), acts on its views, then waits on
 * the screen's adapter or on the node's "process" row. The first test adds a described node entry
 * with a picture, edits it and deletes it. The second test moves the node's state and checks that
 * it cannot move back once it is "3".
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.*;
import static com.ralsara.shipnet.ServerHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BProgressProductionStatusAdapter;
import com.ralsara.shipnet.bean.BProgressProductionStatusBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BProgressProductionStatusActivityTest {

    /**
     * Holds the pop_id of the node under test. It is set anew before each test, so no test sees
     * another test's node.
     */
    private String node;

    @Before
    public void launch() {
        openShopMember();
        // The nanoTime suffix makes each progress name unique, and the first node of that new
        // progress becomes the node under test.
        node = nodes(newProgress("九号船" + System.nanoTime(), newMember())).get(0);
    }

    /** The status screen of the node, started as BProgressDetailsAdapter starts it. */
    private BProgressProductionStatusActivity status() {
        // Every call builds a fresh screen with the same extras. This lets a test reopen the
        // screen after the one before it finished.
        return start(BProgressProductionStatusActivity.class, "state", "1", "id", node);
    }

    /**
     * Casts the list adapter so the tests can read the parsed DataBean rows rather than the row
     * views.
     */
    private static BProgressProductionStatusAdapter rows(BProgressProductionStatusActivity screen) {
        return (BProgressProductionStatusAdapter) ((ListView) screen.findViewById(R.id.lv_productionstatus)).getAdapter();
    }

    /**
     * Reads pop_state straight from the server table, so it checks what was stored and not what
     * the screen shows.
     */
    private String state() {
        return str(table("process", "pop_id").get(node), "pop_state");
    }

    @Test
    public void describesTheNodeWithAPictureThenEditsAndDeletesTheDescription() throws Exception {
        BProgressProductionStatusActivity screen = status();
        tap(screen, R.id.ll_productionstatus_add);
        BProgressProductionDetailsActivity add = next(screen, BProgressProductionDetailsActivity.class);
        GridView grid = add.findViewById(R.id.gv_productiondetails);
        // One chosen picture brings the grid's count to 2, and the wait covers the upload
        // finishing before the text is saved.
        choosePicture(add, grid);
        await(() -> grid.getAdapter().getCount() == 2);
        type(add, R.id.et_productiondetails_text, "分段合拢");
        tap(add, R.id.tv_productiondetails_sure);
        await(() -> rows(screen).getCount() == 1);
        BProgressProductionStatusBean.DataBean described = rows(screen).getList().get(0);
        assertEquals("分段合拢", described.getSpd_args1());
        assertTrue(described.getSpd_args2().get(0).startsWith("http://media.example/Uploads/pic/"));
        // Checks that the URL points into the public upload path and that the store also holds the
        // uploaded file.
        assertNotNull(server().store().file(described.getSpd_args2().get(0)));

        ListView list = screen.findViewById(R.id.lv_productionstatus);
        row(list, 0).findViewById(R.id.iv_item_productionstatus_edit).performClick();
        BProgressProductionDetailsActivity edit = next(screen, BProgressProductionDetailsActivity.class);
        GridView pictures = edit.findViewById(R.id.gv_productiondetails);
        await(() -> pictures.getAdapter().getCount() == 2);
        // Lets the grid lay out its children, since getChildAt(0) returns null until they exist.
        settle();
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent viewing = shadowOf(edit).getNextStartedActivityForResult().intent;
        PlusImageActivity plus = Robolectric.buildActivity(PlusImageActivity.class, viewing).setup().get();
        tap(plus, R.id.tv_include_right);
        confirm();
        // Hands the preview's result back by hand, because Robolectric does not deliver results
        // between built activities.
        shadowOf(edit).receiveResult(viewing, shadowOf(plus).getResultCode(), shadowOf(plus).getResultIntent());
        type(edit, R.id.et_productiondetails_text, "分段合拢完成");
        tap(edit, R.id.tv_productiondetails_sure);
        await(() -> rows(screen).getList().get(0).getSpd_args1().equals("分段合拢完成"));
        // After the only picture is removed in the preview, the edited entry keeps its new text
        // and an empty picture list.
        assertTrue(rows(screen).getList().get(0).getSpd_args2().isEmpty());

        row(list, 0).findViewById(R.id.iv_item_productionstatus_delete).performClick();
        confirm();
        await(() -> rows(screen).getCount() == 0);
    }

    @Test
    public void setsTheNodesStateWhichCannotChangeOnceDone() {
        BProgressProductionStatusActivity screen = status();
        tap(screen, R.id.iv_productionstatus_two);
        confirm();
        // Setting a state closes the screen, so isFinishing serves as the sign that the request
        // has ended.
        await(screen::isFinishing);
        assertEquals("2", state());
        BProgressProductionStatusActivity done = status();
        tap(done, R.id.iv_productionstatus_three);
        confirm();
        await(done::isFinishing);
        assertEquals("3", state());

        BProgressProductionStatusActivity again = status();
        tap(again, R.id.iv_productionstatus_one);
        confirm();
        // Going back from "3" to "1" must neither finish the screen nor change the stored state. A
        // fixed wait stands in here, since there is no completion to wait for.
        settleAWhile();
        assertFalse(again.isFinishing());
        assertEquals("3", state());
    }
}
