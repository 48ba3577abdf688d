package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.actAs;
import static com.ralsara.shipnet.ProcessHarness.id;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.Table;

@RunWith(RobolectricTestRunner.class)
public class OpenShopActivityTest {

    private final Table orders = server().store().table("shop_order", "mso_id");

    private static String shopState(JsonObject member) {
        return Store.str(server().store().shopOf(id(member)), "ms_state");
    }

    @Test
    public void applicationLeadsToThePaymentAndTheShopStaysUnpaid() {
        JsonObject member = signIn();
        actAs(member);
        OpenShopActivity open = Robolectric.buildActivity(OpenShopActivity.class).setup().get();
        await(open::isFinishing);
        assertEquals(ShopPayActivity.class.getName(),
                shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", shopState(member));

        ShopPayActivity pay = Robolectric.buildActivity(ShopPayActivity.class).setup().get();
        TextView order = pay.findViewById(R.id.tv_shoppay_one);
        TextView time = pay.findViewById(R.id.tv_time);
        await(() -> orders.get(order.getText().toString()) != null && time.getText().toString().endsWith("未开通"));
        assertEquals(id(member), Store.str(orders.get(order.getText().toString()), "mso_member_id"));
        pay.findViewById(R.id.tv_shoppay_sure).performClick();
        assertFalse(pay.isFinishing());
        assertEquals("0", shopState(member));
    }

    @Test
    public void aSecondApplicationIsRefused() {
        JsonObject member = signIn();
        Robolectric.buildActivity(OpenShopActivity.class).setup();
        await(() -> server().store().shopOf(id(member)) != null);
        OpenShopActivity again = Robolectric.buildActivity(OpenShopActivity.class).setup().get();
        await(() -> "申请失败请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(1, server().store().shops().where("ms_member_id", id(member)).size());
    }

    @Test
    public void anotherMembersInvitationCodeMakesACheaperOrderAnyOtherCodeIsRefused() {
        JsonObject member = signIn();
        Robolectric.buildActivity(OpenShopActivity.class).setup();
        await(() -> server().store().shopOf(id(member)) != null);
        ShopPayActivity pay = Robolectric.buildActivity(ShopPayActivity.class).setup().get();
        TextView order = pay.findViewById(R.id.tv_shoppay_one);
        await(() -> orders.get(order.getText().toString()) != null);
        String first = order.getText().toString();

        pay.findViewById(R.id.ll_pay_two).performClick();
        ((EditText) pay.findViewById(R.id.et_pay_num)).setText(Store.str(member, "m_code"));
        pay.findViewById(R.id.tv_pay_sures).performClick();
        await(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(first, order.getText().toString());
        assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_pay).getVisibility());

        JsonObject inviter = newMember();
        pay.findViewById(R.id.ll_pay_two).performClick();
        ((EditText) pay.findViewById(R.id.et_pay_num)).setText(Store.str(inviter, "m_code"));
        pay.findViewById(R.id.tv_pay_sures).performClick();
        await(() -> !order.getText().toString().equals(first));
        JsonObject cheaper = orders.get(order.getText().toString());
        assertNotNull(cheaper);
        assertEquals(Store.str(inviter, "m_code"), Store.str(cheaper, "mso_code"));
        assertEquals(-1, Double.compare(Double.parseDouble(Store.str(cheaper, "mso_price")),
                Double.parseDouble(Store.str(orders.get(first), "mso_price"))));
        assertEquals("0", shopState(member));
    }
}
