/*
 * Shows a static screen titled "用户服务协议" whose body comes entirely from its layout. The shared
 * header's back icon is the only handled click and closes the screen.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;

public class Xieyi2Activity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;

    @Override
    protected int setLayout() {
        return R.layout.activity_xieyi2;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
    }

    @Override
    protected void initData() {
        titleTv.setText("用户服务协议");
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
     * Empty override of the activity's pointer-capture callback, so a change in pointer capture
     * does nothing here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
