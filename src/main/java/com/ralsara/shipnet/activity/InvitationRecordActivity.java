/*
 * Shows the current member's invitation records: one request keyed by the stored "mid" fills
 * InvitationRecordAdapter, and the back icon closes the screen.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.InvitationRecordAdapter;
import com.ralsara.shipnet.bean.YQJLBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class InvitationRecordActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private InvitationRecordAdapter adapter;
    private TextView titleTv;
    private ImageView backIv;

    @Override
    protected int setLayout() {
        return R.layout.activity_invitationrecord;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        listView = (ListView) findViewById(R.id.lv_invitationrecord);
        // The request starts here, before initData creates adapter; onResponse uses adapter, so no
        // reply may be delivered before initData has run.
        getData();
    }

    @Override
    protected void initData() {
        titleTv.setText("邀请记录");
        adapter = new InvitationRecordAdapter(this);
        listView.setAdapter(adapter);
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
     * 获取数据
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.vendor.example/App/Member/invite",
                params, new NetworkUtil.RequestCallBack<YQJLBean>() {
                    @Override
                    public void onResponse(YQJLBean baseBean) {
                        // The reply's data replaces the adapter's list; onError is empty, so a
                        // failed request leaves the list as it was.
                        adapter.setList(baseBean.getData());
                    }

                    @Override
                    public void onError(String strError, int errCode) {

                    }
                });
    }
}
