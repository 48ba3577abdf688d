package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BMoneyBackDetailsAdapter;
import com.ralsara.shipnet.bean.BMoneyBackDetailsBean;
import com.ralsara.shipnet.news.activity.EditBmoneybackActivity;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the company, the receivers and the process list of one money-back record. It needs the
 * "id" extra (the record's m_id) and reloads on "PRODUCTIONDETAILS". The progress twin is
 * BProgressDetailsActivity.
 */
public class BMoneyBackDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private TextView titleTv;
    private ImageView backIv;
    private BMoneyBackDetailsAdapter adapter;
    private TextView oneTv;
    private TextView twoTv;
    private RushReceiver receiver;
    private TextView rightTv;

    @Override
    protected int setLayout() {
        return R.layout.activity_bmoneybackdetails;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.tv_include_title);
        backIv = findViewById(R.id.iv_include_back);
        listView = findViewById(R.id.lv_bmoneybackdetails);
        oneTv = findViewById(R.id.tv_bmoneybackdetails_one);
        twoTv = findViewById(R.id.tv_bmoneybackdetails_two);
        rightTv = findViewById(R.id.tv_include_right);
    }

    @Override
    protected void initData() {
        getData();
        titleTv.setText("回款跟踪");
        adapter = new BMoneyBackDetailsAdapter(this);
        listView.setAdapter(adapter);

        /**
         * 收到广播后重新加载详情
         */
        receiver = new RushReceiver();
        // Another screen sends this broadcast after changing the record or one of its bills, and
        // the details are fetched again.
        IntentFilter intentFilter = new IntentFilter("PRODUCTIONDETAILS");
        registerReceiver(receiver, intentFilter);

        rightTv.setText("编辑");
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("moneyid", getIntent().getStringExtra("id"));
        params.put("memberid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(BMoneyBackDetailsActivity.this, "http://app.backend.example/App/Money/detail", params, new NetworkUtil.RequestCallBack<BMoneyBackDetailsBean>() {

            @Override
            public void onError(String msg, int type) {

            }

            @Override
            public void onResponse(BMoneyBackDetailsBean response) {
                // company and link arrive with their own labels (e.g. "回款单位：" and "甲方人："),
                // so they are shown as given.
                oneTv.setText(response.getData().getCompany());
                twoTv.setText(response.getData().getLink());
                // The owner id must be in place before the rows are bound: the adapter compares
                // it with "mid" to show the edit icons.
                adapter.setSP_ID(response.getData().getMemberid());
                adapter.setList(response.getData().getProcess());

                // The edit action is shown only when the record's memberid equals the stored
                // "mid", meaning the user launched the record.
                if (response.getData().getMemberid().equals(SharedPreferenceUtil
                        .getSharedStringData(BMoneyBackDetailsActivity.this, "mid"))) {
                    rightTv.setVisibility(View.VISIBLE);
                } else {
                    rightTv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_include_right:
                Intent intent = new Intent(BMoneyBackDetailsActivity.this, EditBmoneybackActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(receiver);
    }

    class RushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }
}
