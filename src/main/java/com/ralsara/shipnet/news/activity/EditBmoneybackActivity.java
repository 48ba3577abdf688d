/*
 * Edits an existing money-back record. On start, getData loads the record named by the "id" intent
 * extra and fills the name field, the people label, and the selected member ids and phones.
 * Tapping the people label opens AddPeopleActivity with request code 1. onActivityResult parses
 * the returned id, name and phone extras and rebuilds the lists and joined strings. Those lists
 * and strings are shared between the load callback and the picker result, and the last writer
 * wins. On submit, setData posts the record id, company, name and comma-joined phones. On success
 * it sends two broadcasts and closes the screen.
 */
package com.ralsara.shipnet.news.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.AddPeopleActivity;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.bean.BMoneyBackDetailsBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditBmoneybackActivity extends BaseActivity implements View.OnClickListener{

    private TextView titleTv;
    private ImageView backIv;
    private EditText companyTv;
    private TextView peopleTv;
    private TextView sureTv;
    private EditText nameEt;
    /**
     * Comma-joined phones of the chosen people; this is the value submitted as m_args.
     */
    private String phone = "";
    private String name = "";
    private String id = "";
    /**
     * Selected member ids; they are copied into the picker intent so the picker receives the
     * current selection.
     */
    private List<String> phoneL = new ArrayList<>();
    private List<String> nameL = new ArrayList<>();
    private List<String> idL = new ArrayList<>();
    private String recordId;


    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        companyTv = (EditText) findViewById(R.id.tv_addbmoneyback_company);
        peopleTv = (TextView) findViewById(R.id.tv_addbmoneyback_people);
        sureTv = (TextView) findViewById(R.id.tv_addbmoneyback_sure);
        nameEt = (EditText) findViewById(R.id.et_addbmoneyback_name);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_editbmoneyback;
    }

    @Override
    protected void initData() {
        // The request is asynchronous, so its response lands after the title and company are set.
        getData();
        titleTv.setText("编辑");
        // The company field comes from stored preferences, not from the loaded record.
        companyTv.setText(SharedPreferenceUtil.getSharedStringData(this,"company"));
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
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_addbmoneyback_people:
                // Request code 1 must match the check in onActivityResult.
                Intent intent = new Intent(this,AddPeopleActivity.class);
                intent.putExtra("id","3");
                ArrayList<String> list = new ArrayList<>();
                // Copies the ids into a new ArrayList, because putStringArrayListExtra needs an
                // ArrayList and idL may be a fixed-size list from stringToList.
                for (int i = 0; i < idL.size(); i++) {
                    list.add(idL.get(i));
                }
                intent.putStringArrayListExtra("list",list);
                startActivityForResult(intent,1);
                break;
            case R.id.tv_addbmoneyback_sure:
                // Blocks submission while the name is empty or the people label still equals this
                // exact literal.
                if (TextUtils.isEmpty(nameEt.getText()) || peopleTv.getText().toString().equals("+选择甲方人")) {
                    Toast.makeText(this,"请填写全部信息",Toast.LENGTH_SHORT).show();
                } else {
                    setData();
                }
                break;
            default:
                break;
        }
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("memberid", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        params.put("moneyid",getIntent().getStringExtra("id"));
        NetworkUtil.getInstance().postRequest(this, "https://api.tradeapp.example/App/Money/detail", params, new NetworkUtil.RequestCallBack<BMoneyBackDetailsBean>() {
            @Override
            public void onResponse(BMoneyBackDetailsBean res) {
                recordId = res.getData().getMid();
                // Drops the first five characters of company and the first four of link before
                // display; for example, a 9-character company string shows only its last 4.
                nameEt.setText(res.getData().getCompany().substring(5, res.getData().getCompany().length()));
                peopleTv.setText(res.getData().getLink().substring(4, res.getData().getLink().length()));
                // Appends to idL, which is not cleared here.
                for (int i = 0; i < res.getData().getLook().size(); i++) {
                    idL.add(res.getData().getLook().get(i).getM_id());
                }
                id = "";
                // Joins with commas; for example, ids [a, b, c] give "a,b,c".
                for (int i = 0; i < idL.size(); i++) {
                    if (i == 0) {
                        id += idL.get(i) + ",";
                    } else {
                        if (i == idL.size() - 1) {
                            id += idL.get(i);
                        } else {
                            id += idL.get(i) + ",";
                        }
                    }
                }
                for (int i = 0; i < res.getData().getLook().size(); i++) {
                    phoneL.add(res.getData().getLook().get(i).getM_phone());
                }
                phone = "";
                // Joins with commas without a trailing separator, so [p] gives "p" and [p, q]
                // gives "p,q".
                for (int i = 0; i < phoneL.size(); i++) {
                    if (i == 0) {
                        if (i == phoneL.size() - 1) {
                            phone = phoneL.get(i);
                        } else {
                            phone+= phoneL.get(i) + ",";
                        }
                    } else {
                        if (i == phoneL.size() - 1) {
                            phone+= phoneL.get(i);
                        } else {
                            phone+= phoneL.get(i) + ",";
                        }
                    }
                }
            }

            @Override
            public void onError(String msg, int method) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled.
        if (requestCode == 1 && resultCode == 1) {
            id = "";
            id = data.getStringExtra("id");
            // Each extra is read as a bracketed list of quoted items: first and last characters
            // removed, quotes stripped, then split; for example, ["7","9"] becomes 7,9 and then
            // [7, 9].
            id = id.substring(1,id.length() - 1);
            id = id.replace("\"","");
            idL = stringToList(id);
            id = "";
            for (int i = 0; i < idL.size(); i++) {
                if (i == 0) {
                    // Ids are joined here with 、 rather than commas.
                    id+= idL.get(i) + "、";
                } else {
                    if (i == idL.size() - 1) {
                        id+= idL.get(i);
                    } else {
                        id+= idL.get(i) + "、";
                    }
                }
            }
            name = "";
            name = data.getStringExtra("name");
            name = name.substring(1,name.length() - 1);
            name = name.replace("\"","");
            nameL = stringToList(name);
            name = "";
            for (int i = 0; i < nameL.size(); i++) {
                // For a single name, i is 0 and the size is 1, so it falls to the else branch and
                // is added with no separator.
                if (i == 0 && nameL.size() > 1) {
                    name+= nameL.get(i) + "、";
                } else {
                    if (i == nameL.size() - 1) {
                        name+= nameL.get(i);
                    } else {
                        name+= nameL.get(i) + "、";
                    }
                }
            }
            // Showing the joined names also lets the submit check pass.
            peopleTv.setText(name);
            phone = "";
            // Rebuilt the same way as during load, replacing the loaded phone string.
            phone = data.getStringExtra("phone");
            phone = phone.substring(1,phone.length() - 1);
            phone = phone.replace("\"","");
            phoneL = stringToList(phone);
            phone = "";
            for (int i = 0; i < phoneL.size(); i++) {
                if (i == 0) {
                    if (i == phoneL.size() - 1) {
                        phone = phoneL.get(i);
                    } else {
                        phone+= phoneL.get(i) + ",";
                    }
                } else {
                    if (i == phoneL.size() - 1) {
                        phone+= phoneL.get(i);
                    } else {
                        phone+= phoneL.get(i) + ",";
                    }
                }
            }
        }
    }

    private List<String> stringToList(String strs) {
        // split drops trailing empty parts, so "a," gives [a], while "" gives one empty element;
        // Arrays.asList returns a fixed-size list backed by the array.
        String str[] = strs.split(",");
        return Arrays.asList(str);
    }

    private void setData() {
        Map<String, String> params = new HashMap<>();
        // recordId comes from the mid of the loaded detail response.
        params.put("m_id", recordId);
        params.put("m_member_company", companyTv.getText().toString());
        params.put("m_name", nameEt.getText().toString());
        params.put("m_args", phone);
        NetworkUtil.getInstance().postRequest(this, "https://api.tradeapp.example/App/Money/update", params, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean res) {
                // Broadcasts and finish happen only on success; on error the screen stays open
                // with no message.
                sendBroadcast(new Intent("MONEYCREATE"));
                sendBroadcast(new Intent("PRODUCTIONDETAILS"));
                finish();
            }

            @Override
            public void onError(String msg, int method) {

            }
        });
    }
}
