/*
 * Lets a shop add a new achievement record or edit an existing one from two typed fields, a title
 * and a time. The intent extra "id" picks the mode: "1" means add, and anything else means edit.
 * In edit mode the record named by the "ids" extra is fetched first to fill the fields. The
 * confirm button posts the fields to the add or edit endpoint, and on success the screen
 * broadcasts DELETEMYACHIEVEMENT and closes.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.ShopAchievementDetailsBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class AddAchievementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv, sureTv;
    private EditText nameEt,timeEt;

    @Override
    protected int setLayout() {
        return R.layout.activity_addachievement;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        sureTv = (TextView) findViewById(R.id.tv_addachievement_sure);
        nameEt = (EditText) findViewById(R.id.et_addachievement_name);
        timeEt = (EditText) findViewById(R.id.et_addachievement_time);
    }

    @Override
    protected void initData() {
        // The "id" extra must be present because equals is called on it directly, and titleTv must
        // already have been found in initView.
        if (getIntent().getStringExtra("id").equals("1")){
            titleTv.setText("新增业绩");
        }else {
            titleTv.setText("修改业绩");
            getMsa();
        }

    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_addachievement_sure:
                // Both fields must hold text before any request is sent; if either is empty, the
                // tap sends nothing.
                if (TextUtils.isEmpty(nameEt.getText().toString())
                        || TextUtils.isEmpty(timeEt.getText().toString())) {

                } else {
                    // Repeats the same "id" test as initData, so the screen saves in the mode it
                    // opened in.
                    if(getIntent().getStringExtra("id").equals("1")){
                        getData();
                    }else {
                        getDatas();
                    }
                }
                break;
        }
    }

    /**
     * Fetches the record whose msa_id is the "ids" extra and copies its title and time into the
     * two fields; onError is empty, so a failed fetch leaves the fields blank.
     */
    private void getMsa() {
        Map<String, String> map=new HashMap<>();
        map.put("msa_id",getIntent().getStringExtra("ids"));
        NetworkUtil.getInstance().postRequest(this, "http://app.host.example/App/ShopAchievement/detail", map, new NetworkUtil.RequestCallBack<ShopAchievementDetailsBean>() {
            @Override
            public void onResponse(ShopAchievementDetailsBean responseInfo) {
                nameEt.setText(responseInfo.getData().getMsa_title());
                timeEt.setText(responseInfo.getData().getMsa_addtime());
            }
            @Override
            public void onError(String error, int errorNo) {
            }
        });
    }

    /**
     * Creates a record owned by the shop id stored in shared preferences under "id". The broadcast
     * is sent before finish, so receivers for that action are notified before this screen closes.
     */
    private void getData(){
        Map<String,String > map=new HashMap<>();
        map.put("msa_member_shop_id", SharedPreferenceUtil.getSharedStringData(this,"id"));
        map.put("msa_title",nameEt.getText().toString());
        map.put("msa_addtime",timeEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.host.example/App/ShopAchievement/add", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean responseInfo) {
                sendBroadcast(new Intent("DELETEMYACHIEVEMENT"));
                finish();
            }

            @Override
            public void onError(String error, int errorNo) {
            }
        });
    }

    /**
     * Updates the record named by the "ids" extra with the edited title and time, then sends the
     * same broadcast as an add and closes.
     */
    private void getDatas(){
        Map<String,String > map=new HashMap<>();
        map.put("msa_id", getIntent().getStringExtra("ids"));
        map.put("msa_title",nameEt.getText().toString());
        map.put("msa_addtime",timeEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.host.example/App/ShopAchievement/edit", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean responseInfo) {
                sendBroadcast(new Intent("DELETEMYACHIEVEMENT"));
                finish();
            }

            @Override
            public void onError(String error, int errorNo) {
            }
        });
    }
}
