package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.actAs;
import static com.ralsara.shipnet.ProcessHarness.id;
import static com.ralsara.shipnet.ProcessHarness.nodes;
import static com.ralsara.shipnet.ProcessHarness.openShopMember;
import static com.ralsara.shipnet.ProcessHarness.pick;
import static com.ralsara.shipnet.ProcessHarness.row;
import static com.ralsara.shipnet.ProcessHarness.settleAWhile;
import static com.ralsara.shipnet.ProcessHarness.type;
import static com.ralsara.shipnet.ProcessHarness.typeInRow;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AddBprogressActivityTest {

    private AddBprogressActivity screen;
    private ListView nodeList;

    private void open() {
        screen = Robolectric.buildActivity(AddBprogressActivity.class).setup().get();
        nodeList = screen.findViewById(R.id.lv_addbprogress);
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
    }

    private void removeRow(int row) {
        row(nodeList, row).findViewById(R.id.iv_item_addorder_delete).performClick();
    }

    private String toastAfter(int id) {
        ShadowToast.reset();
        tap(id);
        return ShadowToast.getTextOfLatestToast();
    }

    private JsonObject speed(String name) {
        return server().store().table("speed", "s_id").first("s_name", name);
    }

    @Test
    public void launchesARecordForTheChosenPeopleWithTheNodesAsEdited() {
        JsonObject receiver = newMember();
        JsonObject member = openShopMember();
        member.addProperty("m_company", "江南造船");
        actAs(member);
        open();
        assertEquals("江南造船", ((TextView) screen.findViewById(R.id.et_addbprogress_company)).getText().toString());
        type(screen, R.id.et_addbprogress_name, "五号船舾装");
        type(screen, R.id.et_addbprogress_people, "李工");
        type(screen, R.id.et_addbprogress_tel, "13911112222");
        tap(R.id.tv_addbprogress_people);
        pick(screen, receiver);
        assertEquals(Store.str(receiver, "m_truename") + "、",
                ((TextView) screen.findViewById(R.id.tv_addbprogress_people)).getText().toString());
        removeRow(1);
        typeInRow(nodeList, 0, "签约");
        tap(R.id.tv_addbprogress_add);
        typeInRow(nodeList, 3, "质保");
        tap(R.id.tv_addbprogress_sure);
        await(screen::isFinishing);

        JsonObject record = speed("五号船舾装");
        assertEquals(id(member), Store.str(record, "s_member_id"));
        assertEquals(Store.str(receiver, "m_phone"), Store.str(record, "s_args"));
        assertEquals("李工", Store.str(record, "s_link_name"));
        List<String> names = new ArrayList<>();
        for (JsonObject n : nodes(record, "s_id")) {
            names.add(Store.str(n, "pop_name"));
        }
        assertEquals(List.of("签约", "验收", "合格交付", "质保"), names);
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        openShopMember();
        open();
        assertEquals("请填写全部信息", toastAfter(R.id.tv_addbprogress_sure));
        type(screen, R.id.et_addbprogress_name, "未填完的进度");
        assertEquals("请填写全部信息", toastAfter(R.id.tv_addbprogress_sure));
        tap(R.id.tv_addbprogress_people);
        pick(screen, newMember());
        tap(R.id.tv_addbprogress_add);
        assertEquals("请输入上个节点名称", toastAfter(R.id.tv_addbprogress_add));
        assertEquals("请填写全部信息", toastAfter(R.id.tv_addbprogress_sure));
        for (int row = 4; row >= 0; row--) {
            removeRow(row);
        }
        assertEquals("节点不能为空", toastAfter(R.id.tv_addbprogress_sure));
        assertNull(speed("未填完的进度"));
    }

    @Test
    public void aMemberWhoseShopIsUnpaidCannotLaunchOne() {
        JsonObject member = signIn();
        JsonObject shop = new JsonObject();
        shop.addProperty("ms_member_id", id(member));
        shop.addProperty("ms_state", "0");
        server().store().shops().insert(shop);
        actAs(member);
        open();
        type(screen, R.id.et_addbprogress_name, "未开通的进度");
        tap(R.id.tv_addbprogress_people);
        pick(screen, newMember());
        tap(R.id.tv_addbprogress_sure);
        settleAWhile();
        assertFalse(screen.isFinishing());
        assertNull(speed("未开通的进度"));
    }
}
