/*
 * Invitation record screen: it posts the stored member id and hands the returned list to the
 * adapter. getData is started from initView, before initData creates the adapter. The response
 * callback dereferences the adapter, so the adapter must be assigned by the time the response
 * arrives.
 */
package com.ralsara.shipnet.news.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.bean.YQJLBean;
import com.ralsara.shipnet.news.adapter.AuthenJiLuAdapter;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthenJiLuActivity extends BaseActivity implements View.OnClickListener {


    private ImageView backIv;
    private TextView titleTv;
    private ListView listView;
    private AuthenJiLuAdapter adapter;
    protected int setLayout() {
        return R.layout.activity_invitationrecord;
    }

    protected void initView() {
        titleTv = ((TextView) findViewById(R.id.tv_include_title));
        backIv = ((ImageView) findViewById(R.id.iv_include_back));
        listView = ((ListView) findViewById(R.id.lv_invitationrecord));
        // The request is fired here, one step before the adapter exists. It depends on the
        // response returning after initData has run.
        getData();
    }

    protected void initData() {
        titleTv.setText("邀请记录");
        adapter=new AuthenJiLuAdapter(this);
        listView.setAdapter(adapter);
    }

    protected void initOnclick() {
        backIv.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back:
                finish();
                break;
        }
    }
    private void getData(){
        Map<String,String> map=new HashMap<>();
        map.put("mid", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        // The only parameter is the member id kept in shared preferences under "mid".
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Check/share", map, new NetworkUtil.RequestCallBack<YQJLBean>() {
            @Override
            public void onResponse(YQJLBean response) {
                adapter.setList(response.getData());
            }

            @Override
            public void onError(String error_msg, int error_code) {

            }
        });
    }
}
