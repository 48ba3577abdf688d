/*
 * Robolectric tests for the certificate check detail page, seen by the check's owner and by a
 * viewer. cert inserts a certificate row with three review results and empty picture and file
 * arrays. open starts the page for a check and waits until the company name shows. shown turns one
 * result cell into "✓" when its icon is visible, and into its text otherwise.
 */
package com.ralsara.shipnet.news.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.news.activity.AddAuthenActivityTest.certs;
import static com.ralsara.shipnet.news.activity.AddAuthenActivityTest.child;
import static com.ralsara.shipnet.news.activity.AuthenListActivityTest.check;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthenDetailActivityTest {

    /** A certificate of the check with its three review results. */
    static JsonObject cert(JsonObject check, String name, String... results) {
        JsonObject cd = new JsonObject();
        cd.addProperty("cd_check_id", check.get("c_id").getAsString());
        cd.addProperty("cd_name", name);
        for (int i = 0; i < 3; i++) {
            cd.addProperty("cd_args" + (i + 1), results[i]);
        }
        cd.add("cd_pic", new JsonArray());
        cd.add("cd_file", new JsonArray());
        return certs().insert(cd);
    }

    static AuthenDetailActivity open(JsonObject check, String company) {
        AuthenDetailActivity detail = Robolectric.buildActivity(AuthenDetailActivity.class,
                new Intent().putExtra("id", check.get("c_id").getAsString())).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.tv_one)).getText().toString().equals(company));
        return detail;
    }

    static String shown(View row, int text, int icon) {
        TextView tv = row.findViewById(text);
        return row.findViewById(icon).getVisibility() == View.VISIBLE ? "✓" : tv.getText().toString();
    }

    @Test
    public void ownerSeesResultsStarsAndOpensCertificates() {
        String mid = signIn().get("m_id").getAsString();
        JsonObject viewer = newMember();
        JsonObject check = check(mid, "舟山船厂", viewer.get("m_id").getAsString());
        cert(check, "ISO9001", "审核通过", "-", "证书已过期失效");
        AuthenDetailActivity detail = open(check, "舟山船厂");

        View row = child(detail.findViewById(R.id.lv_one), 0);
        // 审核通过 shows as the icon, "-" stays as text, and 证书已过期失效 is shown cut to 证书已过.
        assertEquals("ISO9001 ✓ - 证书已过", ((TextView) row.findViewById(R.id.tv_two)).getText() + " "
                + shown(row, R.id.tv_three, R.id.iv_three) + " " + shown(row, R.id.tv_four, R.id.iv_four) + " "
                + shown(row, R.id.tv_five, R.id.iv_five));
        assertEquals(viewer.get("m_truename").getAsString(), ((TextView) child(detail.findViewById(R.id.lv_two), 0)
                .findViewById(R.id.tv_name)).getText().toString());
        // The owner sees the header's right-hand edit button and the viewer list.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_include_right).getVisibility());

        // Each tap toggles c_stars: the first sets it to the member's id, and the second clears it
        // to "" and switches the icon to nostar.
        ImageView star = detail.findViewById(R.id.iv_star);
        star.performClick();
        await(() -> "设置星标成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mid, check.get("c_stars").getAsString());
        star.performClick();
        await(() -> "取消星标成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.nostar, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("", check.get("c_stars").getAsString());

        ListView certList = detail.findViewById(R.id.lv_one);
        // A certificate click opens ZSActivity. Once the "admin" preference is "1", the same click
        // opens ZSGLActivity, so the preference is read at click time.
        certList.performItemClick(row, 0, 0);
        assertEquals(ZSActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        SharedPreferenceUtil.setSharedStringData(detail, "admin", "1");
        certList.performItemClick(row, 0, 0);
        assertEquals(ZSGLActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.tv_include_right).performClick();
        assertEquals(AddAuthenActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewerSeesTheCheckButCannotEditIt() {
        // The owner is created before signIn, so the signed-in member is the viewer. The viewer
        // gets neither the edit button nor the viewer list.
        String owner = newMember().get("m_id").getAsString();
        String mid = signIn().get("m_id").getAsString();
        AuthenDetailActivity detail = open(check(owner, "大连重工", mid), "大连重工");
        assertEquals(View.GONE, detail.findViewById(R.id.tv_include_right).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.lv_two).getVisibility());
    }
}
