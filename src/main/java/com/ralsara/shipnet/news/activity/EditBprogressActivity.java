/*
 * Edits an existing progress record. initData fills the form from a detail request keyed by the
 * intent's "id" extra and the stored "mid". The people picker returns a new set of selected
 * members through onActivityResult, and the confirm button posts the edits. Fields carry state
 * between these steps: recordId comes from the detail response, and phone is rebuilt both on load
 * and on picker return and is what sureOrder sends. idL is what the picker receives as its
 * pre-selection, and confirming needs the detail response first, since recordId is only set there.
 */
package com.ralsara.shipnet.news.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.AddPeopleActivity;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.bean.BProgressDetailsBean;
import com.ralsara.shipnet.news.adapter.EditBProgressAdapter;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditBprogressActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private EditBProgressAdapter adapter;
    private TextView titleTv;
    private EditText companyEt, peopleEt, telEt, nameEt;
    private ImageView backIv;
    /**
     * Process step names from the detail response, handed to the adapter as its rows.
     */
    private List<String> list = new ArrayList<>();
    private TextView peopleTv, sureTv;
    /**
     * Member phones joined with commas; this, not idL or name, is what sureOrder sends as s_args,
     * so it is rebuilt both after loading and after each picker return.
     */
    private String phone = "";
    private String name = "";
    private String id = "";
    private List<String> phoneL = new ArrayList<>();
    private List<String> nameL = new ArrayList<>();
    private List<String> idL = new ArrayList<>();
    /**
     * Null until the detail response arrives; sureOrder sends it as the s_id of the record being
     * updated.
     */
    private String recordId;

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        companyEt = (EditText) findViewById(R.id.et_addbprogress_company);
        peopleEt = (EditText) findViewById(R.id.et_addbprogress_people);
        telEt = (EditText) findViewById(R.id.et_addbprogress_tel);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        listView = (ListView) findViewById(R.id.lv_addbprogress);
        nameEt = (EditText) findViewById(R.id.et_addbprogress_name);
        peopleTv = (TextView) findViewById(R.id.tv_addbprogress_people);
        sureTv = (TextView) findViewById(R.id.tv_addbprogress_sure);
    }

    @Override
    protected void initData() {
        nameEt.setText(getIntent().getStringExtra("name"));
        getData();
        titleTv.setText("编辑");
        adapter = new EditBProgressAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        peopleTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_addbprogress_people:
                Intent intent = new Intent(this, AddPeopleActivity.class);
                // The picker gets the currently selected member ids as its "list" extra and
                // answers on request code 1, which onActivityResult checks.
                intent.putExtra("id", "2");
                ArrayList<String> stringList = new ArrayList<>();
                for (int i = 0; i < idL.size(); i++) {
                    stringList.add(idL.get(i));
                }
                intent.putStringArrayListExtra("list", stringList);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_addbprogress_sure:
                // Both checks must pass: the name field is non-empty and peopleTv no longer shows
                // the literal prompt, which is replaced once the detail response or a picker
                // result sets its text.
                if (!TextUtils.isEmpty(nameEt.getText()) && !peopleTv.getText().toString().equals("+选择甲方人")) {
                    sureOrder();
                } else {
                    Toast.makeText(this, "请填写全部信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The record is looked up by the "id" extra of the launching intent together with the
        // member id stored under "mid".
        map.put("speedid", getIntent().getStringExtra("id"));
        map.put("memberid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Speed/detail", map, new NetworkUtil.RequestCallBack<BProgressDetailsBean>() {
            @Override
            public void onResponse(BProgressDetailsBean response) {
                companyEt.setText(response.getData().getMemberCompany());
                peopleEt.setText(response.getData().getLinkName());
                telEt.setText(response.getData().getLinkPhone());
                recordId = response.getData().getSid();
                // The link text carries a 4-character prefix that is not shown
                peopleTv.setText(response.getData().getLink().substring(4, response.getData().getLink().length()));
                list.clear();
                // idL is appended to here, so after loading it holds the viewed members of this
                // response as the picker's pre-selection.
                for (int i = 0; i < response.getData().getLook().size(); i++) {
                    idL.add(response.getData().getLook().get(i).getM_id());
                }
                // Joins idL with commas, e.g. ["5","6","7"] gives "5," then "5,6," then "5,6,7".
                id = "";
                for (int i = 0; i < idL.size(); i++) {
                    if (i == 0) {
                        id = idL.get(i) + ",";
                    } else if (i == idL.size() - 1) {
                        id = id + idL.get(i);
                    } else {
                        id = id + idL.get(i) + ",";
                    }
                }
                for (int i = 0; i < response.getData().getLook().size(); i++) {
                    phoneL.add(response.getData().getLook().get(i).getM_phone());
                }
                phone = "";
                // The single-element case is handled separately so one phone yields "138" with no
                // separator, while two yield "138,139".
                for (int i = 0; i < phoneL.size(); i++) {
                    if (i == 0) {
                        if (i == phoneL.size() - 1) {
                            phone = phoneL.get(i);
                        } else {
                            phone = phoneL.get(i) + ",";
                        }
                    } else if (i == phoneL.size() - 1) {
                        phone = phone + phoneL.get(i);
                    } else {
                        phone = phone + phoneL.get(i) + ",";
                    }
                }
                for (int i = 0; i < response.getData().getProcess().size(); i++) {
                    list.add(response.getData().getProcess().get(i).getSp_name());
                }
                // On a failed request onError does nothing, so the form keeps its initial
                // contents.
                adapter.setList(list);
            }

            @Override
            public void onError(String msg, int status) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with result code 1 is applied; any other result leaves the previous
        // selection, name and phone untouched.
        if (requestCode == 1 && resultCode == 1) {
            // Each extra is an array literal such as ["a","b"]; strip brackets and quotes
            id = "";
            id = data.getStringExtra("id");
            // Trace for id: ["7","9"] loses its brackets, then its quotes, giving 7,9, which
            // splits into [7,9] and is rejoined as 7、9.
            id = id.substring(1, id.length() - 1);
            id = id.replace("\"", "");
            // idL is replaced so the next picker launch pre-selects this new set.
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
            // The size check on the first item lets a single name fall through to the last-item
            // branch, so [A] gives A, while [A,B] gives A、B.
            for (int i = 0; i < nameL.size(); i++) {
                if (i == 0 && nameL.size() > 1) {
                    name = nameL.get(i) + "、";
                } else if (i == nameL.size() - 1) {
                    name = name + nameL.get(i);
                } else {
                    name = name + nameL.get(i) + "、";
                }
            }
            // The joined names replace the prompt text, which is what lets the confirm check in
            // onClick pass.
            peopleTv.setText(name);
            phone = "";
            phone = data.getStringExtra("phone");
            phone = phone.substring(1, phone.length() - 1);
            phone = phone.replace("\"", "");
            phoneL = stringToList(phone);
            phone = "";
            // Rejoined with commas, the same form getData produces, since sureOrder posts this
            // value as s_args.
            for (int i = 0; i < phoneL.size(); i++) {
                if (i == 0) {
                    if (i == phoneL.size() - 1) {
                        phone = phoneL.get(i);
                    } else {
                        phone = phoneL.get(i) + ",";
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
     * String.split on an empty input still gives one empty element, so "" becomes [""];
     * Arrays.asList returns a fixed-size list backed by the array.
     */
    private List<String> stringToList(String strs) {
        String[] str = strs.split(",");
        return Arrays.asList(str);
    }

    private void sureOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("s_id", recordId);
        // The link name and phone come from the editable fields that getData pre-filled, so
        // untouched fields resend the loaded values.
        map.put("s_link_name", peopleEt.getText().toString());
        map.put("s_link_phone", telEt.getText().toString());
        map.put("s_name", nameEt.getText().toString());
        map.put("s_args", phone);
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Speed/update", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // On success both broadcasts let listening screens reload before this one closes;
                // onError is empty, so a failed update leaves the screen open with no message.
                sendBroadcast(new Intent("SUREBPROGRESS"));
                sendBroadcast(new Intent("PRODUCTIONDETAILS"));
                finish();
            }

            @Override
            public void onError(String msg, int status) {

            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_editbprogress;
    }
}
