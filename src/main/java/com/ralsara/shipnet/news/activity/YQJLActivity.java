/*
 * Menu screen titled 邀请记录 with two rows that each open a record list: rl_one opens
 * InvitationRecordActivity and rl_two opens AuthenJiLuActivity, while the back icon finishes.
 */
package com.ralsara.shipnet.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.activity.InvitationRecordActivity;

/**
 * 邀请记录
 */

public class YQJLActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout oneRl, twoRl;
    private TextView titleTv;
    private ImageView backIv;

    @Override
    protected int setLayout() {
        return R.layout.activity_qajl;
    }

    @Override
    protected void initView() {
        oneRl = findViewById(R.id.rl_one);
        twoRl = findViewById(R.id.rl_two);
        backIv = findViewById(R.id.iv_include_back);
        titleTv = findViewById(R.id.tv_include_title);
    }

    @Override
    protected void initData() {
        titleTv.setText("邀请记录");
    }

    @Override
    protected void initOnclick() {
        oneRl.setOnClickListener(this);
        twoRl.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both rows start a new activity without finishing this one, so going back from either
        // list returns here.
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.rl_one:
                startActivity(new Intent(YQJLActivity.this, InvitationRecordActivity.class));
                break;
            case R.id.rl_two:
                startActivity(new Intent(YQJLActivity.this, AuthenJiLuActivity.class));
                break;
            default:
                break;
        }
    }
}
