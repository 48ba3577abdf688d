/*
 * Shows a screen titled "甲方快报" whose content comes from its layout. The only handled click is the
 * shared header's back icon, which closes the activity; any other id falls through the default
 * case.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;

    @Override
    protected int setLayout() {
        return R.layout.activity_videoplayer;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
    }

    @Override
    protected void initData() {
        // Only the title is set here; nothing is loaded, so everything else on screen comes from
        // the layout.
        titleTv.setText("甲方快报");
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
            default:
                break;
        }
    }
}
