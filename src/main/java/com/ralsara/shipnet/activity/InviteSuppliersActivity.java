/*
 * Two-pane supplier picker: the left list shows categories from one request, and choosing a
 * category loads its subcategories into the right list by s1_id. After the left list loads, the
 * first category's subcategories are fetched automatically, so the right pane fills without a tap.
 * Tapping a right item opens MoreSupplierActivity with that subcategory's id and name and the "id"
 * extra this screen was launched with. The favorites icon opens CollectorActivity with the same
 * forwarded id. While the screen is alive, a receiver for the "ORDERUPDATESS" broadcast closes it.
 */
package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.SupplierLeftAdapter;
import com.ralsara.shipnet.adapter.SupplierRightAdapter;
import com.ralsara.shipnet.bean.SupplierLeftBean;
import com.ralsara.shipnet.bean.SupplierRightBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class InviteSuppliersActivity extends BaseActivity implements View.OnClickListener {

    private ListView leftLv;
    private ListView rightLv;
    private ImageView shoucangIv;
    private ImageView backIv;
    private SupplierLeftAdapter leftAdapter;
    private SupplierRightAdapter rightAdapter;


    /**
     * Registered in initData and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private OrderUpdateReceiver receiver;
    @Override
    protected int setLayout() {
        return R.layout.activity_invitesuppliers;
    }

    @Override
    protected void initView() {
        leftLv = (ListView) findViewById(R.id.lv_invitesupplier_left);
        rightLv = (ListView) findViewById(R.id.lv_invitesupplier_right);
        shoucangIv = (ImageView) findViewById(R.id.iv_invitesupplier_shoucang);
        backIv = (ImageView) findViewById(R.id.iv_invitesupplier_back);
    }

    @Override
    protected void initData() {
        leftAdapter = new SupplierLeftAdapter(this);
        leftLv.setAdapter(leftAdapter);
        // getLeft starts before rightAdapter is created. Its reply calls getRight, whose reply
        // uses rightAdapter, so rightAdapter must already be assigned by then.
        getLeft();
        rightAdapter = new SupplierRightAdapter(this);
        rightLv.setAdapter(rightAdapter);
        receiver = new OrderUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter("ORDERUPDATESS");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void initOnclick() {
        shoucangIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        leftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position goes to leftAdapter.setI before the right list is requested
                // for that category's s1_id.
                leftAdapter.setI(position);
                getRight(leftAdapter.getList().get(position).getS1_id());
            }
        });
        rightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InviteSuppliersActivity.this, MoreSupplierActivity.class);
                // The extras are passwd "1", the forwarded "id" extra, the chosen s2_id, and its
                // s2_name as the title.
                intent.putExtra("passwd", "1");
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("s2_id", rightAdapter.getList().get(position).getS2_id());
                intent.putExtra("title", rightAdapter.getList().get(position).getS2_name());
                startActivity(intent);
            }
        });
    }



    private void getLeft() {
        NetworkUtil.getInstance().postRequest(this, "http://app.vendor.example/App/Supplier/type",
                null, new NetworkUtil.RequestCallBack<SupplierLeftBean>() {
                    @Override
                    public void onResponse(SupplierLeftBean leftBean) {
                        leftAdapter.setList(leftBean.getData());
                        // Only a non-empty category list triggers the automatic load of the first
                        // category; otherwise the right list stays empty.
                        if (leftBean.getData() != null && !leftBean.getData().isEmpty()) {
                            getRight(leftBean.getData().get(0).getS1_id());
                        }
                    }

                    @Override
                    public void onError(String strError, int errCode) {

                    }
                });
    }

    /**
     * 获取右边
     * @param id
     */
    private void getRight(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("s1_id", id);
        NetworkUtil.getInstance().postRequest(this, "http://app.vendor.example/App/Supplier/index",
                params, new NetworkUtil.RequestCallBack<SupplierRightBean>() {
                    @Override
                    public void onResponse(SupplierRightBean rightBean) {
                        // Replaces the right list with the reply's subcategories; onError is
                        // empty, so a failure keeps the previous category's items on screen.
                        rightAdapter.setList(rightBean.getData());
                    }

                    @Override
                    public void onError(String strError, int errCode) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_invitesupplier_back:
                finish();
                break;
            case R.id.iv_invitesupplier_shoucang:
                Intent intent = new Intent(this, CollectorActivity.class);
                // CollectorActivity receives id "1" and, under ids, this screen's own "id" extra.
                intent.putExtra("id","1");
                intent.putExtra("ids",getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    class OrderUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast closes this screen; the intent's contents are not read.
            finish();
        }

    }


}
