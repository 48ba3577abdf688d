/*
 * Lets the user edit a stored company value, prefilled from the "company" shared preference.
 * Tapping the right-hand title text checks that the field is not blank, then posts it with the
 * member id to a member-edit endpoint. On a response the screen shows a toast, broadcasts the
 * "USERINFORMATION" action and closes. initView must run before initData and initOnclick, because
 * both use the views it looks up.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class SetWorkActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private TextView rightTv;
    private EditText setworkEt;

    @Override
    protected int setLayout() {
        return R.layout.activity_setwork;
    }

    @Override
    protected void initView() {
        backIv = findViewById(R.id.iv_include_back);
        titleTv = findViewById(R.id.tv_include_title);
        rightTv = findViewById(R.id.tv_include_right);
        setworkEt = findViewById(R.id.et_setwork);
    }

    @Override
    protected void initData() {
        titleTv.setText("设置企业");
        rightTv.setText("保存");
        // Shows whatever is currently saved, so the user edits the stored value rather than
        // starting empty.
        setworkEt.setText(SharedPreferenceUtil.getSharedStringData(this, "company"));
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_include_right:
                // TextUtils.isEmpty only rejects null or zero length, so input of just spaces
                // passes this check and is sent.
                if (TextUtils.isEmpty(setworkEt.getText().toString())) {
                    Toast.makeText(SetWorkActivity.this, "企业不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    getSetWork();
                }
                break;
        }

    }

    private void getSetWork() {
        Map<String, String> params = new HashMap<>();
        // The member id comes from the "mid" preference key, the same key ShopInformationActivity
        // sends as its member id.
        params.put("m_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        params.put("m_company", setworkEt.getText().toString());
        NetworkUtil.getInstance().postRequest(SetWorkActivity.this, "http://app.marketplace.example/App/Member/editMember"
                , params
                , new NetworkUtil.RequestCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        Toast.makeText(SetWorkActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // Receivers filtering on the "USERINFORMATION" action string get this
                        // after a successful save; the string must match their filter exactly.
                        sendBroadcast(new Intent("USERINFORMATION"));
                        finish();
                    }

                    @Override
                    public void onError(String msg, int code) {

                    }
                });
    }

}
