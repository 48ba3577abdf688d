package com.ralsara.shipnet.news.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.news.adapter.PhotoZsAdapter;
import com.ralsara.shipnet.news.adapter.SeePDFAdapter;
import com.ralsara.shipnet.news.bean.ZSAddBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Read-only view of one certificate for members who are not admins; its id arrives as the "id"
 * extra (cd_id). It shows the name, the three review results, the pictures and the files, which
 * can be downloaded. The admin's editable twin is ZSGLActivity.
 */
public class ZSActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameTv;
    private GridView gridView;
    private ListView listView;
    private TextView oneTv;
    private TextView twoTv;
    private TextView threeTv;
    private SeePDFAdapter adapter;
    private PhotoZsAdapter oneAdapter;
    private ImageView backIv;
    private TextView titleTv;

    @Override
    protected int setLayout() {
        return R.layout.activity_zs;
    }

    @Override
    protected void initView() {
        nameTv = findViewById(R.id.tv_name);
        backIv = findViewById(R.id.iv_include_back);
        titleTv = findViewById(R.id.tv_include_title);
        oneTv = findViewById(R.id.tv_one);
        twoTv = findViewById(R.id.tv_two);
        threeTv = findViewById(R.id.tv_three);
        listView = findViewById(R.id.lv_pdf);
        gridView = findViewById(R.id.gv_photo);
    }

    @Override
    protected void initData() {
        titleTv.setText("证书详情");
        adapter = new SeePDFAdapter(this);
        listView.setAdapter(adapter);
        oneAdapter = new PhotoZsAdapter(this);
        gridView.setAdapter(oneAdapter);
        getData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("cd_id", getIntent().getStringExtra("id"));
        NetworkUtil.getInstance().postRequest(this, "http://app.appserver.example/App/Check/showDetail", map, new NetworkUtil.RequestCallBack<ZSAddBean>() {
            @Override
            public void onResponse(ZSAddBean response) {
                nameTv.setText(response.getData().getCd_name());
                showResult(oneTv, response.getData().getCd_args1());
                showResult(twoTv, response.getData().getCd_args2());
                showResult(threeTv, response.getData().getCd_args3());
                oneAdapter.setLists(response.getData().getCd_pic());
                adapter.setList(response.getData().getCd_file());
            }

            @Override
            public void onError(String des, int code) {

            }
        });
    }

    /**
     * Shows one review result: 审核通过 in green, anything else ("-" for not reviewed yet, or the
     * reason it failed) in black.
     */
    private void showResult(TextView textView, String result) {
        textView.setText(result);
        if ("审核通过".equals(result)) {
            textView.setTextColor(getResources().getColor(R.color.green));
        } else {
            textView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SeePDFAdapter registered its download receiver on this activity.
        unregisterReceiver(adapter.downloadReceiver);
    }
}
