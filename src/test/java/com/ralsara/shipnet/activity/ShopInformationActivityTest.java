/*
 * Tests the shop page, its product and sample detail screens, and the favourites list against the
 * in-process server. fullShop opens a shop for one member, inserts one row into each of the goods,
 * sample, achievement and link tables keyed by the shop's ms_id, then signs in as another member
 * who views it. page opens the shop by id and waits until its company name has loaded. count
 * returns -1 while a tab's list is not yet in the layout, so the awaits keep polling until the tab
 * has been shown.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.Shops.openShop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.TwoShopInForFragAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopInformationActivityTest {

    /** Another member's open shop with a product, a sample (a PDF and a picture), an achievement and a contact. */
    private static JsonObject fullShop() {
        // The shop's owner is a freshly signed-in member, who is later replaced as viewer by the
        // second sign-in at the end.
        JsonObject shop = openShop(signIn(), "12", "海星舾装公司");
        String id = shop.get("ms_id").getAsString();
        // row makes the prefix_member_shop_id column that ties each inserted record to this shop.
        JsonObject g = row("msg", id);
        g.addProperty("msg_title", "锚机");
        g.addProperty("msg_detail", "液压锚机");
        g.addProperty("msg_pic", "/Uploads/pic/anchor.jpg");
        server().store().table("shop_goods", "msg_id").insert(g);
        // Only the PDF is stored as a file; the picture listed in the sample has no stored file.
        server().store().putFile("/Uploads/file/manual.pdf", "说明书.pdf", new byte[]{'%', 'P', 'D', 'F'}, "application/pdf");
        JsonArray files = new JsonArray();
        files.add(file("说明书.pdf", "/Uploads/file/manual.pdf"));
        files.add(file("照片.jpg", "/Uploads/file/photo.jpg"));
        JsonObject s = row("mss", id);
        s.addProperty("mss_title", "舾装样本");
        // The sample's files are stored as an array of name and path pairs, in the order the
        // sample screen is expected to list them.
        s.add("mss_file", files);
        server().store().table("shop_sample", "mss_id").insert(s);
        JsonObject a = row("msa", id);
        a.addProperty("msa_title", "某船厂舾装");
        a.addProperty("msa_addtime", "2019年");
        server().store().table("shop_achievement", "msa_id").insert(a);
        JsonObject l = row("msl", id);
        l.addProperty("msl_name", "王工");
        l.addProperty("msl_phone", "13900000000");
        server().store().table("shop_link", "msl_id").insert(l);
        // After this sign-in the page is viewed by a second member and not by the owner, whose
        // favourites the tests then check.
        signIn();
        return shop;
    }

    private static JsonObject row(String prefix, String shopId) {
        JsonObject r = new JsonObject();
        r.addProperty(prefix + "_member_shop_id", shopId);
        return r;
    }

    private static JsonObject file(String name, String path) {
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("file", path);
        return f;
    }

    private static ShopInformationActivity page(JsonObject shop) {
        Intent i = new Intent().putExtra("id", shop.get("ms_id").getAsString());
        ShopInformationActivity a = Robolectric.buildActivity(ShopInformationActivity.class, i).setup().get();
        TextView company = a.findViewById(R.id.tv_shopinformation_company);
        // The company view changes to the stored name only after the shop has loaded.
        await(() -> shop.get("ms_company").getAsString().equals(company.getText().toString()));
        return a;
    }

    private static int count(ShopInformationActivity a, int list) {
        ListView lv = a.findViewById(list);
        // -1 stands for "list not present yet", which no await target matches.
        return lv == null ? -1 : lv.getCount();
    }

    @Test
    public void shopPageShowsTheOverviewAndFiveTabs() {
        ShopInformationActivity a = page(fullShop());
        // The overview's fourth list is awaited, and the other three overview lists are then
        // expected to hold one row each as well.
        await(() -> count(a, R.id.lv_frag_shopinforone_four) == 1);
        // The overview heading is the company name followed by 主营.
        assertEquals("海星舾装公司主营", ((TextView) a.findViewById(R.id.tv_frag_shopinforone_company)).getText().toString());
        assertEquals(1, count(a, R.id.lv_frag_shopinforone_one));
        assertEquals(1, count(a, R.id.lv_frag_shopinforone_two));
        assertEquals(1, count(a, R.id.lv_frag_shopinforone_three));

        // Each tab loads its own list when shown, so each switch waits for that list to reach one
        // row.
        a.findViewById(R.id.tv_frag_shopinforone_two).performClick();
        await(() -> count(a, R.id.lv_frag_shopinfortwo) == 1);
        a.findViewById(R.id.tv_frag_shopinfor_three).performClick();
        await(() -> count(a, R.id.lv_frag_shopinforthree) == 1);
        a.findViewById(R.id.tv_frag_shopinfor_four).performClick();
        await(() -> count(a, R.id.lv_frag_shopinforfour) == 1);
        a.findViewById(R.id.tv_frag_shopinfor_five).performClick();
        await(() -> count(a, R.id.lv_frag_shopinforfive) == 1);
        assertEquals("店铺名称:  海星舾装公司", ((TextView) a.findViewById(R.id.tv_frag_shopinforfive_name)).getText().toString());
        // The shop's details tab is expected to show the address openShop gave the shop.
        assertEquals("青岛港口路1号", ((TextView) a.findViewById(R.id.tv_frag_shopinforfive_address)).getText().toString());
    }

    @Test
    public void productRowOpensItsDetailWithPictureAndText() {
        ShopInformationActivity a = page(fullShop());
        a.findViewById(R.id.tv_frag_shopinfor_two).performClick();
        await(() -> count(a, R.id.lv_frag_shopinfortwo) == 1);
        ((ListView) a.findViewById(R.id.lv_frag_shopinfortwo)).performItemClick(null, 0, 0);

        Intent next = shadowOf(a).getNextStartedActivity();
        ProductDetailsActivity d = Robolectric.buildActivity(ProductDetailsActivity.class, next).setup().get();
        TextView text = d.findViewById(R.id.tv_productdetails_text);
        await(() -> "液压锚机".equals(text.getText().toString()));
        assertEquals("锚机", ((TextView) d.findViewById(R.id.tv_productdetails_name)).getText().toString());
        // The second tab of the product detail shows the text and hides the picture.
        d.findViewById(R.id.tv_productdetails_two).performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.iv_productdetails_head).getVisibility());
    }

    @Test
    public void sampleDetailPreviewsItsPdfAtAnAbsoluteUrl() {
        ShopInformationActivity a = page(fullShop());
        await(() -> count(a, R.id.lv_frag_shopinforone_two) == 1);
        ((ListView) a.findViewById(R.id.lv_frag_shopinforone_two)).performItemClick(null, 0, 0);

        Intent next = shadowOf(a).getNextStartedActivity();
        SampleDetailsActivity d = Robolectric.buildActivity(SampleDetailsActivity.class, next).setup().get();
        ListView files = d.findViewById(R.id.lv_sampledetails);
        await(() -> files.getCount() == 2);
        assertEquals("舾装样本", ((TextView) d.findViewById(R.id.tv_sampledetails_title)).getText().toString());
        // getView builds the first row directly, without the list having to be laid out.
        View pdf = files.getAdapter().getView(0, null, files);
        TextView name = pdf.findViewById(R.id.tv_item_sampledetails_download);
        assertEquals("预览样品：说明书.pdf", name.getText().toString());
        name.performClick();

        Intent preview = shadowOf(d).getNextStartedActivity();
        String url = preview.getStringExtra("url");
        // The stored relative path is shown under an absolute media URL, and the server's store
        // must resolve that URL to the stored PDF.
        assertEquals("http://media.example/Uploads/file/manual.pdf", url);
        assertNotNull(server().store().file(url));
        PDFDetailsActivity p = Robolectric.buildActivity(PDFDetailsActivity.class, preview).setup().get();
        assertEquals(url, shadowOf((WebView) p.findViewById(R.id.wb_pdfdetails)).getLastLoadedUrl());
    }

    @Test
    public void shopWithNoProductsShowsEmptyLists() {
        ShopInformationActivity a = page(openShop(signIn(), "12", "空店铺公司"));
        a.findViewById(R.id.tv_frag_shopinfor_two).performClick();
        // The list must both exist and have received its data; without the non-null check, a count
        // of 0 could come from a list that has not loaded yet.
        await(() -> a.findViewById(R.id.lv_frag_shopinfortwo) != null
                && ((TwoShopInForFragAdapter) ((ListView) a.findViewById(R.id.lv_frag_shopinfortwo)).getAdapter()).getList() != null);
        assertEquals(0, count(a, R.id.lv_frag_shopinfortwo));
    }

    private static int icon(ShopInformationActivity a) {
        // The icon is identified by the resource id its drawable was created from.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_include_right)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteTogglesOnAndOffAndTheListFollows() {
        JsonObject shop = fullShop();
        ShopInformationActivity a = page(shop);
        // shoucang_1 is the icon shown while the shop is not a favourite, and shoucang is shown
        // after it is added.
        await(() -> icon(a) == R.mipmap.shoucang_1);

        a.findViewById(R.id.iv_include_right).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.shoucang, icon(a));
        // The favourites list must hold the shop just added.
        CollectorActivity c = Robolectric.buildActivity(CollectorActivity.class, new Intent().putExtra("id", "0")).setup().get();
        RecyclerView rv = c.findViewById(R.id.rv_collector);
        await(() -> rv.getAdapter().getItemCount() == 1);

        a.findViewById(R.id.iv_include_right).performClick();
        await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.shoucang_1, icon(a));
        // Removing the favourite must delete its row from the collection table, not only change
        // the icon.
        assertTrue(server().store().table("collection", "c_id").where("c_shop_id", shop.get("ms_id").getAsString()).isEmpty());
    }

    @Test
    public void favouritesAreListedUnderTheirInitialLetters() {
        JsonObject zhong = openShop(signIn(), "12", "中远船务");
        JsonObject an = openShop(signIn(), "12", "安达船舶");
        JsonObject me = signIn();
        // The favourites are inserted straight into the collection table, in an order different
        // from the order they are expected to be listed.
        for (JsonObject shop : new JsonObject[]{zhong, an}) {
            JsonObject f = new JsonObject();
            f.addProperty("c_member_id", me.get("m_id").getAsString());
            f.addProperty("c_shop_id", shop.get("ms_id").getAsString());
            server().store().table("collection", "c_id").insert(f);
        }
        CollectorActivity c = Robolectric.buildActivity(CollectorActivity.class, new Intent().putExtra("id", "0")).setup().get();
        RecyclerView rv = c.findViewById(R.id.rv_collector);
        await(() -> rv.getAdapter().getItemCount() == 2);
        // findViewByPosition returns views only after measure and layout have created them.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        View first = rv.getLayoutManager().findViewByPosition(0);
        // Rows are ordered by initial letter, so 安达船舶 under A comes before 中远船务 under Z.
        assertEquals("A", ((TextView) first.findViewById(R.id.tv_item_collector_zimu)).getText().toString());
        assertEquals("安达船舶", ((TextView) first.findViewById(R.id.tv_item_collector_name)).getText().toString());
        View second = rv.getLayoutManager().findViewByPosition(1);
        assertEquals("Z", ((TextView) second.findViewById(R.id.tv_item_collector_zimu)).getText().toString());

        // Clicking a favourite opens the shop page with that shop's ms_id as its id extra.
        second.performClick();
        Intent page = shadowOf(c).getNextStartedActivity();
        assertEquals(zhong.get("ms_id").getAsString(), page.getStringExtra("id"));
    }
}
