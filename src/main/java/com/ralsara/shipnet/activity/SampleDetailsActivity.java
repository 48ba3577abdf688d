/*
 * Shows one sample's details. It posts the "mss_id" intent extra to the sample-detail endpoint,
 * puts the returned title into the header text view and gives the returned file list to
 * SampleDetailsAdapter for the ListView. The back icon closes the screen.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.SampleDetailsAdapter;
import com.ralsara.shipnet.bean.SampleDetailsBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 样品详情
 */
public class SampleDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIv;
    private TextView titleTv;
    private TextView titlesTv;
    private ListView listView;
    private SampleDetailsAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_sampledetails;
    }

    @Override
    protected void initView() {

        titleTv = (TextView) findViewById(R.id.tv_include_title);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titlesTv = (TextView) findViewById(R.id.tv_sampledetails_title);
        listView = (ListView) findViewById(R.id.lv_sampledetails);
    }

    @Override
    protected void initData() {

        titleTv.setText("样品详情");
        // The request is asynchronous; its success handler is what fills titlesTv and the adapter.
        getData();
        adapter = new SampleDetailsAdapter(this);
        listView.setAdapter(adapter);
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

    private void getData(){
        Map<String, String> params = new HashMap<>();
        // The id is taken straight from the launching intent's "mss_id" extra.
        params.put("mss_id", getIntent().getStringExtra("mss_id"));
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/Supplier/sampleDetail", params, new NetworkUtil.RequestCallBack<SampleDetailsBean>() {
            @Override
            public void onResponse(SampleDetailsBean resp) {
                titlesTv.setText(resp.getData().getMss_title());
                adapter.setList(resp.getData().getMss_file());
            }

            // Failures are ignored, leaving the title and list as the layout defines them.
            @Override
            public void onError(String err, int statu) {

            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

    }
}
