/*
 * Drives the project and order tracking screens against the test server and checks their effect in
 * the server's tables. Helpers create data the way the app does: addProject fills
 * AddProjectActivity and returns the newest project of the signed-in member, addOrder saves a node
 * list through SureOrderActivity, and start and startNext build screens from extras or from the
 * intent a screen just started. Assertions read the project, project_order and process tables
 * directly, rendering an order's nodes as name/auth/state strings. Each test first signs in a new
 * member, whose record me holds and whose projects myProjects filters.
 */
package com.ralsara.shipnet.activity;

import static android.os.Looper.getMainLooper;
import static com.ralsara.shipnet.ProcessHarness.typeInRow;
import static com.ralsara.shipnet.ServerHarness.await;
import static com.ralsara.shipnet.ServerHarness.newMember;
import static com.ralsara.shipnet.ServerHarness.server;
import static com.ralsara.shipnet.ServerHarness.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.ralsara.shipnet.ProcessHarness;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.AddVisitorAdapters;
import com.ralsara.shipnet.bean.MoreSupplierBean;
import com.ralsara.shipnet.bean.SupplierRightBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.Table;

@RunWith(RobolectricTestRunner.class)
public class ProjectTrackingTest {

    /**
     * Set before every test by signInAMember; its m_id scopes myProjects and its m_phone is the
     * number the supplier-side search matches.
     */
    private JsonObject me;

    @Before
    public void signInAMember() {
        me = signIn();
    }

    /**
     * Each call goes through server(), opening the named store table with the given key column.
     */
    private static Table table(String name, String id) {
        return server().store().table(name, id);
    }

    /**
     * Projects whose p_member_id is me's m_id; addProject takes the last row of this list as the
     * project it has just made.
     */
    private List<JsonObject> myProjects() {
        return table("project", "p_id").where("p_member_id", me.get("m_id").getAsString());
    }

    private static List<JsonObject> ordersOf(String projectId) {
        return table("project_order", "po_id").where("po_project_id", projectId);
    }

    /** The order's nodes: the shared node table also holds progress and money nodes. */
    private static List<JsonObject> orderNodes(String orderId) {
        List<JsonObject> list = table("process", "pop_id").where("pop_owner", orderId);
        list.removeIf(n -> !"order".equals(Store.str(n, "pop_kind")));
        return list;
    }

    /** The order's nodes as "name/auth/state". */
    private static List<String> nodes(String orderId) {
        List<String> list = new ArrayList<>();
        for (JsonObject n : orderNodes(orderId)) {
            // For example a node named 排产 with auth 1 and state 1 becomes "排产/1/1", so a whole
            // order can be checked with one list equality.
            list.add(Store.str(n, "pop_name") + "/" + Store.str(n, "pop_auth") + "/" + Store.str(n, "pop_state"));
        }
        return list;
    }

    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as key, value pairs, so start(X, "id", "1") puts the extra id = "1"; an odd
        // count would throw ArrayIndexOutOfBoundsException on the unpaired last key.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        // Robolectric hands each started intent out once, so a started screen can be followed only
        // once; the class check fails at once if something else was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static View row(ListView list, int i) {
        // Idling lets the list lay out its rows first; getChildAt counts visible children, so only
        // rows on screen can be reached this way.
        shadowOf(getMainLooper()).idle();
        return list.getChildAt(i);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Makes a project through AddProjectActivity (filling in company and phone when given); returns its p_id. */
    private String addProject(String name, String company, String tel) {
        // When the member already has a project the screen fills company and phone from the
        // server, so the test waits for the phone field before typing, keeping that late fill from
        // overwriting the typed values.
        boolean hadOne = !myProjects().isEmpty();
        AddProjectActivity a = start(AddProjectActivity.class);
        if (hadOne) {
            await(() -> text(a, R.id.et_addproject_tel).length() > 0);
        }
        View root = a.getWindow().getDecorView();
        type(root, R.id.et_addproject_name, name);
        // With a null company both fields are left as the screen shows them, empty for a first
        // project or pre-filled otherwise.
        if (company != null) {
            type(root, R.id.et_addproject_company, company);
            type(root, R.id.et_addproject_tel, tel);
        }
        a.findViewById(R.id.tv_addproject_sure).performClick();
        // The screen finishes after the server's reply, and only then is the new project in the
        // table.
        await(a::isFinishing);
        return Store.str(myProjects().get(myProjects().size() - 1), "p_id");
    }

    /** Saves an order with these nodes through SureOrderActivity, as AddProjectOrderActivity starts it; its po_id. */
    private static String addOrder(String projectId, String title, String nodesJson) {
        // The nodes travel as a JSON array in the "text" extra, each object with a name and an
        // auth, as in the copy test below.
        SureOrderActivity a = start(SureOrderActivity.class, "id", projectId, "title", title, "text", nodesJson);
        a.findViewById(R.id.tv_sureorder_sure).performClick();
        await(a::isFinishing);
        List<JsonObject> orders = ordersOf(projectId);
        // The project's newest order is taken as the one just saved.
        return Store.str(orders.get(orders.size() - 1), "po_id");
    }

    @Test
    public void newProjectIsSavedAndTheNextOneStartsWithItsCompanyAndPhone() {
        String id = addProject("一号船", "远洋船厂", "13900000001");
        JsonObject p = table("project", "p_id").get(id);
        // The project name is stored in p_args1 and the company in p_args2.
        assertEquals("一号船", Store.str(p, "p_args1"));
        assertEquals("远洋船厂", Store.str(p, "p_args2"));

        // The second visit must show the first project's company and phone once the asynchronous
        // fill arrives.
        AddProjectActivity next = start(AddProjectActivity.class);
        await(() -> text(next, R.id.et_addproject_tel).length() > 0);
        assertEquals("远洋船厂", text(next, R.id.et_addproject_company));
        assertEquals("13900000001", text(next, R.id.et_addproject_tel));
    }

    @Test
    public void orderNodesAreEditedPreviewedAndSavedAfterTheTwoFixedNodes() {
        String projectId = addProject("二号船", "船厂", "13900000002");
        AddProjectOrderActivity edit = start(AddProjectOrderActivity.class, "id", projectId);
        ListView list = edit.findViewById(R.id.lv_addprojectorder);
        // The editor's rows are only the editable nodes; the two fixed nodes 创建子项目 and 邀请供应商 are
        // added ahead of them on save.
        type(edit.getWindow().getDecorView(), R.id.et_addprojectorder_name, "主机");
        type(row(list, 0), R.id.et_item_addorder_text, "排产");
        // After this delete the following row moves up, so index 1 now holds 发票 and the next tap
        // on the same index changes its party.
        row(list, 1).findViewById(R.id.iv_item_addorder_delete).performClick();   // 完工验收
        row(list, 1).findViewById(R.id.tv_item_addorder_two).performClick();      // 发票 by party B
        // The first tap appends an empty row; the second is refused with a toast because that last
        // row has no name yet.
        edit.findViewById(R.id.tv_addprojectorder_add).performClick();
        edit.findViewById(R.id.tv_addprojectorder_add).performClick();
        assertEquals("请输入上个节点名称", ShadowToast.getTextOfLatestToast());
        type(row(list, 3), R.id.et_item_addorder_text, "交船");
        // Rows are numbered from 3 because the two fixed nodes come first, so row index 3 shows 6.
        assertEquals("6", ((TextView) row(list, 3).findViewById(R.id.tv_item_addorder_num)).getText().toString());
        edit.findViewById(R.id.tv_addprojectorder_sure).performClick();

        SureOrderActivity preview = startNext(edit, SureOrderActivity.class);
        assertEquals("主机", text(preview, R.id.tv_sureorder_name));
        ListView shown = preview.findViewById(R.id.lv_sureorder);
        // The preview lists all six nodes with the fixed ones included, so row 1 is 邀请供应商 and row
        // 3 is 发票, shown as 乙 for party B.
        assertEquals(6, shown.getCount());
        assertEquals("邀请供应商", ((TextView) row(shown, 1).findViewById(R.id.tv_item_sureorder_text)).getText());
        assertEquals("乙", ((TextView) row(shown, 3).findViewById(R.id.tv_item_sureorder_auth)).getText());
        preview.findViewById(R.id.tv_sureorder_sure).performClick();
        await(preview::isFinishing);
        // Idling runs posted main-thread work, so the editor's close that follows the preview's
        // save has happened before it is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(edit.isFinishing());   // ADDPROJECTORDER closes the editor

        String orderId = Store.str(ordersOf(projectId).get(0), "po_id");
        // The first fixed node is saved with state 3 and every other node with state 1; auth 2
        // marks 发票, the node moved to party B.
        assertEquals(List.of("创建子项目/1/3", "邀请供应商/1/1", "排产/1/1", "发票/2/1", "尾款/1/1", "交船/1/1"),
                nodes(orderId));
    }

    @Test
    public void eachNodeOfALongOrderKeepsTheNameTypedIntoIt() {
        // Project id "1" is never created here; only the extra handed to the preview is read and
        // nothing is saved.
        AddProjectOrderActivity edit = start(AddProjectOrderActivity.class, "id", "1");
        ListView list = edit.findViewById(R.id.lv_addprojectorder);
        type(edit.getWindow().getDecorView(), R.id.et_addprojectorder_name, "主机");
        // The editor starts with these four nodes, and ten added rows bring it to fourteen, each
        // of whose names must reach the preview in order.
        List<String> names = new ArrayList<>(List.of("生产进度", "完工验收", "发票", "尾款"));
        for (int i = 4; i < 14; i++) {
            edit.findViewById(R.id.tv_addprojectorder_add).performClick();
            typeInRow(list, i, "节点" + i);
            names.add("节点" + i);
        }
        ProcessHarness.row(list, 0);
        edit.findViewById(R.id.tv_addprojectorder_sure).performClick();
        List<String> sent = new ArrayList<>();
        // The preview's "text" extra is parsed as the JSON node array and only the names are
        // compared.
        for (JsonElement node : JsonParser.parseString(startNext(edit, SureOrderActivity.class)
                .getIntent().getStringExtra("text")).getAsJsonArray()) {
            sent.add(node.getAsJsonObject().get("name").getAsString());
        }
        assertEquals(names, sent);
    }

    @Test
    public void copyingTakesTheLastOrdersNodesAndNeedsATitle() {
        String projectId = addProject("三号船", "船厂", "13900000003");
        // The source order has two nodes, the first assigned to party B.
        addOrder(projectId, "舵机", "[{\"name\":\"设计\",\"auth\":\"2\"},{\"name\":\"验收\",\"auth\":\"1\"}]");

        SureOrdersActivity copy = start(SureOrdersActivity.class, "id", projectId);
        ListView list = copy.findViewById(R.id.lv_sureorder);
        // The copy screen must show the two nodes of the project's existing order, numbered from 3
        // as in the editor, with 设计 shown as 乙.
        await(() -> list.getCount() == 2);
        assertEquals("3", ((TextView) row(list, 0).findViewById(R.id.tv_item_sureorder_num)).getText());
        assertEquals("乙", ((TextView) row(list, 0).findViewById(R.id.tv_item_sureorder_auth)).getText());
        // Saving without a title is refused with an immediate toast.
        copy.findViewById(R.id.tv_sureorder_sure).performClick();
        assertEquals("请添加名称", ShadowToast.getTextOfLatestToast());
        type(copy.getWindow().getDecorView(), R.id.tv_sureorder_name, "锚机");
        copy.findViewById(R.id.tv_sureorder_sure).performClick();
        await(copy::isFinishing);

        // The copy is the project's second order, index 1, and gets the same two fixed nodes ahead
        // of the copied ones.
        assertEquals(List.of("创建子项目/1/3", "邀请供应商/1/1", "设计/2/1", "验收/1/1"),
                nodes(Store.str(ordersOf(projectId).get(1), "po_id")));
    }

    @Test
    public void orderDetailsShowTheNodesStateAndDescriptions() {
        // An order saved with an empty node list has only the two fixed nodes, the first saved
        // with state 3.
        String orderId = addOrder(addProject("四号船", "船厂", "13900000004"), "泵", "[]");
        // The details screen is keyed by a process node id, not an order id; the test relies on
        // the order's second node having id first + 1.
        int first = Integer.parseInt(Store.str(orderNodes(orderId).get(0), "pop_id"));
        JsonObject description = new JsonObject();
        // A description row links to a node through popd_project_order_process_id and carries its
        // text in popd_args1.
        description.addProperty("popd_project_order_process_id", String.valueOf(first));
        description.addProperty("popd_args1", "已排产");
        table("project_order_description", "popd_id").insert(description);
        // The id extra is put as an int here, unlike the string extras used by start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("id", first);
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // The first node, state 3, shows 完成 with its description; the second, state 1 and without
        // descriptions, shows 无 and an empty list.
        await(() -> text(a, R.id.tv_orderdetails_state).equals("完成"));
        ListView list = a.findViewById(R.id.lv_orderdetails);
        assertEquals("已排产", ((TextView) row(list, 0).findViewById(R.id.tv_item_productionstatus_text)).getText());

        Intent second = new Intent(intent).putExtra("id", first + 1);
        OrderDetailsActivity b = Robolectric.buildActivity(OrderDetailsActivity.class, second).setup().get();
        await(() -> text(b, R.id.tv_orderdetails_state).equals("无"));
        assertEquals(0, ((ListView) b.findViewById(R.id.lv_orderdetails)).getCount());
    }

    @Test
    public void choosingASupplierContactSetsTheOrdersShopAndContactAndTellsThem() {
        String orderId = addOrder(addProject("五号船", "甲方船厂", "13900000005"), "锅炉", "[]");
        JsonObject contact = newMember();
        // The shop belongs to the new member and has its own contact name 王经理 and phone, with
        // ms_state "1".
        JsonObject shop = new JsonObject();
        shop.addProperty("ms_member_id", contact.get("m_id").getAsString());
        shop.addProperty("ms_company", "乙方配套");
        shop.addProperty("ms_name", "王经理");
        shop.addProperty("ms_tel", "13911110000");
        shop.addProperty("ms_state", "1");
        String shopId = Store.str(server().store().shops().insert(shop), "ms_id");
        JsonObject link = new JsonObject();   // a contact added in MyShopPeopleActivity
        link.addProperty("msl_member_shop_id", shopId);
        link.addProperty("msl_name", "李工");
        link.addProperty("msl_phone", contact.get("m_phone").getAsString());
        // The contact list therefore has two rows: the shop's own contact first and the linked
        // contact 李工 second.
        table("shop_link", "msl_id").insert(link);

        SupplierTelActivity a = start(SupplierTelActivity.class, "id", shopId, "ids", orderId);
        ListView list = a.findViewById(R.id.lv_supplierstel);
        await(() -> list.getCount() == 2);
        assertEquals("王经理", ((TextView) row(list, 0).findViewById(R.id.tv_item_suppliertel_name)).getText());
        // Pressing the right button before choosing anyone is refused with a toast.
        a.findViewById(R.id.tv_include_right).performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        // Choosing the linked contact makes the order take its phone and name rather than the
        // shop's own contact.
        list.performItemClick(row(list, 1), 1, 1);
        a.findViewById(R.id.tv_include_right).performClick();
        confirm();
        await(a::isFinishing);

        JsonObject order = table("project_order", "po_id").get(orderId);
        // After confirming, the order records the shop and contact, the invite node moves to state
        // 3, and the contact member gets exactly one message.
        assertEquals(shopId, Store.str(order, "po_member_shop_id"));
        assertEquals(contact.get("m_phone").getAsString(), Store.str(order, "po_link_phone"));
        assertEquals("李工", Store.str(order, "po_link_name"));
        assertEquals("邀请供应商/1/3", nodes(orderId).get(1));
        assertEquals(1, server().store().messages().where("mm_member_id", contact.get("m_id").getAsString()).size());
    }

    @Test
    public void searchFindsTheOrdersWhoseSupplierContactHasMyPhone() {
        String projectId = addProject("六号船", "甲方船厂", "13900000006");
        // Both order titles contain 甲板, so only the link phone tells the two orders apart.
        String mine = addOrder(projectId, "甲板机械", "[]");
        String other = addOrder(projectId, "甲板涂装", "[]");
        String phone = me.get("m_phone").getAsString();
        table("project_order", "po_id").set(mine, "po_link_phone", phone);
        table("project_order", "po_id").set(other, "po_link_phone", "13911112222");
        // The signed-in phone is also stored under the "tel" preference, which the search with
        // state "2" is run with.
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "tel", phone);

        OrderSearchActivity a = start(OrderSearchActivity.class, "state", "2");
        EditText search = a.findViewById(R.id.et_search);
        search.setText("甲板");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView list = a.findViewById(R.id.lv_search);
        // The wait is for any rows, and the count is asserted afterwards, so a second match fails
        // the test instead of being waited out.
        await(() -> list.getAdapter() != null && list.getCount() > 0);
        assertEquals(1, list.getCount());
        View found = row(list, 0);
        // The row shows the order title in the num field and the project's company in the name
        // field.
        assertEquals("甲板机械", ((TextView) found.findViewById(R.id.tv_item_projectorder_num)).getText());
        assertEquals("甲方船厂", ((TextView) found.findViewById(R.id.tv_item_projectorder_name)).getText());
    }

    @Test
    public void chosenProjectsAndOrdersAreDeleted() {
        // Only the kept project has a company; 八号船 and 九号船 are made without one.
        String keep = addProject("七号船", "船厂", "13900000007");
        addProject("八号船", null, null);
        String gone = addProject("九号船", null, null);
        String order = addOrder(gone, "绞车", "[]");
        String one = addOrder(keep, "缆车", "[]");
        String two = addOrder(keep, "吊车", "[]");

        // With id "2" the screen lists the orders of the project given in ids; with id "1" below
        // it lists the member's projects.
        DeleteProjectOrOrderActivity orders = start(DeleteProjectOrOrderActivity.class, "id", "2", "ids", keep);
        ListView list = orders.findViewById(R.id.lv_deleteprojectororer);
        await(() -> list.getCount() == 2);
        // One tap on the header selector marks every row, and both of the kept project's orders
        // are then deleted.
        orders.findViewById(R.id.iv_deleteprojectororer_select).performClick();
        orders.findViewById(R.id.tv_deleteprojectororer_delete).performClick();
        confirm();
        await(() -> list.getCount() == 0);
        assertTrue(ordersOf(keep).isEmpty());
        assertNull(table("project_order", "po_id").get(one));
        assertNull(table("project_order", "po_id").get(two));

        DeleteProjectOrOrderActivity projects = start(DeleteProjectOrOrderActivity.class, "id", "1");
        ListView rows = projects.findViewById(R.id.lv_deleteprojectororer);
        // Three projects are listed newest first, so row 0 is 九号船 and row 1 is 八号船.
        await(() -> rows.getCount() == 3);
        View ninth = row(rows, 0);
        View eighth = row(rows, 1);
        ninth.findViewById(R.id.iv_item_deleteprojectororder_selete).performClick();
        eighth.findViewById(R.id.iv_item_deleteprojectororder_selete).performClick();
        projects.findViewById(R.id.tv_deleteprojectororer_delete).performClick();
        confirm();
        await(() -> rows.getCount() == 1);   // the list reloads after the delete's answer, so none is left to come
        assertEquals(1, myProjects().size());
        assertEquals(keep, Store.str(myProjects().get(0), "p_id"));
        // Deleting 九号船 must also remove the nodes of its order 绞车.
        assertTrue(nodes(order).isEmpty());
    }

    @Test
    public void visitorsOfAProjectAndOfAnOrderAreShownAndAdded() {
        String projectId = addProject("十号船", "船厂", "13900000010");
        String orderId = addOrder(projectId, "舱盖", "[]");
        JsonObject visitor = newMember();

        // The screen lists the member's projects, and tapping the only one opens
        // AddVisitorActivity for it.
        ProjectVisitorActivity projects = start(ProjectVisitorActivity.class);
        ListView list = projects.findViewById(R.id.lv_projectvisitor);
        await(() -> list.getCount() == 1);
        list.performItemClick(row(list, 0), 0, 0);
        addVisitor(startNext(projects, AddVisitorActivity.class), visitor);
        // The chosen visitor's m_id is stored in the project's p_show.
        assertEquals(visitor.get("m_id").getAsString(), Store.str(table("project", "p_id").get(projectId), "p_show"));

        OrderVisitorActivity orders = start(OrderVisitorActivity.class, "id", projectId);
        ListView orderList = orders.findViewById(R.id.lv_projectvisitor);
        await(() -> orderList.getCount() == 1);
        orderList.performItemClick(row(orderList, 0), 0, 0);
        AddVisitorActivity orderVisitors = startNext(orders, AddVisitorActivity.class);
        // Started from the order list, the visitor screen carries the order id, and the visitor
        // lands in po_show.
        assertEquals(orderId, orderVisitors.getIntent().getStringExtra("id"));
        addVisitor(orderVisitors, visitor);
        assertEquals(visitor.get("m_id").getAsString(), Store.str(table("project_order", "po_id").get(orderId), "po_show"));
    }

    /** Adds the member through AddPeopleActivity's answer (ids, as it returns them, may repeat) and sees them listed. */
    private static void addVisitor(AddVisitorActivity a, JsonObject visitor) {
        ListView list = a.findViewById(R.id.lv_addvisitor);
        // The adapter's list stays null until the current visitors have loaded; waiting avoids
        // racing the result delivered below.
        await(() -> ((AddVisitorAdapters) list.getAdapter()).getLists() != null);
        a.findViewById(R.id.tv_include_right).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(AddPeopleActivity.class.getName(), pick.getComponent().getClassName());
        // No visitors yet, so the picker opens with an empty preselection list.
        assertTrue(pick.getStringArrayListExtra("list").isEmpty());
        String mid = visitor.get("m_id").getAsString();
        // The picker's answer uses result code 1 and a JSON array of ids in the "id" extra; the id
        // is sent twice and the list must still show only one row.
        shadowOf(a).receiveResult(pick, 1, new Intent().putExtra("id", "[\"" + mid + "\",\"" + mid + "\"]"));
        await(() -> list.getCount() == 1);
        assertEquals(visitor.get("m_phone").getAsString(),
                ((TextView) row(list, 0).findViewById(R.id.tv_item_frag_tel_three)).getText());
    }

    @Test
    public void aSupplierIsInvitedThroughACategoryAndItsContactOrFromTheFavourites() {
        String orderId = addOrder(addProject("十一号船", "甲方船厂", "13900000011"), "舵桨", "[]");
        InviteSuppliersActivity invite = start(InviteSuppliersActivity.class, "id", orderId);
        ListView categories = invite.findViewById(R.id.lv_invitesupplier_right);
        await(() -> categories.getCount() > 0);
        // The first category's s2 id is read from the loaded list so that the new shop can be
        // placed in it.
        String s2 = ((SupplierRightBean.DataBean) categories.getAdapter().getItem(0)).getS2_id();
        JsonObject shop = new JsonObject();
        shop.addProperty("ms_member_id", newMember().get("m_id").getAsString());
        shop.addProperty("ms_stype_id", s2);
        shop.addProperty("ms_company", "受邀配套");
        shop.addProperty("ms_name", "赵工");
        shop.addProperty("ms_tel", "13922223333");
        shop.addProperty("ms_state", "1");
        String shopId = Store.str(server().store().shops().insert(shop), "ms_id");

        // The favourites button must start CollectorActivity with the order id in "ids"; the test
        // checks that intent without following it.
        invite.findViewById(R.id.iv_invitesupplier_shoucang).performClick();
        Intent favourites = shadowOf(invite).getNextStartedActivity();
        assertEquals(CollectorActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals(orderId, favourites.getStringExtra("ids"));
        categories.performItemClick(row(categories, 0), 0, 0);
        MoreSupplierActivity shops = startNext(invite, MoreSupplierActivity.class);
        ListView list = shops.findViewById(R.id.lv_moresupplier);
        await(() -> list.getCount() > 0);
        int mine = 0;
        // Other shops may share the category, so the new shop's row is found by its ms_id; if it
        // were missing, getItem would run past the end and throw.
        while (!shopId.equals(((MoreSupplierBean.DataBean) list.getAdapter().getItem(mine)).getMs_id())) {
            mine++;
        }
        list.performItemClick(null, mine, mine);
        SupplierTelActivity tel = startNext(shops, SupplierTelActivity.class);
        ListView contacts = tel.findViewById(R.id.lv_supplierstel);
        // The shop has no linked contacts, so only its own contact is listed.
        await(() -> contacts.getCount() == 1);
        contacts.performItemClick(row(contacts, 0), 0, 0);
        tel.findViewById(R.id.tv_include_right).performClick();
        confirm();
        await(tel::isFinishing);
        // Idling delivers the close that follows the invitation to the category and shop list
        // screens as well.
        shadowOf(getMainLooper()).idle();
        assertTrue(invite.isFinishing() && shops.isFinishing());   // ORDERUPDATESS
        assertEquals(shopId, Store.str(table("project_order", "po_id").get(orderId), "po_member_shop_id"));
    }
}
