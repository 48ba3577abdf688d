/*
 * Lists the orders under one project and opens AddVisitorActivity for a tapped order. The project
 * id arrives as the string extra id and is posted to projectDetail. The returned list fills the
 * adapter, and a tapped row's po_id is passed on as a string together with state 2.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.OrderVisitorAdapter;
import com.ralsara.shipnet.bean.ProjectOrderBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderVisitorActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTv;
    private ImageView backIv;
    private ListView listView;
    private OrderVisitorAdapter adapter;
    @Override
    protected int setLayout() {
        return R.layout.activity_projectvisitor;
    }

    @Override
    protected void initView() {
        titleTv= (TextView) findViewById(R.id.tv_include_title);
        backIv= (ImageView) findViewById(R.id.iv_include_back);
        listView= (ListView) findViewById(R.id.lv_projectvisitor);
    }

    @Override
    protected void initData() {
        titleTv.setText("订单访问者");
        // The adapter is attached before the request, so the response only swaps its list.
        adapter=new OrderVisitorAdapter(this);
        listView.setAdapter(adapter);
        getOneData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(OrderVisitorActivity.this,AddVisitorActivity.class);
                intent.putExtra("state","2");
                // Concatenating with an empty string sends po_id as a String extra, the same type
                // this screen reads its own id with.
                intent.putExtra("id",""+adapter.getList().get(i).getPo_id());
                startActivity(intent);
            }
        });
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

    private void getOneData()
    {
        Map<String,String> map=new HashMap<>();
        // getStringExtra returns null when the caller passed no id or passed it as a non-String
        // type.
        map.put("po_project_id",getIntent().getStringExtra("id"));
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Tracking/projectDetail", map, new NetworkUtil.RequestCallBack<ProjectOrderBean>() {
            @Override
            public void onResponse(ProjectOrderBean projectOrderBean) {
                adapter.setList(projectOrderBean.getData());
            }

            // Errors are ignored, leaving the list empty.
            @Override
            public void onError(String s, int i) {

            }
        });

    }
}
