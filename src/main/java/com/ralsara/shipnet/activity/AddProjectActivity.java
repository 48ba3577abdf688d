/*
 * Form for creating a tracking project for the member whose id is stored in shared preferences
 * under "mid". On opening, it fetches that member's last project data to fill in the company and
 * phone fields ahead of time. Submitting needs all three fields to be non-empty; it posts them,
 * broadcasts "ADDPROJECT" and closes. If any field is empty the tap does nothing and shows no
 * message.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.AddProjectsBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 新建项目
 */
public class AddProjectActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView titleTv,sureTv;
    private EditText nameEt,companyEt,telEt;

    @Override
    protected int setLayout() {
        return R.layout.activity_addproject;
    }

    @Override
    protected void initView() {
        nameEt=(EditText)findViewById(R.id.et_addproject_name);
        companyEt=(EditText)findViewById(R.id.et_addproject_company);
        telEt=(EditText)findViewById(R.id.et_addproject_tel);
        titleTv=(TextView)findViewById(R.id.tv_include_title);
        sureTv=(TextView)findViewById(R.id.tv_addproject_sure);
        backIv=(ImageView)findViewById(R.id.iv_include_back);
    }

    @Override
    protected void initData() {
        titleTv.setText("新建项目");
        getData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_addproject_sure:
                if (!TextUtils.isEmpty(nameEt.getText().toString())){
                    if (!TextUtils.isEmpty(companyEt.getText().toString())){
                        if (!TextUtils.isEmpty(telEt.getText().toString())){
                            setData();
                        }
                    }
                }
                break;
        }
    }
    /**
     * The three fields are sent as the positional parameters p_args1 (name), p_args2 (company) and
     * p_args3 (phone), and the "ADDPROJECT" broadcast is sent before the activity finishes.
     */
    private void setData(){
        Map<String,String> map=new HashMap<>();
        map.put("p_member_id",SharedPreferenceUtil.getSharedStringData(this,"mid"));
        map.put("p_args1",nameEt.getText().toString());
        map.put("p_args2",companyEt.getText().toString());
        map.put("p_args3",telEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Tracking/projectAdd", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                sendBroadcast(new Intent("ADDPROJECT"));
                finish();
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }
    /**
     * Fills the company field from the response's company value and the phone field from its name
     * value; the name field is left for the user, and a failed request leaves all fields empty.
     */
    private void getData(){
        Map<String,String> map=new HashMap<>();
        map.put("m_id",SharedPreferenceUtil.getSharedStringData(this,"mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Tracking/getLastProjectMesg", map, new NetworkUtil.RequestCallBack<AddProjectsBean>() {
            @Override
            public void onResponse(AddProjectsBean bean) {
                companyEt.setText(bean.getData().getCompany());
                telEt.setText(bean.getData().getName());
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }
}
