/*
 * Tests the screen that launches a progress record. Each test sets up a member and builds the
 * screen. It then fills the name, contact and phone fields, picks a receiver through the people
 * picker, edits the node rows and confirms. Afterwards it reads the stored row of the "speed"
 * table to check the owner, the receiver's phone in s_args, the link name and the node names in
 * order. Other tests cover copying the last record's nodes through CopyBProgressActivity, the
 * toasts shown for an incomplete form, and a member whose shop is unpaid.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.*;
import static com.ralsara.shipnet.ServerHarness.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.CopyBProgressAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddBprogressActivityTest {

    /**
     * A fresh receiver for every test, since JUnit makes a new instance per test method; the
     * assertions expect its m_phone to end up in the record's s_args.
     */
    private final JsonObject receiver = newMember();
    private AddBprogressActivity screen;
    private ListView nodeList;

    /**
     * Builds the screen through setup() so it is created, started and resumed before any view is
     * touched. nodeList stays null until this runs, so removeRow and typeInRow need open() first.
     */
    private void open() {
        screen = Robolectric.buildActivity(AddBprogressActivity.class).setup().get();
        nodeList = screen.findViewById(R.id.lv_addbprogress);
    }

    private void removeRow(int row) {
        // Row indices count from the top of the list as it is now, so each delete shifts the later
        // rows up by one.
        row(nodeList, row).findViewById(R.id.iv_item_addorder_delete).performClick();
    }

    private String toastAfter(int id) {
        // Clears earlier toasts first, so the text returned can only come from this tap.
        ShadowToast.reset();
        tap(screen, id);
        return ShadowToast.getTextOfLatestToast();
    }

    private static JsonObject speed(String name) {
        // The first "speed" row whose s_name matches; the tests expect null here when no record of
        // that name was stored.
        return table("speed", "s_id").first("s_name", name);
    }

    @Test
    public void launchesARecordForTheChosenPeopleWithTheNodesAsEdited() {
        JsonObject member = openShopMember();
        open();
        type(screen, R.id.et_addbprogress_name, "五号船舾装");
        type(screen, R.id.et_addbprogress_people, "李工");
        type(screen, R.id.et_addbprogress_tel, "13911112222");
        tap(screen, R.id.tv_addbprogress_people);
        pick(screen, receiver);
        assertEquals(str(receiver, "m_truename"), text(screen, R.id.tv_addbprogress_people));
        // Trace of the node list: the final assertion implies four default rows. Deleting row 1
        // leaves three, row 0 becomes 签约, the add makes a fourth empty row at index 3, and that
        // row is named 质保, which gives [签约, 验收, 合格交付, 质保].
        removeRow(1);
        typeInRow(nodeList, 0, "签约");
        tap(screen, R.id.tv_addbprogress_add);
        typeInRow(nodeList, 3, "质保");
        tap(screen, R.id.tv_addbprogress_sure);
        // Saving is asynchronous, so the screen finishing is the signal that the record was
        // accepted.
        await(screen::isFinishing);

        JsonObject record = speed("五号船舾装");
        assertEquals(str(member, "m_id"), str(record, "s_member_id"));
        assertEquals(str(receiver, "m_phone"), str(record, "s_args"));
        assertEquals("李工", str(record, "s_link_name"));
        assertEquals(List.of("签约", "验收", "合格交付", "质保"), nodeNames(record));
    }

    @Test
    public void launchesARecordFromTheNodesOfTheLastOne() {
        openShopMember();
        // A previous record whose nodes the copy screen should offer as its template.
        newProgress("一号船", receiver);
        open();
        tap(screen, R.id.tv_addbprogress_copy);
        CopyBProgressActivity copy = next(screen, CopyBProgressActivity.class);
        CopyBProgressAdapter template = (CopyBProgressAdapter) ((ListView) copy.findViewById(R.id.lv_addbprogress)).getAdapter();
        // The template list stays null until the copy screen's request returns.
        await(() -> template.getList() != null);
        assertEquals(List.of("合同", "进度", "验收", "交船"), template.getList());
        type(copy, R.id.et_addbprogress_name, "二号船");
        tap(copy, R.id.tv_addbprogress_people);
        pick(copy, receiver);
        tap(copy, R.id.tv_addbprogress_sure);
        await(copy::isFinishing);
        assertEquals(str(receiver, "m_phone"), str(speed("二号船"), "s_args"));
        assertEquals(List.of("合同", "进度", "验收", "交船"), nodeNames(speed("二号船")));
    }

    @Test
    public void aCopyOfALastRecordWithoutNodesIsNotLaunched() {
        // A record inserted straight into the table with no nodes, so a copy of it has nothing to
        // launch and must be refused with the same toast as an incomplete form.
        JsonObject bare = new JsonObject();
        bare.addProperty("s_member_id", str(openShopMember(), "m_id"));
        bare.addProperty("s_name", "无节点的进度");
        table("speed", "s_id").insert(bare);
        open();
        tap(screen, R.id.tv_addbprogress_copy);
        CopyBProgressActivity copy = next(screen, CopyBProgressActivity.class);
        CopyBProgressAdapter template = (CopyBProgressAdapter) ((ListView) copy.findViewById(R.id.lv_addbprogress)).getAdapter();
        await(() -> template.getList() != null);
        type(copy, R.id.et_addbprogress_name, "无节点的复制");
        ShadowToast.reset();
        tap(copy, R.id.tv_addbprogress_sure);
        assertEquals("请填写全部信息", ShadowToast.getTextOfLatestToast());
        assertNull(speed("无节点的复制"));
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        openShopMember();
        open();
        // The first check: nothing filled at all.
        assertEquals("请填写全部信息", toastAfter(R.id.tv_addbprogress_sure));
        type(screen, R.id.et_addbprogress_name, "未填完的进度");
        assertEquals("请填写全部信息", toastAfter(R.id.tv_addbprogress_sure));
        tap(screen, R.id.tv_addbprogress_people);
        pick(screen, receiver);
        tap(screen, R.id.tv_addbprogress_add);
        // The row just added is still empty, so a second add is refused until the previous node
        // has a name.
        assertEquals("请输入上个节点名称", toastAfter(R.id.tv_addbprogress_add));
        assertEquals("请填写全部信息", toastAfter(R.id.tv_addbprogress_sure));
        // Four default rows plus the one added make five. Deleting from index 4 down to 0 keeps
        // every index still to be deleted valid, which would not hold when going upward.
        for (int row = 4; row >= 0; row--) {
            removeRow(row);
        }
        // With every row gone, the name and receiver are filled but the empty node list gets its
        // own toast.
        assertEquals("节点不能为空", toastAfter(R.id.tv_addbprogress_sure));
        assertNull(speed("未填完的进度"));
    }

    @Test
    public void aMemberWhoseShopIsUnpaidCannotLaunchOne() {
        // A signed-in member whose shop has ms_state "0", which the test name treats as unpaid.
        JsonObject member = signIn();
        shop(member, "0");
        actAs(member);
        open();
        type(screen, R.id.et_addbprogress_name, "未开通的进度");
        tap(screen, R.id.tv_addbprogress_people);
        pick(screen, receiver);
        tap(screen, R.id.tv_addbprogress_sure);
        // A refusal sends no finishing event to wait for, so the test lets pending work run and
        // then checks that the screen stayed open and stored nothing.
        settleAWhile();
        assertFalse(screen.isFinishing());
        assertNull(speed("未开通的进度"));
    }
}
