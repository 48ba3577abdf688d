/*
 * Drives the shop application through to payment. fill() completes OpenShopActivity's form and
 * waits for the screen to finish. apply() follows it to ShopPayActivity and waits until the order
 * whose id the pay screen shows exists in the "shop_order" table. JUnit builds a new instance for
 * each test, so the field initializers sign in a fresh member every time. The checks cover the
 * shop staying in state "0" while unpaid, the form being stored only on confirm, and the order
 * being remade only for another member's invitation code.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ProcessHarness.*;
import static com.ralsara.shipnet.ServerHarness.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Table;

@RunWith(RobolectricTestRunner.class)
public class OpenShopActivityTest {

    /**
     * A handle on the store's orders, looked up by the mso_id the pay screen displays.
     */
    private final Table orders = table("shop_order", "mso_id");
    /**
     * Runs once per test, because JUnit creates a new instance for each test method.
     */
    private final JsonObject member = signIn();

    private String shopState() {
        // Reads ms_state of this member's shop from the store, so it reflects the live server
        // state.
        return str(server().store().shopOf(str(member, "m_id")), "ms_state");
    }

    /** Fills the form as a user does (the first category's second sub-category) and taps 确定. */
    static void fill(OpenShopActivity open) {
        ReleaseTenderActivityTest.pick(open, R.id.ll_openshop_one, R.id.lv_popup, 0);
        ReleaseTenderActivityTest.pick(open, R.id.ll_openshop_two, R.id.lv_popup, 1);
        type(open, R.id.et_openshop_company, "海通船舶");
        type(open, R.id.et_openshop_tel, "13900000000");
        type(open, R.id.et_openshop_name, "李工");
        tap(open, R.id.tv_openshop_sure);
        await(open::isFinishing);
    }

    /** The payment screen OpenShopActivity opens once the application is made. */
    private ShopPayActivity apply() {
        // Makes the app's requests act as this member before the screen is built.
        actAs(member);
        OpenShopActivity open = Robolectric.buildActivity(OpenShopActivity.class).setup().get();
        fill(open);
        assertEquals("0", shopState());
        ShopPayActivity pay = next(open, ShopPayActivity.class);
        // Waits until the shown order id names a stored order, so callers start from a screen
        // backed by a real order.
        await(() -> orders.get(text(pay, R.id.tv_shoppay_one)) != null);
        return pay;
    }

    @Test
    public void theApplicationLeadsToThePaymentAndTheShopStaysUnpaid() {
        ShopPayActivity pay = apply();
        await(() -> text(pay, R.id.tv_time).equals("到期日期：未开通"));
        // Tapping pay must neither finish the screen nor change the shop state.
        tap(pay, R.id.tv_shoppay_sure);
        assertFalse(pay.isFinishing());
        assertEquals("0", shopState());
    }

    @Test
    public void theFormIsAppliedAsTypedOnlyWhenConfirmed() {
        actAs(member);
        OpenShopActivity open = Robolectric.buildActivity(OpenShopActivity.class).setup().get();
        // The empty-form refusal is shown without a server round trip, so the toast is read with
        // no await.
        tap(open, R.id.tv_openshop_sure);
        assertEquals("请填写全部信息", ShadowToast.getTextOfLatestToast());
        fill(open);
        JsonObject shop = server().store().shopOf(str(member, "m_id"));
        // Joining the four fields gives one message on failure. The "2" for ms_stype_id matches
        // the second sub-category that fill() picks.
        assertEquals("海通船舶 13900000000 李工 2", str(shop, "ms_company") + " " + str(shop, "ms_tel") + " "
                + str(shop, "ms_name") + " " + str(shop, "ms_stype_id"));
    }

    @Test
    public void anotherMembersInvitationCodeMakesACheaperOrderAnyOtherIsRefused() {
        ShopPayActivity pay = apply();
        String first = text(pay, R.id.tv_shoppay_one);
        tap(pay, R.id.ll_pay_two);
        // The member's own code must be refused, leaving the same order shown and the payment
        // section hidden.
        type(pay, R.id.et_pay_num, str(member, "m_code"));
        tap(pay, R.id.tv_pay_sures);
        await(() -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(first, text(pay, R.id.tv_shoppay_one));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_pay_pay).getVisibility());

        JsonObject inviter = newMember();
        tap(pay, R.id.ll_pay_two);
        type(pay, R.id.et_pay_num, str(inviter, "m_code"));
        tap(pay, R.id.tv_pay_sures);
        // Another member's code makes a new order, whose id replaces the one shown.
        await(() -> !text(pay, R.id.tv_shoppay_one).equals(first));
        JsonObject cheaper = orders.get(text(pay, R.id.tv_shoppay_one));
        assertEquals(str(inviter, "m_code"), str(cheaper, "mso_code"));
        // The new order records the inviter's code and must cost less than the first order.
        assertTrue(Double.parseDouble(str(cheaper, "mso_price")) < Double.parseDouble(str(orders.get(first), "mso_price")));
        assertEquals("0", shopState());
    }
}
