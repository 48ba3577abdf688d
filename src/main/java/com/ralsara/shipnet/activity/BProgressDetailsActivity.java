/*
 * Shows the detail of one progress record: contact name, phone, project name, link, and a list of
 * process steps loaded by a POST with the record id and the stored member id. The same load runs
 * again whenever a PRODUCTIONDETAILS broadcast arrives. Tapping the phone line asks for the call
 * permission on API 23 and up, then dials the number saved from the last response. The edit action
 * is shown only to the record's own member and passes the id and project name to the edit screen.
 */
package com.ralsara.shipnet.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BProgressDetailsAdapter;
import com.ralsara.shipnet.bean.BProgressDetailsBean;
import com.ralsara.shipnet.news.activity.EditBprogressActivity;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class BProgressDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private TextView titleTv;
    private ImageView backIv;
    private BProgressDetailsAdapter adapter;
    private TextView oneTv;
    private TextView twoTv;
    private TextView threeTv;
    private TextView fourTv;
    /**
     * Set only in onResponse; callPhone dials whatever value is held here.
     */
    private String tel;
    private RushReceiver receiver;
    private TextView rightTv;
    private View twoV;

    /**
     * 动态权限
     */
    private String[] perms = {
            Manifest.permission.CALL_PHONE,
    };
    /**
     * Matched in onRequestPermissionsResult to recognise this screen's call-permission request.
     */
    private final int PERMS_REQUEST_CODE = 200;
    @Override
    protected int setLayout() {
        return R.layout.activity_bprogressdetails;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.tv_include_title);
        backIv = findViewById(R.id.iv_include_back);
        listView = findViewById(R.id.lv_bprogressdetails);
        oneTv = findViewById(R.id.tv_bprogressdetails_one);
        twoTv = findViewById(R.id.tv_bprogressdetails_two);
        threeTv = findViewById(R.id.tv_bprogressdetails_three);
        fourTv = findViewById(R.id.tv_bprogressdetails_four);
        rightTv = findViewById(R.id.tv_include_right);
        twoV = findViewById(R.id.v_two);
    }

    @Override
    protected void initData() {
        getData();
        titleTv.setText("进度跟踪");
        adapter = new BProgressDetailsAdapter(this);
        listView.setAdapter(adapter);

        /**
         * 收到广播后重新加载详情
         */
        receiver = new RushReceiver();
        IntentFilter intentFilter = new IntentFilter("PRODUCTIONDETAILS");
        registerReceiver(receiver, intentFilter);

        rightTv.setText("编辑");
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        fourTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    /**
     * Sends speedid from the intent's id extra and memberid from the shared preference "mid".
     * Errors are ignored, leaving the views as they were.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("speedid", getIntent().getStringExtra("id"));
        params.put("memberid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(BProgressDetailsActivity.this, "http://app.backend.example/App/Speed/detail", params, new NetworkUtil.RequestCallBack<BProgressDetailsBean>() {

            @Override
            public void onError(String msg, int type) {

            }

            @Override
            public void onResponse(BProgressDetailsBean response) {
                // A "types" extra of "0" shows the link text and its divider; any other value
                // hides both.
                if (getIntent().getStringExtra("types").equals("0")) {
                    twoTv.setVisibility(View.VISIBLE);
                    twoV.setVisibility(View.VISIBLE);
                } else {
                    twoTv.setVisibility(View.GONE);
                    twoV.setVisibility(View.GONE);
                }
                tel = response.getData().getLinkPhone();
                oneTv.setText("联系人：" + response.getData().getLinkName());
                fourTv.setText("联系电话：" + response.getData().getLinkPhone());
                threeTv.setText("项目名称：" + response.getData().getName());
                twoTv.setText(response.getData().getLink());
                // The adapter receives the owner's member id along with the step list.
                adapter.setList(response.getData().getProcess());
                adapter.setSP_ID(response.getData().getMemberid());

                // Edit is offered only when the record's member id equals the member id stored
                // under "mid".
                if (response.getData().getMemberid().equals(SharedPreferenceUtil
                        .getSharedStringData(BProgressDetailsActivity.this, "mid"))) {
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
            case R.id.tv_bprogressdetails_four:
                // Above LOLLIPOP_MR1, CALL_PHONE is a runtime permission, so the call waits for
                // onRequestPermissionsResult; older versions dial at once.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    requestPermissions(perms, PERMS_REQUEST_CODE);
                } else {
                    callPhone();
                }
                break;
            case R.id.tv_include_right:
                Intent intent = new Intent(BProgressDetailsActivity.this, EditBprogressActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                // substring(5) strips the 5-character label "项目名称：" that onResponse prepended, for
                // example "项目名称：Alpha" yields "Alpha".
                intent.putExtra("name",
                        threeTv.getText().toString().substring(5, threeTv.getText().toString().length()));
                startActivity(intent);

                break;


        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == PERMS_REQUEST_CODE){
            // Only the first result is checked because perms holds a single permission. An empty
            // result array counts as denied.
            boolean perm = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ;
            if(perm){
                callPhone();
            } else {
                Toast.makeText(BProgressDetailsActivity.this,"没有权限",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 使用隐式意图调用系统拨号器拨打电话
     * 手机拨号器自动拨打电话
     */
    private void callPhone() {
        // ACTION_CALL places the call directly instead of only opening the dialer, which is why
        // CALL_PHONE must be granted before this runs.
        Intent intent = new Intent();// 创建Intent对象。
        intent.setAction(Intent.ACTION_CALL);// 设置Action。
        intent.setData(Uri.parse("tel:" + tel));// 设置电话号码的URI。
        startActivity(intent);// 使用Intent启动拨号器。
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(receiver);
    }

    /**
     * Reloads through getData, which reads the intent id again and rewrites every field, the list
     * and the edit button's visibility.
     */
    class RushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }
}
