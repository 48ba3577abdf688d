/*
 * Manages the shop's contact people. It loads existing contacts, lets the user append blank rows
 * to fill in, and uploads only the appended rows. getData fills the shared list from the server
 * and records in loadedCount how many rows came back. The add button appends a row only after
 * checking that the last row is filled. The save text posts one add request for each row at or
 * beyond loadedCount. A DELETEMYPEOPLE broadcast reloads the list, and both the back icon and the
 * hardware back key clear the list before leaving.
 */
package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.MyShopPeopleAdapter;
import com.ralsara.shipnet.bean.MyShopPeopleBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:APP公司人员
 */

public class MyShopPeopleActivity extends BaseActivity implements View.OnClickListener{
    private TextView titleTv;
    private TextView rightTv;
    private ImageView backIv;
    private ListView listView;
    private TextView addTv;
    private MyShopPeopleAdapter adapter;
    private List<MyShopPeopleBean.DataBean> list = new ArrayList<>();
    private DeleteReceiver receiver;
    /** Number of contacts loaded from the server; only entries after these are uploaded on save */
    private int loadedCount = 0;
    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        rightTv = (TextView) findViewById(R.id.tv_include_right);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        listView = (ListView) findViewById(R.id.lv_myshoppeople);
        addTv = (TextView) findViewById(R.id.tv_myshoppeople_add);
    }

    @Override
    protected void initData() {
        titleTv.setText("店铺人员");
        getData();
        rightTv.setText("保存");
        // Hidden until the first add tap, because only appended rows are ever uploaded.
        rightTv.setVisibility(View.GONE);
        adapter = new MyShopPeopleAdapter(this);
        listView.setAdapter(adapter);
        receiver = new DeleteReceiver();
        IntentFilter intentFilter = new IntentFilter("DELETEMYPEOPLE");
        registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_myshoppeople;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_include_right:
                setPeople();
                break;
            case R.id.iv_include_back:
                list.clear();
                finish();
                break;
            case R.id.tv_myshoppeople_add:
                rightTv.setVisibility(View.VISIBLE);
                adapter.setI(1);
                // Because && binds tighter than ||, a row may be added when the list is empty or
                // when both adapter values for the last row are non-null. The string checks alone
                // would pass for null, since "" + null gives "null". Otherwise a toast asks the
                // user to finish the current contact.
                if (list.isEmpty() || !TextUtils.isEmpty("" + adapter.getItem(adapter.getList().size() - 1)) && adapter.getItem(adapter.getList().size() - 1) != null && !TextUtils.isEmpty("" + adapter.getItems(adapter.getList().size() - 1)) && adapter.getItems(adapter.getList().size() - 1) != null) {
                    MyShopPeopleBean.DataBean bean = new MyShopPeopleBean.DataBean();
                    // setPeople picks new rows by position, not by this id, so the -1 has no
                    // effect on which rows are uploaded.
                    bean.setMsl_id(-1);
                    list.add(bean);
                    adapter.setList(list);
                }else {
                    Toast.makeText(this, "请添加完当前联系人后继续添加", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private void getData(){
        Map<String,String> map = new HashMap<>();
        map.put("ms_id", SharedPreferenceUtil.getSharedStringData(MyShopPeopleActivity.this,"id"));
        NetworkUtil.getInstance().postRequest(this, "http://api.portal.example/App/ShopLink/index", map, new NetworkUtil.RequestCallBack<MyShopPeopleBean>() {
            @Override
            public void onResponse(MyShopPeopleBean myShopPeopleBean) {
                // Clearing first means a reload after a delete drops unsaved appended rows along
                // with stale server rows.
                list.clear();
                for (int i = 0;i<myShopPeopleBean.getData().size();i++){
                    list.add(myShopPeopleBean.getData().get(i));
                }
                adapter.setList(list);
                // Example: a response with four contacts sets loadedCount to 4, so rows at index 4
                // and above count as new.
                loadedCount = myShopPeopleBean.getData().size();
            }

            @Override
            public void onError(String message, int statusCode) {

            }
        });
    }
    private void setPeople(){
        // Only the last row is checked, using the same non-null tests as the add button. Earlier
        // appended rows are uploaded as they stand.
        if (!TextUtils.isEmpty("" + adapter.getItem(adapter.getList().size() - 1)) && adapter.getItem(adapter.getList().size() - 1) != null && !TextUtils.isEmpty("" + adapter.getItems(adapter.getList().size() - 1)) && adapter.getItems(adapter.getList().size() - 1) != null){
            // Example: with loadedCount 3 and six rows in the adapter, three requests go out, for
            // indexes 3, 4 and 5. Each sends the stored shop id plus that row's phone and name.
            for (int i = loadedCount; i < adapter.getList().size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("ms_id", SharedPreferenceUtil.getSharedStringData(this, "id"));
                map.put("msl_phone", adapter.getList().get(i).getMsl_phone());
                map.put("msl_name", adapter.getList().get(i).getMsl_name());
                NetworkUtil.getInstance().postRequest(this, "http://api.portal.example/App/ShopLink/add", map, new NetworkUtil.RequestCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        // Any one success ends the screen, so responses for the remaining rows
                        // arrive after it has started finishing.
                        list.clear();
                        finish();
                    }

                    @Override
                    public void onError(String message, int statusCode) {
                        // Each failed row shows its own server message. The screen stays open only
                        // if no request succeeds.
                        Toast.makeText(MyShopPeopleActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // With nothing new to save the screen closes at once; else the first saved contact closes it.
            if (loadedCount == adapter.getList().size()) {
                finish();
            }
        }else {
            Toast.makeText(this, "请添加完当前联系人后保存", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Mirrors the back icon handler, so both ways out clear the list. Returning the
            // superclass result keeps normal back handling.
            list.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    class DeleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(receiver);
    }
}
