/*
 * Robolectric tests of the invoice-title detail screen, seen by its owner and by a member it is
 * only shown to. open passes the row's i_id as the "id" extra and waits until tv_one has text,
 * which shows the details have loaded. The owner test reads a field, toggles the star, edits the
 * title and swaps the viewer for a picked member. It then reads the inserted row object, which is
 * expected to carry the server's writes.
 */
package com.ralsara.shipnet.news.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.news.activity.AddFapiaoActivityTest.picked;
import static com.ralsara.shipnet.news.activity.FaPiaoActivityTest.invoice;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaPiaoDetailActivityTest {

    static FaPiaoDetailActivity open(JsonObject invoice) {
        FaPiaoDetailActivity detail = Robolectric.buildActivity(FaPiaoDetailActivity.class,
                new Intent().putExtra("id", invoice.get("i_id").getAsString())).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.tv_one)).getText().length() > 0);
        return detail;
    }

    @Test
    public void ownerStarsUnstarsEditsAndChangesViewers() {
        String mid = signIn().get("m_id").getAsString();
        JsonObject first = newMember();
        JsonObject second = newMember();
        // Shown only to first at the start; the edit below swaps first for second.
        JsonObject invoice = invoice(mid, "舟山船厂", first.get("m_id").getAsString());
        FaPiaoDetailActivity detail = open(invoice);
        assertEquals("值6", ((TextView) detail.findViewById(R.id.tv_six)).getText().toString());

        ImageView star = detail.findViewById(R.id.iv_star);
        star.performClick();
        await(() -> "设置星标成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first click sets i_stars to the owner's id, and the second click empties it again.
        assertEquals(mid, invoice.get("i_stars").getAsString());
        star.performClick();
        await(() -> "取消星标成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", invoice.get("i_stars").getAsString());

        // The right title entry starts editing; et_one holds i_args1.
        detail.findViewById(R.id.tv_include_right).performClick();
        ((EditText) detail.findViewById(R.id.et_one)).setText("舟山船厂有限公司");
        detail.findViewById(R.id.iv_seven).performClick();
        // Hands the screen the result the member picker would return, with result code 1 and
        // picked(second) as data. i_look then becomes second's id alone.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), 1, picked(second));
        detail.findViewById(R.id.tv_sure).performClick();
        // The screen finishes after the save is accepted, so the stored fields can be checked
        // afterwards.
        await(detail::isFinishing);
        assertEquals("舟山船厂有限公司", invoice.get("i_args1").getAsString());
        assertEquals(second.get("m_id").getAsString(), invoice.get("i_look").getAsString());
    }

    @Test
    public void viewerSeesTheTitleButCannotEditIt() {
        String owner = newMember().get("m_id").getAsString();
        FaPiaoDetailActivity detail = open(invoice(owner, "大连重工", signIn().get("m_id").getAsString()));
        // For a member the title is only shown to, the edit entry is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_include_right).getVisibility());
    }
}
