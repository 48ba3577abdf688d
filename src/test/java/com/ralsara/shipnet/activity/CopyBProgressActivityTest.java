package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.newProgress;
import static com.ralsara.shipnet.ProcessHarness.nodes;
import static com.ralsara.shipnet.ProcessHarness.openShopMember;
import static com.ralsara.shipnet.ProcessHarness.pick;
import static com.ralsara.shipnet.ProcessHarness.type;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.CopyBProgressAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class CopyBProgressActivityTest {

    @Test
    public void launchesARecordFromTheNodesOfTheLastOne() {
        JsonObject receiver = newMember();
        openShopMember();
        newProgress("一号船", receiver);
        AddBprogressActivity add = Robolectric.buildActivity(AddBprogressActivity.class).setup().get();
        add.findViewById(R.id.tv_addbprogress_copy).performClick();
        CopyBProgressActivity copy = Robolectric.buildActivity(CopyBProgressActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        CopyBProgressAdapter template = (CopyBProgressAdapter) ((ListView) copy.findViewById(R.id.lv_addbprogress)).getAdapter();
        await(() -> template.getList() != null);
        assertEquals(List.of("合同", "进度", "验收", "交船"), template.getList());

        type(copy, R.id.et_addbprogress_name, "二号船");
        copy.findViewById(R.id.tv_addbprogress_people).performClick();
        pick(copy, receiver);
        copy.findViewById(R.id.tv_addbprogress_sure).performClick();
        await(copy::isFinishing);
        JsonObject record = server().store().table("speed", "s_id").first("s_name", "二号船");
        assertEquals(Store.str(receiver, "m_phone"), Store.str(record, "s_args"));
        List<String> names = new ArrayList<>();
        for (JsonObject n : nodes(record, "s_id")) {
            names.add(Store.str(n, "pop_name"));
        }
        assertEquals(List.of("合同", "进度", "验收", "交船"), names);
    }
}
