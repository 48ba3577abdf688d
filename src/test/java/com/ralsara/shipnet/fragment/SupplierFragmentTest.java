/*
 * Hosts the supplier directory fragment in a bare activity and checks its two lists, the screen
 * listing more shops of a sub-category, and the invitation share panel. The left list holds
 * categories, and the right list holds the picked category's sub-categories, each with a count and
 * a preview of shops. A shop set to ms_state "0" must not be counted.
 */
package com.ralsara.shipnet.fragment;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.Shops.openShop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.MoreSupplierActivity;
import com.ralsara.shipnet.activity.ShopInformationActivity;
import com.ralsara.shipnet.bean.SupplierRightBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SupplierFragmentTest {

    private static FragmentActivity show(SupplierFragment f) {
        // commitNow attaches the fragment and builds its views before it returns, so the caller
        // can look up views on the host at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return host;
    }

    @Test
    public void directoryListsTheOpenShopsOfASubCategoryAndItsMoreScreen() {
        JsonObject shown = openShop(signIn(), "16", "远洋物流有限公司");
        JsonObject unpaid = openShop(signIn(), "16", "未开通物流公司");
        // The state is changed after the shop is opened. The directory must then leave it out,
        // which is why two shops give a count of "1".
        unpaid.addProperty("ms_state", "0");
        SupplierFragment f = new SupplierFragment();
        FragmentActivity host = show(f);
        ListView left = host.findViewById(R.id.lv_frag_supplier_left);
        ListView right = host.findViewById(R.id.lv_frag_supplier_right);
        // Four categories on the left and five sub-categories on the right are expected before any
        // pick.
        await(() -> left.getCount() == 4 && right.getCount() == 5);

        left.performItemClick(null, 3, 3);
        // Picking left row 3 reloads the right list. Its first row id becoming "13" marks the new
        // data as loaded.
        await(() -> "13".equals(((SupplierRightBean.DataBean) right.getItemAtPosition(0)).getS2_id()));
        SupplierRightBean.DataBean logistics = (SupplierRightBean.DataBean) right.getItemAtPosition(3);
        assertEquals("物流运输", logistics.getS2_name());
        assertEquals("1", logistics.getS2_count());
        assertEquals("远洋物流有限公司", logistics.getS2_shop().get(0).getMs_company());

        // Tapping a sub-category opens MoreSupplierActivity with passwd "0", and its list holds
        // the single open shop.
        right.performItemClick(null, 3, 3);
        Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals("0", more.getStringExtra("passwd"));
        MoreSupplierActivity list = Robolectric.buildActivity(MoreSupplierActivity.class, more).setup().get();
        ListView shops = list.findViewById(R.id.lv_moresupplier);
        await(() -> shops.getCount() == 1);
        shops.performItemClick(null, 0, 0);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopInformationActivity.class.getName(), page.getComponent().getClassName());
        // A shop row opens ShopInformationActivity with the shop's ms_id as "id".
        assertEquals(shown.get("ms_id").getAsString(), page.getStringExtra("id"));
    }

    @Test
    public void invitationIsSharedBySmsWithTheMembersLink() {
        String mid = signIn().get("m_id").getAsString();
        FragmentActivity host = show(new SupplierFragment());
        View panel = host.findViewById(R.id.rl_frag_supplier_share);
        // tv_frag_supplier_gongyingshang opens the share panel, and each share choice hides it
        // again.
        host.findViewById(R.id.tv_frag_supplier_gongyingshang).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        host.findViewById(R.id.ll_frag_supplier_sms).performClick();
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes out with ACTION_SENDTO, and its body ends with the signed-in member's own
        // share link.
        assertTrue(sms.getStringExtra("sms_body").endsWith("/Wap/Share/index?memberid=" + mid));
        assertEquals(View.GONE, panel.getVisibility());

        host.findViewById(R.id.tv_frag_supplier_gongyingshang).performClick();
        // Only the panel hiding is asserted for the WeChat choice.
        host.findViewById(R.id.ll_frag_supplier_wx).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
