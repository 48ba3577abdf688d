/*
 * Exercises the shop owner's settings screens against the test server's store: the introduction,
 * the contact data with its logo, products, achievements, contact people, samples with their
 * files, and the PDF picker. Most tests first call myShop(), which opens a shop for a signed-in
 * member and writes the preferences the screens read. Screens are started directly, or by
 * following the intent another screen started, through next(). Results are checked both in the
 * list views and in the store's rows, which are live objects that the app's saves change. Pictures
 * go through Shops.pickPicture and awaitUpload, and dialogs are answered with Shops.choose.
 */
package com.ralsara.shipnet.activity;

import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static com.ralsara.shipnet.Shops.choose;
import static com.ralsara.shipnet.Shops.awaitUpload;
import static com.ralsara.shipnet.Shops.openShop;
import static com.ralsara.shipnet.Shops.pickPicture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.ProcessHarness;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.MyShopPeopleAdapter;
import com.ralsara.shipnet.bean.FileItem;
import com.ralsara.shipnet.bean.MyShopPeopleBean;
import com.ralsara.shipnet.bean.MyShopSampleBean;
import com.ralsara.shipnet.bean.SampleDetailsBean;
import com.ralsara.shipnet.fragment.SupplierFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyShopSetActivityTest {

    /** The signed-in member's open shop, with the preferences MainActivity writes from the member's data. */
    private static JsonObject myShop() {
        JsonObject shop = openShop(signIn(), "10", "自家舱室公司");
        String id = shop.get("ms_id").getAsString();
        // The same shop id is stored under both "ids" and "id", next to type "1". The first test
        // shows MainActivity deriving "id" itself.
        for (String[] kv : new String[][]{{"type", "1"}, {"ids", id}, {"id", id}}) {
            SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), kv[0], kv[1]);
        }
        return shop;
    }

    /**
     * setup() runs the screen through create, start and resume, and the intent supplies the extras
     * the screen reads.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Robolectric's getNextStartedActivity takes the intent off the queue, so repeated calls walk
     * through the starts in order.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class first makes a wrong navigation fail here, with a clear
        // message, rather than later.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void ownShopIdIsStoredFromTheMemberInfoAndItsPageOpensTheSettings() {
        JsonObject me = signIn();
        // Unlike myShop(), this test writes no "id" preference, so its value must come from
        // MainActivity.
        String id = openShop(me, "10", "自家舱室公司").get("ms_id").getAsString();
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "typr", "[]");
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "area", "[]");
        start(MainActivity.class, new Intent());
        // The await passes only once MainActivity has stored this shop's id from the member data
        // it loads.
        await(() -> id.equals(SharedPreferenceUtil.getSharedStringData(RuntimeEnvironment.getApplication(), "id")));

        // A bare FragmentActivity hosts SupplierFragment, so its shop link can be clicked without
        // MainActivity's tabs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the click below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SupplierFragment()).commitNow();
        host.findViewById(R.id.tv_frag_supplier_shop).performClick();
        // The path runs from the supplier fragment to the shop page, then from its header's right
        // icon to the settings screen, then to the people screen.
        ShopInformationActivity page = next(host, ShopInformationActivity.class);
        page.findViewById(R.id.iv_include_right).performClick();
        MyShopSetActivity set = next(page, MyShopSetActivity.class);
        set.findViewById(R.id.rl_frag_me_people).performClick();
        assertEquals(MyShopPeopleActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainBusinessTextIsEdited() {
        JsonObject shop = myShop();
        MyShopIntroduceActivity a = start(MyShopIntroduceActivity.class, new Intent());
        EditText about = a.findViewById(R.id.et_myshopintroduce_details);
        // The expected text is the company name given to openShop plus a suffix. The field must
        // hold the loaded value before it is edited, or the late load could overwrite the typed
        // text.
        await(() -> "自家舱室公司主营".equals(about.getText().toString()));
        about.setText("舱室舾装与改造");
        a.findViewById(R.id.tv_myshopintroduce_sure).performClick();
        await(a::isFinishing);
        // shop is the store's live row, so the saved text shows up in it directly.
        assertEquals("舱室舾装与改造", shop.get("ms_about").getAsString());
    }

    @Test
    public void contactDataSavesWithANewLogoAndThenWithTheLoadedOne() throws Exception {
        JsonObject shop = myShop();
        // An existing logo lets the first save prove it is replaced and the second prove the
        // loaded one is kept.
        shop.addProperty("ms_logo", "/Uploads/head/old.png");
        MyShopTelActivity a = start(MyShopTelActivity.class, new Intent());
        // Waits for the loaded contact data to reach the form before picking or typing, so the
        // load cannot overwrite the changes.
        await(() -> "青岛".equals(((EditText) a.findViewById(R.id.et_myshoptel_company)).getText().toString()));
        // pickPicture returns the file it fed to the screen, and its bytes are later compared with
        // what the server stored.
        byte[] picture = Files.readAllBytes(pickPicture(a, a.findViewById(R.id.iv_myshoptel_head), 1).toPath());
        // Saving before the "logoPath" upload finishes would send the old path.
        awaitUpload(a, "logoPath");
        a.findViewById(R.id.tv_myshoptel_sure).performClick();
        await(a::isFinishing);
        String logo = shop.get("ms_logo").getAsString();
        // Looking up the saved ms_logo path in the store proves that the uploaded bytes are the
        // ones the shop now references.
        assertArrayEquals(picture, server().store().file(logo).bytes);

        // A second screen saves with no new picture, so the logo it loaded must be sent back
        // unchanged.
        MyShopTelActivity b = start(MyShopTelActivity.class, new Intent());
        await(() -> "0532-1234567".equals(((EditText) b.findViewById(R.id.et_myshoptel_tel)).getText().toString()));
        type(b, R.id.et_myshoptel_tel, "0532-7654321");
        b.findViewById(R.id.tv_myshoptel_sure).performClick();
        await(b::isFinishing);
        assertEquals("0532-7654321", shop.get("ms_tel").getAsString());
        assertEquals(logo, shop.get("ms_logo").getAsString());
    }

    @Test
    public void productIsAddedWithAPictureAndEditedWithoutANewOne() throws Exception {
        myShop();
        MyShopProductActivity products = start(MyShopProductActivity.class, new Intent());
        products.findViewById(R.id.iv_myshopproduct_add).performClick();
        // The product list stays alive under AddProductActivity and must refresh itself once the
        // add finishes.
        AddProductActivity add = next(products, AddProductActivity.class);
        pickPicture(add, add.findViewById(R.id.iv_addproduct_head), 1);
        type(add, R.id.et_addproduct_name, "舱室门");
        type(add, R.id.et_addproduct_details, "钢质舱室门");
        // The save must wait for the "msg_pic" upload, so the new product carries the stored
        // picture path.
        awaitUpload(add, "msg_pic");
        add.findViewById(R.id.tv_addproduct_sure).performClick();
        ListView lv = products.findViewById(R.id.lv_myshopproduct);
        await(() -> lv.getCount() == 1);

        // The change icon on a freshly built row starts AddProductActivity again, this time for
        // the existing product.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_item_myshopproduct_change).performClick();
        AddProductActivity edit = next(products, AddProductActivity.class);
        EditText name = edit.findViewById(R.id.et_addproduct_name);
        await(() -> "舱室门".equals(name.getText().toString()));
        name.setText("防火舱室门");
        edit.findViewById(R.id.tv_addproduct_sure).performClick();
        // The list refreshing to the new name shows the edit was saved without choosing a new
        // picture.
        await(() -> "防火舱室门".equals(text(lv.getAdapter().getView(0, null, lv), R.id.tv_item_myshopproduct_name)));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void severalProductsAreDeletedOneAfterAnother() {
        String id = myShop().get("ms_id").getAsString();
        for (String title : new String[]{"一", "二", "三"}) {
            JsonObject g = new JsonObject();
            g.addProperty("msg_member_shop_id", id);
            g.addProperty("msg_title", title);
            g.addProperty("msg_pic", "/Uploads/pic/p.jpg");
            // The goods are inserted straight into the store's "shop_goods" table, which assigns
            // msg_id.
            server().store().table("shop_goods", "msg_id").insert(g);
        }
        MyShopProductActivity products = start(MyShopProductActivity.class, new Intent());
        ListView lv = products.findViewById(R.id.lv_myshopproduct);
        await(() -> lv.getCount() == 3);
        // Deletes row 0 twice. After "一" and then "二" are removed, the counts go 2 then 1, and "三"
        // must remain.
        for (int left = 2; left >= 1; left--) {
            lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_item_myshopproduct_delete).performClick();
            // choose(0) answers the confirmation dialog with its first option.
            choose(0);
            // The lambda needs an effectively final copy of the loop counter.
            final int n = left;
            await(() -> lv.getCount() == n);
        }
        assertEquals("三", text(lv.getAdapter().getView(0, null, lv), R.id.tv_item_myshopproduct_name));
    }

    @Test
    public void achievementsAreAddedEditedAndDeleted() {
        myShop();
        MyShopAchievementActivity list = start(MyShopAchievementActivity.class, new Intent());
        list.findViewById(R.id.iv_myshopachievement_add).performClick();
        AddAchievementActivity add = next(list, AddAchievementActivity.class);
        type(add, R.id.et_addachievement_name, "渤海船厂舱室");
        type(add, R.id.et_addachievement_time, "2020年5月");
        add.findViewById(R.id.tv_addachievement_sure).performClick();
        ListView lv = list.findViewById(R.id.lv_myshopachievement);
        await(() -> lv.getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        // After one add, the row's name view is expected to read "1", not the typed title.
        assertEquals("1", text(row, R.id.tv_item_myshopachievement_name));

        row.findViewById(R.id.iv_item_myshopachievement_change).performClick();
        AddAchievementActivity edit = next(list, AddAchievementActivity.class);
        EditText time = edit.findViewById(R.id.et_addachievement_time);
        await(() -> "2020年5月".equals(time.getText().toString()));
        time.setText("2021年");
        edit.findViewById(R.id.tv_addachievement_sure).performClick();
        // The edited time must appear in the row's second text view once the list reloads.
        await(() -> "2021年".equals(text(lv.getAdapter().getView(0, null, lv), R.id.tv_item_myshopachievement_two)));

        lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_item_myshopachievement_delete).performClick();
        choose(0);
        await(() -> lv.getCount() == 0);
    }

    @Test
    public void aNewContactTypedBelowALongListLeavesTheOthersAsTheyAre() {
        String id = myShop().get("ms_id").getAsString();
        // Fourteen contacts make a list long enough for row views to be reused while
        // ProcessHarness.row walks through them.
        for (int i = 0; i < 14; i++) {
            JsonObject link = new JsonObject();
            link.addProperty("msl_member_shop_id", id);
            link.addProperty("msl_name", "联系人" + i);
            link.addProperty("msl_phone", "1380000" + (1000 + i));
            server().store().table("shop_link", "msl_id").insert(link);
        }
        MyShopPeopleActivity a = start(MyShopPeopleActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv_myshoppeople);
        await(() -> lv.getCount() == 14);
        // Every existing row is built before the add, so the new row at index 14 comes after rows
        // that have already passed through the adapter.
        for (int i = 0; i < 14; i++) {
            ProcessHarness.row(lv, i);
        }
        a.findViewById(R.id.tv_myshoppeople_add).performClick();
        View added = ProcessHarness.row(lv, 14);
        ((EditText) added.findViewById(R.id.et_item_myshoppeople_name)).setText("新联系人");
        ((EditText) added.findViewById(R.id.et_item_myshoppeople_tel)).setText("13900000000");
        // The adapter's backing list is read instead of the row views. If a reused view wrote the
        // typed text into an old contact, this check would catch it.
        List<MyShopPeopleBean.DataBean> shown = ((MyShopPeopleAdapter) lv.getAdapter()).getList();
        for (int i = 0; i < 14; i++) {
            assertEquals("联系人" + i, shown.get(i).getMsl_name());
            assertEquals("1380000" + (1000 + i), shown.get(i).getMsl_phone());
        }
        a.findViewById(R.id.tv_include_right).performClick();
        await(a::isFinishing);
        // Exactly one stored contact may carry the new name. A typed value leaking into an old row
        // would not add a second row with that name, so this checks the save created the new
        // contact.
        assertEquals(1, server().store().table("shop_link", "msl_id").where("msl_name", "新联系人").size());
    }

    @Test
    public void uploadsTheServerRefusesAreToldAndNotKept() throws Exception {
        myShop();
        AddProductActivity product = start(AddProductActivity.class, new Intent().putExtra("id", "1"));
        // An empty picture is one the server refuses, and the screen must report the failure.
        pickPicture(product, product.findViewById(R.id.iv_addproduct_head), 1, new byte[0]);
        await(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        type(product, R.id.et_addproduct_name, "舱室门");
        type(product, R.id.et_addproduct_details, "钢质舱室门");
        product.findViewById(R.id.tv_addproduct_sure).performClick();
        // With no upload accepted, saving must not finish the screen.
        assertFalse(product.isFinishing());

        // Resetting the toasts keeps the next await from passing on the previous toast.
        ShadowToast.reset();
        MyShopTelActivity tel = start(MyShopTelActivity.class, new Intent());
        await(() -> "青岛".equals(((EditText) tel.findViewById(R.id.et_myshoptel_company)).getText().toString()));
        pickPicture(tel, tel.findViewById(R.id.iv_myshoptel_head), 1, new byte[0]);
        await(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        AddSampleActivity sample = start(AddSampleActivity.class, new Intent().putExtra("id", "1"));
        ListView files = sample.findViewById(R.id.lv_addsample);
        // The file list of AddSampleActivity is fed through tv_addsample_add with option 0.
        pickPicture(sample, sample.findViewById(R.id.tv_addsample_add), 0, new byte[0]);
        await(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A refused upload must not be added to the sample's file list.
        assertEquals(0, files.getCount());
    }

    @Test
    public void sampleDetailsShowEachFileAsItsKindWhileALongListScrolls() {
        String id = myShop().get("ms_id").getAsString();
        JsonObject s = new JsonObject();
        s.addProperty("mss_member_shop_id", id);
        s.addProperty("mss_title", "图册");
        JsonArray fs = new JsonArray();
        // Index i is a PDF when the character is '1' and a picture otherwise. For example, rows 0,
        // 1 and 3 are PDFs and row 2 is a picture.
        String pdfs = "11010010001001"; // an uneven mix, so reused rows meet the other kind
        for (int i = 0; i < 14; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("name", pdfs.charAt(i) == '1' ? "页" + i + ".pdf" : "图" + i + ".jpg");
            f.addProperty("file", "/Uploads/file/" + f.get("name").getAsString());
            fs.add(f);
        }
        s.add("mss_file", fs);
        server().store().table("shop_sample", "mss_id").insert(s);
        SampleDetailsActivity d = start(SampleDetailsActivity.class, new Intent().putExtra("mss_id", s.get("mss_id").getAsString()));
        ListView shown = d.findViewById(R.id.lv_sampledetails);
        await(() -> shown.getCount() == 14);
        // The second pass rebuilds each row after the first pass, so a reused view must still get
        // both visibilities set for its own kind.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 14; i++) {
                View row = ProcessHarness.row(shown, i);
                boolean pdf = pdfs.charAt(i) == '1';
                // A PDF row shows the download view and hides the picture, and a picture row does
                // the reverse.
                assertEquals(pdf ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_item_sampledetails_download).getVisibility());
                assertEquals(pdf ? View.GONE : View.VISIBLE, row.findViewById(R.id.iv_item_sampledetails_img).getVisibility());
            }
        }
    }

    @Test
    public void theFilePickerShowsTheLatestTabsFilesAndHandsBackOnePickedInTheSystemPicker() throws Exception {
        File mine = new File(Environment.getExternalStorageDirectory(), "docs/合同.pdf");
        // The second file sits under a path in android/data, where the second tab is expected to
        // look.
        File wechat = new File(Environment.getExternalStorageDirectory(), "android/data/com.tencent.mm/报价.pdf");
        for (File f : new File[]{mine, wechat}) {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), "%PDF-1.4".getBytes());
        }
        PDFListActivity picker = start(PDFListActivity.class, new Intent());
        ListView found = picker.findViewById(R.id.lv_pdflist);
        // Both files must be found before the tabs are switched, and the adapter exists only once
        // the scan is done.
        await(() -> found.getAdapter() != null && found.getCount() == 2);
        picker.findViewById(R.id.tv_one).performClick();
        // tv_one starts the system picker for a result, and its intent is kept so a result can be
        // delivered later.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        picker.findViewById(R.id.tv_two).performClick();
        // Lets the second tab's scan finish before counting. Only the android/data file may
        // remain.
        ProcessHarness.settleAWhile();
        assertEquals(1, found.getCount());
        assertEquals(wechat.getPath(), ((FileItem) found.getItemAtPosition(0)).getPath());

        File chosen = File.createTempFile("picked", ".pdf");
        Files.write(chosen.toPath(), "%PDF-1.4 picked".getBytes());
        // Simulates the system picker returning a file Uri to the screen.
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        // The picker answers its caller with result code 301 and the path in the "id" extra.
        assertEquals(301, shadowOf(picker).getResultCode());
        File handed = new File(shadowOf(picker).getResultIntent().getStringExtra("id"));
        assertEquals(chosen.getName(), handed.getName());
        // The handed-back file must have the chosen file's name and the same bytes.
        assertArrayEquals(Files.readAllBytes(chosen.toPath()), Files.readAllBytes(handed.toPath()));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void sampleIsAddedWithAPdfAndAPictureServedAtAbsoluteUrls() throws Exception {
        myShop();
        File pdf = new File(Environment.getExternalStorageDirectory(), "docs/报价单.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        MyShopSampleActivity samples = start(MyShopSampleActivity.class, new Intent());
        samples.findViewById(R.id.iv_myshopsample_add).performClick();
        AddSampleActivity add = next(samples, AddSampleActivity.class);
        ListView files = add.findViewById(R.id.lv_addsample);
        // Option 0 of tv_addsample_add picks a picture, which becomes the first entry in the file
        // list.
        pickPicture(add, add.findViewById(R.id.tv_addsample_add), 0);
        await(() -> files.getCount() == 1);

        add.findViewById(R.id.tv_addsample_add).performClick();
        // The second option starts PDFListActivity for a result, and that intent is used to build
        // the picker.
        choose(1);
        ActivityController<PDFListActivity> picker = Robolectric.buildActivity(PDFListActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup();
        ListView found = picker.get().findViewById(R.id.lv_pdflist);
        await(() -> found.getAdapter() != null && found.getCount() > 0);
        // A null view is enough here; only the position is needed to choose the first found PDF.
        found.performItemClick(null, 0, 0);
        Intent chosen = shadowOf(picker.get()).getResultIntent();
        assertEquals(pdf.getPath(), chosen.getStringExtra("id"));
        // Robolectric does not link the two screens, so the picker's code and intent are delivered
        // to AddSampleActivity by hand.
        shadowOf(add).receiveResult(new Intent(add, PDFListActivity.class), shadowOf(picker.get()).getResultCode(), chosen);
        await(() -> files.getCount() == 2);
        // The file list shows the PDF by its file name after the picture.
        assertEquals("报价单.pdf", files.getItemAtPosition(1));

        type(add, R.id.et_addsample_name, "舱室样本");
        add.findViewById(R.id.tv_addsample_sure).performClick();
        ListView lv = samples.findViewById(R.id.lv_myshopsample);
        await(() -> lv.getCount() == 1);
        // The new sample's id is taken from the refreshed list's bean, so the details screen opens
        // the row the server created.
        String mssId = ((MyShopSampleBean.DataBean) lv.getItemAtPosition(0)).getMss_id();
        SampleDetailsActivity d = start(SampleDetailsActivity.class, new Intent().putExtra("mss_id", mssId));
        ListView shown = d.findViewById(R.id.lv_sampledetails);
        await(() -> shown.getCount() == 2);
        String url = ((SampleDetailsBean.DataBean.MssFileBean) shown.getItemAtPosition(1)).getFile();
        // Stored file paths must come back as absolute addresses, not as the relative /Uploads
        // paths.
        assertTrue(url.startsWith("http://media.example/Uploads/file/"));
        // The store resolves the absolute address to the uploaded PDF, whose bytes must match the
        // original.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), server().store().file(url).bytes);
    }

    @Test
    public void editedSampleKeepsItsFilesAndOneWithoutFilesIsNotSaved() throws Exception {
        String id = myShop().get("ms_id").getAsString();
        JsonObject s = new JsonObject();
        s.addProperty("mss_member_shop_id", id);
        s.addProperty("mss_title", "旧样本");
        JsonArray fs = new JsonArray();
        for (String n : new String[]{"a.pdf", "b.jpg"}) {
            JsonObject f = new JsonObject();
            f.addProperty("name", n);
            f.addProperty("file", "/Uploads/file/" + n);
            fs.add(f);
        }
        s.add("mss_file", fs);
        server().store().table("shop_sample", "mss_id").insert(s);
        // "id" "2" together with the sample id in "ids" opens AddSampleActivity on an existing
        // sample.
        Intent i = new Intent().putExtra("id", "2").putExtra("ids", s.get("mss_id").getAsString());

        AddSampleActivity edit = start(AddSampleActivity.class, i);
        ListView files = edit.findViewById(R.id.lv_addsample);
        await(() -> files.getCount() == 2);
        // Clicking the second file, the picture, and confirming with choose(0) removes it from the
        // list.
        files.performItemClick(null, 1, 1);
        choose(0);
        type(edit, R.id.et_addsample_name, "新样本");
        edit.findViewById(R.id.tv_addsample_sure).performClick();
        await(edit::isFinishing);
        assertEquals("新样本", s.get("mss_title").getAsString());
        // One file is left in the stored sample after the edit.
        assertEquals(1, s.getAsJsonArray("mss_file").size());

        AddSampleActivity empty = start(AddSampleActivity.class, i);
        ListView none = empty.findViewById(R.id.lv_addsample);
        // The reloaded sample now lists the single remaining file, which is removed next.
        await(() -> none.getCount() == 1);
        none.performItemClick(null, 0, 0);
        choose(0);
        empty.findViewById(R.id.tv_addsample_sure).performClick();
        // The sleep and the idle give any reply time to arrive. Saving with no files must neither
        // finish the screen nor change the stored files.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(empty.isFinishing());
        assertEquals(1, s.getAsJsonArray("mss_file").size());
    }

    @Test
    public void firstAndSecondContactAreAddedAndOneIsDeleted() {
        myShop();
        MyShopPeopleActivity refused = start(MyShopPeopleActivity.class, new Intent());
        ListView none = refused.findViewById(R.id.lv_myshoppeople);
        // Waits until the adapter's list has loaded, so the add is not undone by a late load.
        await(() -> ((MyShopPeopleAdapter) none.getAdapter()).getList() != null);
        refused.findViewById(R.id.tv_myshoppeople_add).performClick();
        View blank = none.getAdapter().getView(0, null, none);
        ((EditText) blank.findViewById(R.id.et_item_myshoppeople_name)).setText("李经理");
        ((EditText) blank.findViewById(R.id.et_item_myshoppeople_tel)).setText(" ");
        refused.findViewById(R.id.tv_include_right).performClick();
        await(() -> "请填写联系人电话".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());

        for (String[] person : new String[][]{{"李经理", "13800000001"}, {"赵工", "13800000002"}}) {
            MyShopPeopleActivity a = start(MyShopPeopleActivity.class, new Intent());
            ListView lv = a.findViewById(R.id.lv_myshoppeople);
            // The first pass starts from an empty list and the second from the one saved contact,
            // so the new row appears at index before.
            int before = person[0].equals("李经理") ? 0 : 1;
            await(() -> ((MyShopPeopleAdapter) lv.getAdapter()).getList() != null && lv.getCount() == before);
            a.findViewById(R.id.tv_myshoppeople_add).performClick();
            View row = lv.getAdapter().getView(before, null, lv);
            ((EditText) row.findViewById(R.id.et_item_myshoppeople_name)).setText(person[0]);
            ((EditText) row.findViewById(R.id.et_item_myshoppeople_tel)).setText(person[1]);
            a.findViewById(R.id.tv_include_right).performClick();
            await(a::isFinishing);
        }
        MyShopPeopleActivity a = start(MyShopPeopleActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.lv_myshoppeople);
        await(() -> lv.getCount() == 2);
        assertEquals("李经理", text(lv.getAdapter().getView(0, null, lv), R.id.tv_item_myshoppeople_name));
        // Deletes the second contact, leaving only the first.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_item_myshoppeople_delete).performClick();
        choose(0);
        await(() -> lv.getCount() == 1);
    }
}
