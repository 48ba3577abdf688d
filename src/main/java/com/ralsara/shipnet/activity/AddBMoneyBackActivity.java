/*
 * Builds a new money record from three inputs: a company field prefilled from shared preferences,
 * a typed name, and a set of people chosen on AddPeopleActivity. Picking people starts that screen
 * with request code 1 and passes the ids from the last pick. Its result carries id, name and phone
 * lists as bracketed, quoted, comma-separated strings. onActivityResult turns these into lists, a
 * display string for the people field, and a comma-joined phone string. Confirm sends that phone
 * string as m_args, and success broadcasts MONEYCREATE and closes.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBMoneyBackActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv, peopleTv, sureTv;
    private EditText companyTv, nameEt;
    /**
     * Comma-joined phones from the last pick; it stays empty until a result arrives and is sent as
     * m_args.
     */
    private String phone = "";
    private String name = "";
    private String id = "";
    private List<String> phoneL = new ArrayList<>();
    private List<String> nameL = new ArrayList<>();
    /**
     * Ids from the last pick, sent back to the picker on its next open; after a result it is the
     * fixed-size list from stringToList.
     */
    private List<String> idL = new ArrayList<>();

    @Override
    protected int setLayout() {
        // Makes the window pan instead of resizing when the soft keyboard shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_addbmoneyback;
    }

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
    protected void initData() {
        titleTv.setText("新建");
        companyTv.setText(SharedPreferenceUtil.getSharedStringData(this, "company"));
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
            case R.id.tv_addbmoneyback_people:
                Intent intent = new Intent(this, AddPeopleActivity.class);
                intent.putExtra("id", "3");
                // Copies idL into a new ArrayList because putStringArrayListExtra takes an
                // ArrayList, while idL may be the fixed-size list returned by Arrays.asList.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < idL.size(); i++) {
                    list.add(idL.get(i));
                }
                intent.putStringArrayListExtra("list", list);
                startActivityForResult(intent, 1);

                break;
            case R.id.tv_addbmoneyback_sure:
                // While the people field still shows its placeholder text, nothing has been
                // picked, so the placeholder also acts as the not-chosen flag.
                if (TextUtils.isEmpty(nameEt.getText())
                        || peopleTv.getText().toString().equals("+选择甲方人")) {
                    Toast.makeText(this, "请填写全部信息", Toast.LENGTH_SHORT).show();
                } else {
                    setData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 1 is handled; any other result, such as a cancel, leaves
        // the previous pick in place.
        if (requestCode == 1 && resultCode == 1) {
            id = "";
            id = data.getStringExtra("id");
            // Expects the extra to be wrapped in one leading and one trailing character. For
            // example, ["3","7"] loses its brackets and then its quotes, becoming 3,7, which
            // splits into [3, 7].
            id = id.substring(1, id.length() - 1);
            id = id.replace("\"", "");
            idL = stringToList(id);
            id = "";
            // Joins the ids with 、; for [3, 7] the i == 0 branch gives 3、 and the last branch adds
            // 7, giving 3、7.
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
                // The size check sends a lone name to the last-item branch, so [A] shows as A and
                // [A, B] shows as A、B.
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
            // Rebuilds a comma list: [138, 139] gives 138,139, and a single entry gives just that
            // entry with no trailing comma.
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

    /**
     * Posts the record using phone exactly as the last pick left it; onError is empty, so a failed
     * request leaves the screen open with its fields intact.
     */
    private void setData() {
        Map<String, String> map = new HashMap<>();
        map.put("m_member_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        map.put("m_member_company", companyTv.getText().toString());
        map.put("m_name", nameEt.getText().toString());
        map.put("m_args", phone);
        NetworkUtil.getInstance().postRequest(this, "http://app.host.example/App/Money/create", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean responseInfo) {
                sendBroadcast(new Intent("MONEYCREATE"));
                finish();
            }

            @Override
            public void onError(String error, int errorNo) {
            }
        });
    }
}
