/*
 * Creates a progress record. It holds a named job with a contact name and phone, a set of chosen
 * people, and an ordered list of node names edited through AddBProgressAdapter, seeded with four
 * default nodes. A new node can be appended only when the last node has text, and confirm requires
 * a name, a people pick and a filled last node. People are picked on AddPeopleActivity, and its
 * id, name and phone results are parsed into lists, a display string and a comma-joined phone
 * string. Confirm posts everything with the nodes joined by commas, and success broadcasts
 * SUREBPROGRESS, the action this screen's own receiver answers by finishing.
 */
package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.AddBProgressAdapter;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 新增进度
 */
public class AddBprogressActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv, addTv, peopleTv, sureTv, copyTv;
    private ImageView backIv;
    private EditText companyEt, peopleEt, telEt, nameEt;
    private ListView listView;
    private AddBProgressAdapter adapter;
    /**
     * Seed list handed to the adapter; later code reads and grows the adapter's list through
     * getList instead.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Registered in initData and unregistered in onDestroy, so those two calls must stay paired.
     */
    private SureBProgreeReceiver receiver;
    private String phone = "";
    private String name = "";
    private String id = "";
    private List<String> phoneL = new ArrayList<>();
    private List<String> nameL = new ArrayList<>();
    private List<String> idL = new ArrayList<>();

    @Override
    protected int setLayout() {
        // Makes the window pan instead of resizing when the soft keyboard shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_addbprogress;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        companyEt = (EditText) findViewById(R.id.et_addbprogress_company);
        peopleEt = (EditText) findViewById(R.id.et_addbprogress_people);
        telEt = (EditText) findViewById(R.id.et_addbprogress_tel);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        listView = (ListView) findViewById(R.id.lv_addbprogress);
        addTv = (TextView) findViewById(R.id.tv_addbprogress_add);
        nameEt = (EditText) findViewById(R.id.et_addbprogress_name);
        peopleTv = (TextView) findViewById(R.id.tv_addbprogress_people);
        sureTv = (TextView) findViewById(R.id.tv_addbprogress_sure);
        copyTv = (TextView) findViewById(R.id.tv_addbprogress_copy);
    }

    @Override
    protected void initData() {
        titleTv.setText("新建");
        list.clear();
        list.add("合同");
        list.add("进度");
        list.add("验收");
        list.add("合格交付");
        adapter = new AddBProgressAdapter(this);
        listView.setAdapter(adapter);
        // From here on the nodes shown are the adapter's list, which the add and confirm paths
        // read back through getList.
        adapter.setList(list);
        companyEt.setText(SharedPreferenceUtil.getSharedStringData(this, "company"));
        // Listens for SUREBPROGRESS, the same action sureOrder broadcasts; any broadcast of that
        // action closes this screen.
        receiver = new SureBProgreeReceiver();
        IntentFilter filter = new IntentFilter("SUREBPROGRESS");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        peopleTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        copyTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_addbprogress_add:
                // A blank node is appended only when the last node has text, so each tap adds at
                // most one blank node; an empty list gets a single blank node instead.
                if (adapter.getList().size() > 0) {
                    if (!TextUtils.isEmpty(adapter.getList().get(adapter.getList().size() - 1))) {
                        adapter.getList().add("");
                        adapter.setList(adapter.getList());
                    } else {
                        Toast.makeText(this, "请输入上个节点名称", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // This list is the field: the local list in the next case is declared later in
                    // the switch block, so it is not in scope here.
                    list.clear();
                    list.add("");
                    adapter.setList(list);
                }
                break;
            case R.id.tv_addbprogress_people:
                Intent intent = new Intent(this, AddPeopleActivity.class);
                intent.putExtra("id", "2");
                // Copies idL into a new ArrayList because putStringArrayListExtra takes an
                // ArrayList, and idL may be the fixed-size list returned by Arrays.asList.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < idL.size(); i++) {
                    list.add(idL.get(i));
                }
                intent.putStringArrayListExtra("list", list);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_addbprogress_sure:
                // Checks run in order: first the name and the people pick, then that at least one
                // node exists and that the last node has text. Earlier nodes are not checked here.
                if (TextUtils.isEmpty(nameEt.getText())
                        || peopleTv.getText().toString().equals("+选择甲方人")) {
                    Toast.makeText(this, "请填写全部信息", Toast.LENGTH_SHORT).show();
                } else {
                    if (adapter.getList().size() > 0) {
                        if (!TextUtils.isEmpty(adapter.getList().get(adapter.getList().size() - 1))) {
                            sureOrder();
                        } else {
                            Toast.makeText(this, "请填写全部信息", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "节点不能为空", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.tv_addbprogress_copy:
                startActivity(new Intent(this, CopyBProgressActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 1 is handled; any other result leaves the previous pick
        // in place.
        if (requestCode == 1 && resultCode == 1) {
            id = "";
            id = data.getStringExtra("id");
            // Expects the extra wrapped in one leading and one trailing character: ["5","9"]
            // becomes 5,9 and splits into [5, 9].
            id = id.substring(1, id.length() - 1);
            id = id.replace("\"", "");
            idL = stringToList(id);
            id = "";
            for (int i = 0; i < idL.size(); i++) {
                if (i == 0) {
                    id = idL.get(i) + "、";
                } else if (i == idL.size() - 1) {
                    id = id + idL.get(i);
                } else {
                    id = id + idL.get(i) + "、";
                }
            }

            name = "";
            name = data.getStringExtra("name");
            name = name.substring(1, name.length() - 1);
            name = name.replace("\"", "");
            nameL = stringToList(name);
            name = "";
            for (int i = 0; i < nameL.size(); i++) {
                // A lone name skips the i == 0 branch and lands in the last-item branch, so [A]
                // shows as A and [A, B] shows as A、B.
                if (i == 0 && nameL.size() > 1) {
                    name = nameL.get(i) + "、";
                } else if (i == nameL.size() - 1) {
                    name = name + nameL.get(i);
                } else {
                    name = name + nameL.get(i) + "、";
                }
            }
            peopleTv.setText(name);

            phone = "";
            phone = data.getStringExtra("phone");
            phone = phone.substring(1, phone.length() - 1);
            phone = phone.replace("\"", "");
            phoneL = stringToList(phone);
            phone = "";
            // Rebuilds a comma list: [138, 139] gives 138,139, and a single entry gives that entry
            // alone.
            for (int i = 0; i < phoneL.size(); i++) {
                if (i == 0) {
                    if (i != phoneL.size() - 1) {
                        phone = phoneL.get(i) + ",";
                    } else {
                        phone = phoneL.get(i);
                    }

                } else if (i == phoneL.size() - 1) {
                    phone = phone + phoneL.get(i);
                } else {
                    phone = phone + phoneL.get(i) + ",";
                }
            }
        }
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the split array, so callers cannot add to
     * or remove from it.
     */
    private List<String> stringToList(String string) {
        return Arrays.asList(string.split(","));
    }

    class SureBProgreeReceiver extends BroadcastReceiver {

        /**
         * Finishes this screen on any SUREBPROGRESS broadcast, whatever its sender.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    private void sureOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("s_member_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        map.put("s_link_name", peopleEt.getText().toString());
        map.put("s_link_phone", telEt.getText().toString());
        map.put("s_name", nameEt.getText().toString());
        map.put("s_args", phone);
        // Joins the nodes with commas in list order; the four default nodes give 合同,进度,验收,合格交付.
        String process = "";
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (i == 0) {
                process = adapter.getList().get(i) + ",";
            } else if (i == adapter.getList().size() - 1) {
                process = process + adapter.getList().get(i);
            } else {
                process = process + adapter.getList().get(i) + ",";
            }
        }
        map.put("s_process", process);
        // Hands the finished map to the inherited log helper before the request is sent.
        log(map);

        // onError is empty, so a failed request leaves the screen open with its inputs intact.
        NetworkUtil.getInstance().postRequest(this, "http://app.host.example/App/Speed/create", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean responseInfo) {
                // The broadcast goes out before finish, and its action is the one this screen's
                // receiver listens for.
                sendBroadcast(new Intent("SUREBPROGRESS"));
                finish();
            }

            @Override
            public void onError(String error, int errorNo) {
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; unregisterReceiver throws for a receiver that
        // was never registered, so both calls must run on this instance.
        unregisterReceiver(receiver);
    }
}
