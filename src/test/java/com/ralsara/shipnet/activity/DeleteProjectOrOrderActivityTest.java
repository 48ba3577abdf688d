/*
 * Exercises the bulk-delete screen for progress, money and project records. Each test opens it and
 * waits until the list holds the expected count. It then ticks one row or all rows, confirms the
 * delete, and checks both the list and the server tables. Every test reaches the screen either
 * through the owner screen's popup or by starting it directly with an "id" extra.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.*;
import static com.ralsara.shipnet.ServerHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeleteProjectOrOrderActivityTest {

    /**
     * A separate member who receives the progress and money records. It is created once for each
     * test instance.
     */
    private final JsonObject receiver = newMember();

    /** The delete screen, opened from the manager's "more" popup, once it lists that many records. */
    private static DeleteProjectOrOrderActivity fromPopup(Activity manager, int count) {
        // Opens the "more" popup, then clicks its first entry in the latest popup window that
        // Robolectric recorded.
        tap(manager, R.id.iv_include_right);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popupdelete_one).performClick();
        DeleteProjectOrOrderActivity screen = next(manager, DeleteProjectOrOrderActivity.class);
        // Returns only once the list holds count rows, so a caller can pick rows by index at once.
        await(() -> list(screen).getAdapter().getCount() == count);
        return screen;
    }

    private static ListView list(DeleteProjectOrOrderActivity screen) {
        return screen.findViewById(R.id.lv_deleteprojectororer);
    }

    private static void delete(DeleteProjectOrOrderActivity screen) {
        tap(screen, R.id.tv_deleteprojectororer_delete);
        confirm();
    }

    @Test
    public void deletesTheChosenProgressRecordWithItsNodes() {
        openShopMember();
        JsonObject gone = newProgress("待删进度", receiver);
        JsonObject kept = newProgress("保留进度", receiver);
        DeleteProjectOrOrderActivity screen = fromPopup(BProgressActivityTest.open("1"), 2);
        // Row 1 is the record created first, which is the one named gone, as the assertions that
        // follow confirm.
        row(list(screen), 1).findViewById(R.id.iv_item_deleteprojectororder_selete).performClick();
        delete(screen);
        await(() -> list(screen).getAdapter().getCount() == 1);
        assertNull(table("speed", "s_id").get(str(gone, "s_id")));
        // Deleting a progress record also deletes its nodes from the process table.
        assertTrue(nodes(gone).isEmpty());
        assertNotNull(table("speed", "s_id").get(str(kept, "s_id")));
    }

    @Test
    public void deletesEveryMoneyRecordChosenAtOnceAndFailsWithNoneChosen() {
        JsonObject member = openShopMember();
        newMoney("待删回款一", receiver);
        newMoney("待删回款二", receiver);
        DeleteProjectOrOrderActivity screen = fromPopup(BMoneyBackActivityTest.open("1"), 2);
        // Deleting with nothing ticked is refused with the "删除失败" toast.
        delete(screen);
        await(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // The select-all control ticks every row, so one delete then clears both money records.
        tap(screen, R.id.iv_deleteprojectororer_select);
        settle();
        delete(screen);
        await(() -> list(screen).getAdapter().getCount() == 0);
        assertTrue(table("money", "m_id").where("m_member_id", str(member, "m_id")).isEmpty());
    }

    @Test
    public void aTickStaysAfterScrollingAndSelectAllDeletesEveryProjectOfALongList() {
        String mid = str(signIn(), "m_id");
        // Fourteen projects are enough to make the list scroll, so the last row's view is off
        // screen when row 0 is fetched.
        String[] ids = new String[14];
        for (int i = 0; i < 14; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("p_member_id", mid);
            p.addProperty("p_args1", "项目" + i);
            ids[i] = str(table("project", "p_id").insert(p), "p_id");
        }
        DeleteProjectOrOrderActivity screen = start(DeleteProjectOrOrderActivity.class, "id", "1");
        await(() -> list(screen).getAdapter().getCount() == 14);
        // Row 13 holds ids[0], the first project inserted, as the check after the delete shows.
        row(list(screen), 13).findViewById(R.id.iv_item_deleteprojectororder_selete).performClick();
        // Fetching row 0 moves back up before the delete, and the tick on row 13 must still be
        // there.
        row(list(screen), 0);
        delete(screen);
        await(() -> list(screen).getAdapter().getCount() == 13);
        assertNull(table("project", "p_id").get(ids[0]));

        tap(screen, R.id.iv_deleteprojectororer_select);
        delete(screen);
        await(() -> list(screen).getAdapter().getCount() == 0);
    }
}
