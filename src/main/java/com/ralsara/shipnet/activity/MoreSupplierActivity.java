/*
 * Lists the suppliers returned for the "s2_id" intent extra and routes a tap to one of two
 * screens. The caller supplies the "title", "s2_id", "passwd" and "id" extras. A "passwd" of "1"
 * opens SupplierTelActivity with the supplier id and the forwarded "id"; any other value opens
 * ShopInformationActivity. An "ORDERUPDATESS" broadcast closes the screen, and its receiver lives
 * from initData until onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.MoreSupplierAdapter;
import com.ralsara.shipnet.bean.MoreSupplierBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class MoreSupplierActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private ListView listView;
    private MoreSupplierAdapter adapter;
    private OrderUpdateReceiver receiver;
    private RelativeLayout titleRl;

    @Override
    protected int setLayout() {
        return R.layout.activity_moresupplier;
    }
    @Override
    protected void initView() {
        titleTv = (TextView)findViewById(R.id.tv_include_title);
        backIv = (ImageView)findViewById(R.id.iv_include_back);
        titleRl = (RelativeLayout) findViewById(R.id.rl_include);
        listView = (ListView) findViewById(R.id.lv_moresupplier);
    }

    @Override
    protected void initData() {
        // Paints the title bar white on this screen.
        titleRl.setBackground(getDrawable(R.color.white));
        titleTv.setText(getIntent().getStringExtra("title"));
        // getData starts before the adapter is assigned, so its response callback relies on
        // arriving after the assignment below has run.
        getData();
        adapter = new MoreSupplierAdapter(this);
        listView.setAdapter(adapter);
        receiver = new OrderUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter("ORDERUPDATESS");
        registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // equals is called on the extra. If a caller omits "passwd", getStringExtra
                // returns null and the click throws a NullPointerException.
                if (getIntent().getStringExtra("passwd").equals("1")){
                    Intent intent = new Intent(MoreSupplierActivity.this,SupplierTelActivity.class);
                    // ms_id comes from the tapped row, indexed by position in the adapter's list.
                    intent.putExtra("id",adapter.getList().get(position).getMs_id());
                    // Forwards this screen's own "id" extra unchanged under the name "ids".
                    intent.putExtra("ids",getIntent().getStringExtra("id"));
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(MoreSupplierActivity.this, ShopInformationActivity.class);
                    intent.putExtra("id",adapter.getList().get(position).getMs_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back:
                finish();
                break;
        }
    }

    private void getData(){
        Map<String,String> map = new HashMap<>();
        // s2_id is sent as received. Errors are ignored, leaving the list empty.
        map.put("s2_id",getIntent().getStringExtra("s2_id"));
        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/Supplier/more", map, new NetworkUtil.RequestCallBack<MoreSupplierBean>() {
            @Override
            public void onResponse(MoreSupplierBean baseBean) {
                adapter.setList(baseBean.getData());
            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });
    }

    class OrderUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(receiver);
    }
}
