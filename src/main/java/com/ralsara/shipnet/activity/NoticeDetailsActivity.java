/*
 * Notice detail screen that sets the shared header title to "公告详情" and closes when its back button
 * is tapped, with its layout supplied by setLayout.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;

public class NoticeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
    }

    @Override
    protected void initData() {
        titleTv.setText("公告详情");
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_noticedetails;
    }

    @Override
    public void onClick(View v) {
        // The back button is the only registered click target, so this is the only case handled.
        switch (v.getId()){
            case R.id.iv_include_back:
                finish();
                break;
        }
    }

}
