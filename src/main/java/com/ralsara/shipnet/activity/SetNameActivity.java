/*
 * Lets the user change their display name. The field is prefilled from the "name" preference.
 * Saving posts the member id from "mid" and the new name as m_truename. On success it shows a
 * toast, broadcasts the "USERINFORMATION" action and closes the screen.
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

public class SetNameActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIv;
    private TextView titleTv;
    private TextView rightTv;
    private EditText nameEt;

    @Override
    protected int setLayout() {
        return R.layout.activity_setname;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        rightTv = (TextView) findViewById(R.id.tv_include_right);
        nameEt = (EditText) findViewById(R.id.et_setname_name);
    }

    @Override
    protected void initData() {

        titleTv.setText("设置昵称");
        rightTv.setText("保存");
        // Prefills the field with the name stored locally under "name".
        nameEt.setText(SharedPreferenceUtil.getSharedStringData(this,"name"));
    }

    @Override
    protected void initOnclick() {

        backIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_include_right:
                // Only an empty field is rejected; a name made only of spaces passes this check.
                if(TextUtils.isEmpty(nameEt.getText().toString())){
                    Toast.makeText(this,"名字不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    getSetName();
                }
                break;
        }
    }

    /**
     * Sends the new name, and closes the screen only after the server responds with success.
     */
    private void getSetName(){
        Map<String, String> params = new HashMap<>();
        params.put("m_id", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        params.put("m_truename", nameEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/Member/editMember", params, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean resp) {
                Toast.makeText(SetNameActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                // The "USERINFORMATION" broadcast is the one signal this screen sends out after a
                // successful change.
                sendBroadcast(new Intent("USERINFORMATION"));
                finish();
            }

            // On failure the screen stays open without any message, so the user can try again.
            @Override
            public void onError(String err, int statu) {

            }
        });
    }
}
