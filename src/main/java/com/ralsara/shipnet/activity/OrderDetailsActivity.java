/*
 * Shows the production status of one order: the int extra id is posted to processList as pop_id.
 * The returned state code becomes a label, and the description list goes to the adapter.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.OrderDetailsAdapter;
import com.ralsara.shipnet.bean.ProductionStatusBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTv,stateTv;
    private ListView listView;
    private ImageView backIv;
    private OrderDetailsAdapter adapter;
    @Override
    protected int setLayout() {
        return R.layout.activity_orderdetails;
    }

    @Override
    protected void initView() {
        listView= (ListView) findViewById(R.id.lv_orderdetails);
        titleTv= (TextView) findViewById(R.id.tv_include_title);
        stateTv= (TextView) findViewById(R.id.tv_orderdetails_state);
        backIv= (ImageView) findViewById(R.id.iv_include_back);
    }

    @Override
    protected void initData() {
        // The adapter is attached before getData runs, so the response only has to replace its
        // list.
        adapter=new OrderDetailsAdapter(this);
        listView.setAdapter(adapter);
        titleTv.setText("生产状态");
        getData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_include_back:
                finish();
                break;
        }
    }
    private void getData()
    {
        Map<String,String> map=new HashMap<>();
        // The int extra is turned into a string; if the caller passed no id, the request goes out
        // with pop_id 0.
        map.put("pop_id",""+getIntent().getIntExtra("id",0));
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Tracking/processList", map, new NetworkUtil.RequestCallBack<ProductionStatusBean>() {
            @Override
            public void onResponse(ProductionStatusBean productionStatusBean) {
                // State codes map to labels: 1 to 无, 2 to 更新, 3 to 完成; any other code leaves
                // stateTv unchanged, though the description list is still shown.
                if (productionStatusBean.getData().getPop_state().equals("1"))
                {
                    stateTv.setText("无");
                }
                else if (productionStatusBean.getData().getPop_state().equals("2"))
                {
                    stateTv.setText("更新");
                }else if (productionStatusBean.getData().getPop_state().equals("3"))
                {
                    stateTv.setText("完成");
                }
                adapter.setList(productionStatusBean.getData().getPop_description());
            }

            // Errors are ignored; the list stays empty and the label keeps its previous text.
            @Override
            public void onError(String s, int i) {

            }
        });
    }
}
