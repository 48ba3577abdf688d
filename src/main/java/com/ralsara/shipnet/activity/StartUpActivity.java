/*
 * Launch screen that first closes itself when it is not the real start of a task, then routes the
 * user after a one-second delay. With no stored member id it reveals a panel with two agreement
 * links and accept and decline choices; accepting opens login, declining closes this screen. With
 * a stored id it goes to the main screen, or to login if the id has been cleared by the time the
 * delay ends.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ning.fastwork.util.SharedPreferenceUtil;

public class StartUpActivity extends BaseActivity implements View.OnClickListener {

    private TextView xieyi1Tv,xieyi2Tv;
    /**
     * Created with the activity on the main thread, so both delayed runnables in initData touch
     * views on that thread.
     */
    private Handler handler=new Handler();
    private LinearLayout yesLl,noLl,startLl;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // The existing task is shown instead of stacking a second launch screen on top of it.
        super.onCreate(savedInstanceState);
        /**
         * 已有任务被带到前台时直接关闭启动页
         */
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    @Override
    protected int setLayout() {
        /**
         * 不是任务根时关闭启动页
         */

        if (!isTaskRoot()) {
            finish();
            return 0;
        }

        return R.layout.activity_stratup;
    }

    @Override
    protected void initView() {
        xieyi1Tv = (TextView) findViewById(R.id.tv_startup_xieyi1);
        xieyi2Tv = (TextView) findViewById(R.id.tv_startup_xieyi2);
        yesLl = (LinearLayout) findViewById(R.id.ll_startup_yes);
        noLl = (LinearLayout) findViewById(R.id.ll_startup_no);
        startLl = (LinearLayout) findViewById(R.id.ll_startup);
    }

    @Override
    protected void initData() {
        // An empty stored mid keeps the user here to accept the agreement; a present one skips the
        // panel.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getSharedStringData(StartUpActivity.this, "mid"))) {
            //延迟一秒显示协议界面
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLl.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // mid is read again when the delay ends, so a value cleared during that second
                    // sends the user to login instead.
                    if (TextUtils.isEmpty(SharedPreferenceUtil.getSharedStringData(StartUpActivity.this, "mid"))) {
                        startActivity(new Intent(StartUpActivity.this, LoginActivity.class));
                        finish();
                    }else{
                        startActivity(new Intent(StartUpActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void initOnclick() {
        xieyi1Tv.setOnClickListener(this);
        xieyi2Tv.setOnClickListener(this);
        yesLl.setOnClickListener(this);
        noLl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_startup_xieyi1:
                startActivity(new Intent(StartUpActivity.this,Xieyi2Activity.class));
                break;
            case R.id.tv_startup_xieyi2:
                startActivity(new Intent(StartUpActivity.this,Xieyi1Activity.class));
                break;
            // Accepting goes to login and finishes this screen so back does not return to the
            // agreement panel.
            case R.id.ll_startup_yes:
                startActivity(new Intent(StartUpActivity.this,LoginActivity.class));
                finish();
                break;
            case R.id.ll_startup_no:
                finish();
                break;


        }
    }
}
