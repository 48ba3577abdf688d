/*
 * A Robolectric test for the invoice title form. It shows that a blank field blocks saving, that a
 * complete form is saved with a chosen viewer, and that the viewer's own invoice list then loads.
 * picked builds the picker result in the shape AddPeopleActivity returns. Each save is checked
 * through the invoices table.
 */
package com.ralsara.shipnet.news.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.news.activity.FaPiaoActivityTest.invoices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddFapiaoActivityTest {

    /**
     * The order of the inputs matches the saved columns: tv_one is stored as i_args1 and tv_six as
     * i_args6.
     */
    static final int[] FIELDS = {R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six};

    /** The picker's answer, as AddPeopleActivity gives it. */
    static Intent picked(JsonObject member) {
        // Name and id each travel as a JSON array string holding one element.
        return new Intent().putExtra("name", "[\"" + member.get("m_truename").getAsString() + "\"]")
                .putExtra("id", "[\"" + member.get("m_id").getAsString() + "\"]");
    }

    @Test
    public void incompleteTitleIsNotSavedAndACompleteOneIsSeenByItsViewer() {
        String mid = signIn().get("m_id").getAsString();
        JsonObject viewer = newMember();
        AddFapiaoActivity add = Robolectric.buildActivity(AddFapiaoActivity.class).setup().get();
        // Fields one to five get the first 2 to 6 characters of the company name, so tv_one holds
        // "舟山". tv_six stays empty.
        for (int i = 0; i < 5; i++) {
            ((EditText) add.findViewById(FIELDS[i])).setText("舟山船厂有限公司".substring(0, i + 2));
        }
        // An empty sixth field opens the 请补全发票信息 dialog and nothing is stored for the member.
        add.findViewById(R.id.tv_sure).performClick();
        assertEquals("请补全发票信息", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.tv_dialog_title)).getText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        assertNull(invoices().first("i_member_id", mid));
        ((EditText) add.findViewById(R.id.tv_six)).setText(" ");
        add.findViewById(R.id.tv_sure).performClick();
        await(() -> "请补全发票信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.tv_six)).setText("6222000011112222");
        add.findViewById(R.id.tv_add).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 1, picked(viewer));
        add.findViewById(R.id.tv_sure).performClick();
        await(add::isFinishing);
        JsonObject saved = invoices().first("i_member_id", mid);
        assertEquals("舟山", saved.get("i_args1").getAsString());
        assertEquals("6222000011112222", saved.get("i_args6").getAsString());
        assertEquals(viewer.get("m_id").getAsString(), saved.get("i_look").getAsString());

        // Setting the "mid" preference to the viewer makes FaPiaoActivity load as that member. The
        // test then waits until its list reaches a count of 2.
        SharedPreferenceUtil.setSharedStringData(add, "mid", viewer.get("m_id").getAsString());
        FaPiaoActivity list = Robolectric.buildActivity(FaPiaoActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_fapiao);
        await(() -> rv.getAdapter().getItemCount() == 2);
    }
}
