/*
 * Lists the status entries of one production process. initData attaches the adapter, then getData
 * posts the intent's id as processid and hands the response's data list to the adapter. The
 * order-details layout is reused, so its top section is hidden and only the list and the back
 * button are used.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BProgressDetailsSAdapter;
import com.ralsara.shipnet.bean.BProgressProductionStatusBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目进度生产状态
 */
public class BProgressDetailsSActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private BProgressDetailsSAdapter adapter;
    private TextView titleTv;
    private TextView stateTv;
    private ImageView backIv;
    private LinearLayout topLl;

    @Override
    protected int setLayout() {
        return R.layout.activity_orderdetails;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.lv_orderdetails);
        titleTv = findViewById(R.id.tv_include_title);
        stateTv = findViewById(R.id.tv_orderdetails_state);
        backIv = findViewById(R.id.iv_include_back);
        topLl = findViewById(R.id.ll_orderdetails_top);
    }

    @Override
    protected void initData() {
        // The adapter is attached before getData so onResponse has a target for the list.
        adapter = new BProgressDetailsSAdapter(this);
        listView.setAdapter(adapter);
        titleTv.setText("进度状态");
        getData();
        topLl.setVisibility(View.GONE);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
        }
    }

    /**
     * 进度状态数据
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("processid", getIntent().getStringExtra("id"));
        // Errors are ignored, so a failed request leaves the list as it was.
        NetworkUtil.getInstance().postRequest(BProgressDetailsSActivity.this, "http://app.backend.example/App/Speed/process", params, new NetworkUtil.RequestCallBack<BProgressProductionStatusBean>() {

            @Override
            public void onError(String msg, int type) {

            }

            @Override
            public void onResponse(BProgressProductionStatusBean response) {
                // The response's data list is passed to the adapter as received; nothing is
                // filtered or sorted here.
                adapter.setList(response.getData());
            }
        });
    }
}
