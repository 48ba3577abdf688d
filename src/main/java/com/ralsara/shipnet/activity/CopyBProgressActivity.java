/*
 * Builds a new progress template from the member's most recent one. The previous step list is
 * loaded into the adapter, and the user names the template, picks people in AddPeopleActivity and
 * confirms. Picked people come back as bracketed, quoted lists, which onActivityResult turns into
 * idL, nameL and phoneL plus joined strings. The joined name is shown, the joined phones are sent,
 * and idL is passed back as the preselection the next time people are picked. sureOrder posts
 * company, name, phones and the comma-joined steps, then broadcasts SUREBPROGRESS and closes.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.CopyBProgressAdapter;
import com.ralsara.shipnet.bean.CopyBBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CopyBProgressActivity extends BaseActivity implements View.OnClickListener {
    private EditText companyTv;
    private CopyBProgressAdapter adapter;
    private ListView listView;
    private EditText nameEt;
    private TextView peopleTv;
    /**
     * Comma-joined phone numbers of the chosen people, sent as s_args; it stays empty until people
     * are picked.
     */
    private String phone = "";
    private String name = "";
    private String id = "";
    /**
     * Filled by stringToList, so these are fixed-size Arrays.asList views, not ArrayLists.
     */
    private List<String> phoneL = new ArrayList<>();
    private List<String> nameL = new ArrayList<>();
    private List<String> idL = new ArrayList<>();
    private TextView sureTv;
    private TextView titleTv;
    private ImageView backIv;

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.tv_include_title);
        companyTv = findViewById(R.id.tv_addbprogress_company);
        backIv = findViewById(R.id.iv_include_back);
        listView = findViewById(R.id.lv_addbprogress);
        nameEt = findViewById(R.id.et_addbprogress_name);
        peopleTv = findViewById(R.id.tv_addbprogress_people);
        sureTv = findViewById(R.id.tv_addbprogress_sure);
    }

    @Override
    protected void initData() {
        titleTv.setText("查看模板");
        companyTv.setText(SharedPreferenceUtil.getSharedStringData(this, "company"));
        adapter = new CopyBProgressAdapter(this);
        listView.setAdapter(adapter);
        getData();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_copybprogress;
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        peopleTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addbprogress_people:
                Intent intent = new Intent(CopyBProgressActivity.this, AddPeopleActivity.class);
                intent.putExtra("id", "2");
                // Copied into a new ArrayList because putStringArrayListExtra accepts only
                // ArrayList, and idL is an Arrays.asList view.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < idL.size(); i++) {
                    list.add(idL.get(i));
                }
                intent.putStringArrayListExtra("list", list);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_addbprogress_sure:
                if (!TextUtils.isEmpty(nameEt.getText())) {
                    // Requires at least one step but checks only the last step for text, so
                    // earlier steps may still be blank.
                    if (adapter.getCount() > 0 && !TextUtils.isEmpty(adapter.getList().get(adapter.getList().size() - 1))) {
                        sureOrder();
                    } else {
                        Toast.makeText(CopyBProgressActivity.this, "请填写全部信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CopyBProgressActivity.this, "请填写全部信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_include_back:
                finish();
                break;
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("memberid", SharedPreferenceUtil.getSharedStringData(CopyBProgressActivity.this, "mid"));
        NetworkUtil.getInstance().postRequest(CopyBProgressActivity.this, "http://app.backend.example/App/Speed/last", map, new NetworkUtil.RequestCallBack<CopyBBean>() {
            @Override
            public void onResponse(CopyBBean cb) {
                adapter.setList(cb.getData());
            }

            @Override
            public void onError(String msg, int flag) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    //成员id
                    this.id = "";
                    String ids = data.getStringExtra("id");
                    // The extra is expected in the form ["12","34"]. Cutting the first and last
                    // characters and removing the quotes gives 12,34, which splits to [12, 34]. A
                    // null extra, or one shorter than two characters, makes this line throw.
                    this.id = ids.substring(1, ids.length() - 1);
                    idL = stringToList(id.replace("\"", ""));
                    id = "";
                    // Puts 、 after every entry but the last. The first branch is tested before the
                    // last-entry branch, though, so a single id still gets a trailing 、: [12]
                    // gives 12、, while [12, 34] gives 12、34.
                    for (int i = 0; i < idL.size(); i++) {
                        if (i == 0) {
                            id += idL.get(i) + "、";
                        } else if (i == idL.size() - 1) {
                            id += idL.get(i);
                        } else {
                            id += idL.get(i) + "、";
                        }
                    }

                    //成员name
                    this.name = "";
                    String names = data.getStringExtra("name");
                    this.name = names.substring(1, names.length() - 1);
                    nameL = stringToList(name.replace("\"", ""));
                    name = "";
                    for (int i = 0; i < nameL.size(); i++) {
                        // Unlike the id and phone loops, this first branch requires more than one
                        // name, so a single name is shown with no trailing separator.
                        if (i == 0 && nameL.size() > 1) {
                            name += nameL.get(i) + "、";
                        } else if (i == nameL.size() - 1) {
                            name += nameL.get(i);
                        } else {
                            name += nameL.get(i) + "、";
                        }
                    }
                    peopleTv.setText(name);

                    //成员phone
                    this.phone = "";
                    String phones = data.getStringExtra("phone");
                    this.phone = phones.substring(1, phones.length() - 1);
                    phoneL = stringToList(phone.replace("\"", ""));
                    phone = "";
                    // Joins the same way with commas: [a, b] gives a,b, and a single number gives
                    // a with a trailing comma.
                    for (int i = 0; i < phoneL.size(); i++) {
                        if (i == 0) {
                            phone += phoneL.get(i) + ",";
                        } else if (i == phoneL.size() - 1) {
                            phone += phoneL.get(i);
                        } else {
                            phone += phoneL.get(i) + ",";
                        }
                    }
                }
                break;
        }
    }

    private List<String> stringToList(String strings) {
        // String.split drops trailing empty strings, so a,b, gives [a, b], while an empty input
        // gives one empty entry.
        return Arrays.asList(strings.split(","));
    }

    private void sureOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("s_member_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        // Sends whatever the company field holds now: it starts as the company saved in
        // preferences but may have been edited.
        map.put("s_member_company", companyTv.getText().toString());
        map.put("s_name", nameEt.getText().toString());
        map.put("s_args",phone);
        String process="";
        // Joins the steps with commas in adapter order; as with the phone loop, a single step ends
        // with a trailing comma.
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (i == 0) {
                process+=adapter.getList().get(i)+",";
            } else if (i == adapter.getList().size() - 1) {
                process+=adapter.getList().get(i);
            } else {
                process+=adapter.getList().get(i)+",";
            }
        }
        map.put("s_process",process);
        NetworkUtil.getInstance().postRequest(this, "http://app.backend.example/App/Speed/create", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean cb) {
                // The broadcast and finish happen only on success; on error the screen stays open
                // and shows no message.
                sendBroadcast(new Intent("SUREBPROGRESS"));
                finish();
            }

            @Override
            public void onError(String msg, int flag) {
            }
        });
    }

}
