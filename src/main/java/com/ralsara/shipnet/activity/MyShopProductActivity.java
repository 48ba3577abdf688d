/*
 * Lists the shop's products and opens the product add screen. initData attaches an empty adapter,
 * posts the stored shop id to the goods index endpoint, and passes the returned data to the
 * adapter. A receiver for the DELETEMYPRODUCT action repeats that request whenever the broadcast
 * arrives, keeping the list in step with deletions made elsewhere. onDestroy unregisters the
 * receiver.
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
import com.ralsara.shipnet.adapter.MyShopProductAdapter;
import com.ralsara.shipnet.bean.MyShopProductBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class MyShopProductActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIv;
    private ImageView addIv;
    private ListView listView;
    private MyShopProductAdapter adapter;
    private DeleteReceiver receiver;
    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_myshopproduct_back);
        addIv = (ImageView) findViewById(R.id.iv_myshopproduct_add);
        listView = (ListView) findViewById(R.id.lv_myshopproduct);
    }

    @Override
    protected void initData() {
        // Created before getData, so the response callback has an adapter to fill.
        adapter = new MyShopProductAdapter(this);
        listView.setAdapter(adapter);
        getData();
        // Must stay paired with the unregisterReceiver call in onDestroy. Android throws
        // IllegalArgumentException when unregistering a receiver that was never registered.
        receiver = new DeleteReceiver();
        IntentFilter intentFilter = new IntentFilter("DELETEMYPRODUCT");
        registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_myshopproduct;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.iv_myshopproduct_back:
                finish();
                break;
            case R.id.iv_myshopproduct_add:
                intent = new Intent(this,AddProductActivity.class);
                // The add screen receives an "id" extra of "1". This list is not reloaded when
                // that screen returns.
                intent.putExtra("id","1");
                startActivity(intent);
                break;
        }
    }
    private void getData(){
        Map<String,String> map = new HashMap<>();
        map.put("ms_id", SharedPreferenceUtil.getSharedStringData(this,"id"));
        NetworkUtil.getInstance().postRequest(this, "http://api.portal.example/App/ShopGoods/index", map, new NetworkUtil.RequestCallBack<MyShopProductBean>() {
            @Override
            public void onResponse(MyShopProductBean myShopProductBean) {
                // Replaces the adapter's rows with the response data. A failed request leaves the
                // old rows in place.
                adapter.setList(myShopProductBean.getData());
            }

            @Override
            public void onError(String message, int statusCode) {

            }
        });
    }

    /**
     * Non-static inner class, so it can call this activity's getData directly.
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
