/*
 * Shows the shop's achievement records in a list and lets the user open the add screen. initData
 * attaches an empty adapter, posts the stored shop id to the achievement index endpoint, and hands
 * the returned data to the adapter. A receiver registered for the DELETEMYACHIEVEMENT action
 * repeats that request whenever the broadcast arrives, so deletions made elsewhere show up here.
 * onDestroy unregisters the receiver.
 */
package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.MyShopAchievementAdapter;
import com.ralsara.shipnet.bean.MyShopAchievementBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class MyShopAchievementActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backIv;
    private ImageView addIv;
    private ListView listView;
    private MyShopAchievementAdapter adapter;
    private DeleteReceiver receiver;
    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_myshopachievement_back);
        addIv = (ImageView) findViewById(R.id.iv_myshopachievement_add);
        listView = (ListView) findViewById(R.id.lv_myshopachievement);
    }

    @Override
    protected void initData() {
        // The adapter is attached before the request starts, so the response callback has an
        // adapter to fill.
        adapter = new MyShopAchievementAdapter(this);
        listView.setAdapter(adapter);
        getData();
        // Registered here and released in onDestroy. The two calls must stay paired: Android
        // throws IllegalArgumentException when unregistering a receiver that was never registered.
        receiver = new DeleteReceiver();
        IntentFilter intentFilter = new IntentFilter("DELETEMYACHIEVEMENT");
        registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_myshopachievement;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.iv_myshopachievement_back:
                finish();
                break;
            // The add screen gets an "id" extra of "1". This list is not reloaded when that screen
            // closes; only initData and the receiver request it again.
            case R.id.iv_myshopachievement_add:
                intent = new Intent(this,AddAchievementActivity.class);
                intent.putExtra("id","1");
                startActivity(intent);
                break;
        }
    }
    private void getData(){
        Map<String,String> map = new HashMap<>();
        // The shop id saved under the "id" preference key limits the request to the current shop.
        map.put("ms_id", SharedPreferenceUtil.getSharedStringData(this,"id"));
        NetworkUtil.getInstance().postRequest(this, "http://api.portal.example/App/ShopAchievement/index", map, new NetworkUtil.RequestCallBack<MyShopAchievementBean>() {
            @Override
            public void onResponse(MyShopAchievementBean myShopAchievementBean) {
                // Replaces the adapter's rows with the response data as is. A failed request
                // leaves the previous rows showing.
                adapter.setList(myShopAchievementBean.getData());
            }

            @Override
            public void onError(String message, int statusCode) {

            }
        });
    }

    /**
     * Non-static inner class, so onReceive can call this activity's getData directly.
     */
    class DeleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
