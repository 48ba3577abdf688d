/*
 * Shows a bill's status steps by posting the "id" extra to the process endpoint and handing the
 * returned list to the adapter. It reuses the order-details layout with its top section hidden.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BMoneyBackDetailsSAdapter;
import com.ralsara.shipnet.bean.BMoneyBackProductionStatusBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 回款管家，账单状态
 */
public class BMoneyBackDetailsSActivity extends BaseActivity implements View.OnClickListener{

    // 头部标题，返回图片，顶部布局，状态
    private TextView titleTv, stateTv;
    private ImageView backIv;
    private LinearLayout topLl;

    private ListView listView;
    private BMoneyBackDetailsSAdapter adapter;

    @Override
    protected void initView() {
        listView=findViewById(R.id.lv_orderdetails);
        titleTv=findViewById(R.id.tv_include_title);
        stateTv=findViewById(R.id.tv_orderdetails_state);
        backIv=findViewById(R.id.iv_include_back);
        topLl=findViewById(R.id.ll_orderdetails_top);
    }

    @Override
    protected void initData() {
        adapter=new BMoneyBackDetailsSAdapter(this);
        listView.setAdapter(adapter);
        titleTv.setText("账单状态");
        getData();
        // The shared order-details layout has a top section that this screen does not use.
        topLl.setVisibility(View.GONE);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back:
                finish();
                break;
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        // The launch intent's "id" is sent as the server's processid parameter.
        map.put("processid", getIntent().getStringExtra("id"));
        NetworkUtil.getInstance().postRequest(this, "http://app.shop.example/App/Money/process", map, new NetworkUtil.RequestCallBack<BMoneyBackProductionStatusBean>(){
            @Override
            public void onResponse(BMoneyBackProductionStatusBean bean) {
                // On success, the adapter's list is replaced with the returned entries. onError is
                // empty, so a failed request leaves the list blank with no message.
                adapter.setList(bean.getData());
            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_orderdetails;
    }
}
