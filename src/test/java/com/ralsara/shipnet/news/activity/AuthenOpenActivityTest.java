/*
 * Robolectric tests of how the certification service is entered. They cover which screen the home
 * shortcut opens, the pay flow that records an unpaid order with an inviter code, and a typed code
 * that is deleted again. Other test classes also use openService and orders. openService inserts a
 * check_order row with co_state "1" and a far co_etime, and the service then counts as open.
 * shortcut starts MainActivity, clicks a view and returns the class of the activity that click
 * started. The tests fill the store, drive the screens by clicks and read check_order to see what
 * was sent.
 */
package com.ralsara.shipnet.news.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Table;

@RunWith(RobolectricTestRunner.class)
public class AuthenOpenActivityTest {

    static Table orders() {
        return server().store().table("check_order", "co_id");
    }

    /** Opens the member's certification service, as only a test may (nothing here pays). */
    static void openService(String mid) {
        JsonObject order = new JsonObject();
        order.addProperty("co_member_id", mid);
        // State "1" makes the service count as open; an order made by the pay flow below stays at
        // "0".
        order.addProperty("co_state", "1");
        // The list screen shows this date in its title, as 认证监测(2099-12-31).
        order.addProperty("co_etime", "2099-12-31");
        orders().insert(order);
    }

    /** The screen a shortcut of HomeFragment starts. */
    static String shortcut(int id) {
        // the lists MainActivity keeps from an earlier start, which HomeFragment reads as it starts
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "typr",
                server().data().newsTypes().toString());
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "area",
                server().data().provinces().toString());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        // A one-element array lets the lambda keep the intent it finds, since a lambda may capture
        // only effectively final locals. getNextStartedActivity removes the intent it returns, so
        // the value must be kept from the call that first sees it.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void closedServiceOffersToPayAndStaysClosed() {
        String mid = signIn().get("m_id").getAsString();
        String inviterCode = newMember().get("m_code").getAsString();
        // No order exists yet, so tv_six leads to AuthenOpenActivity.
        assertEquals(AuthenOpenActivity.class.getName(), shortcut(R.id.tv_six));

        AuthenOpenActivity open = Robolectric.buildActivity(AuthenOpenActivity.class).setup().get();
        open.findViewById(R.id.tv_two).performClick();
        open.findViewById(R.id.tv_one).performClick();
        assertEquals(AuthenPayActivity.class.getName(),
                shadowOf(open).getNextStartedActivity().getComponent().getClassName());

        AuthenPayActivity pay = Robolectric.buildActivity(AuthenPayActivity.class).setup().get();
        pay.findViewById(R.id.ll_pay_two).performClick();
        ((EditText) pay.findViewById(R.id.et_pay_num)).setText(inviterCode);
        pay.findViewById(R.id.tv_pay_sures).performClick();
        pay.findViewById(R.id.tv_shoppay_sure).performClick();
        TextView orderTv = pay.findViewById(R.id.tv_shoppay_one);
        // The order id appears in tv_shoppay_one once the server has answered, so non-empty text
        // marks the order as created.
        await(() -> orderTv.getText().length() > 0);

        List<JsonObject> mine = orders().where("co_member_id", mid);
        // Exactly one order, keyed by the id shown on screen, carrying the code and still unpaid
        // at "0".
        assertEquals(1, mine.size());
        assertEquals(orderTv.getText().toString(), mine.get(0).get("co_id").getAsString());
        assertEquals(inviterCode, mine.get(0).get("co_code").getAsString());
        assertEquals("0", mine.get(0).get("co_state").getAsString());
        // An unpaid order does not open the service, so the shortcut still leads to
        // AuthenOpenActivity.
        assertEquals(AuthenOpenActivity.class.getName(), shortcut(R.id.tv_six));
    }

    @Test
    public void aDeletedCodeIsNotSent() {
        String mid = signIn().get("m_id").getAsString();
        AuthenPayActivity pay = Robolectric.buildActivity(AuthenPayActivity.class).setup().get();
        pay.findViewById(R.id.ll_pay_two).performClick();
        ((EditText) pay.findViewById(R.id.et_pay_num)).setText("wrong");
        pay.findViewById(R.id.tv_pay_sures).performClick();
        // The code is typed and confirmed, then taken off with tv_pay_delete, so co_code is
        // expected empty.
        pay.findViewById(R.id.tv_pay_delete).performClick();
        pay.findViewById(R.id.tv_shoppay_sure).performClick();
        await(() -> ((TextView) pay.findViewById(R.id.tv_shoppay_one)).getText().length() > 0);
        assertEquals("", orders().where("co_member_id", mid).get(0).get("co_code").getAsString());
    }

    @Test
    public void openServiceLeadsToTheList() {
        openService(signIn().get("m_id").getAsString());
        // With an open service the same shortcut leads to the list instead.
        assertEquals(AuthenListActivity.class.getName(), shortcut(R.id.tv_six));
    }
}
