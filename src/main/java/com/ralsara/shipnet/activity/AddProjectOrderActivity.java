/*
 * Screen for building the list of sub-project nodes of a project before it is confirmed. The list
 * starts with four default nodes, and the user can add blank nodes one at a time, each only after
 * the current last node has a name. Confirming needs a project name and a named last node; it then
 * passes the title, the "id" extra and the node list as JSON to SureOrderActivity. The copy button
 * instead opens SureOrdersActivity with the same id. A receiver for "ADDPROJECTORDER" broadcasts
 * closes this screen.
 */
package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.AddprojectOrderAdapter;
import com.ralsara.shipnet.bean.AddProjectOrderBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 *@description 添加子项目
 */
public class AddProjectOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView titleTv,sureTv;
    private ListView listView;
    private TextView addTv,copyTv;
    private AddprojectOrderAdapter adapter;
    private AddProjectOrderReceiver receiver;
    private EditText nameEt;
    /**
     * Backing list passed to the adapter with setList; new nodes are added here, and then the
     * whole list is passed to the adapter again.
     */
    private List<AddProjectOrderBean> list=new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_addprojectorder;
    }

    @Override
    protected void initView() {
        titleTv=(TextView)findViewById(R.id.tv_include_title);
        sureTv=(TextView)findViewById(R.id.tv_addprojectorder_sure);
        backIv=(ImageView)findViewById(R.id.iv_include_back);
        nameEt=(EditText)findViewById(R.id.et_addprojectorder_name);
        addTv=(TextView)findViewById(R.id.tv_addprojectorder_add);
        copyTv=(TextView)findViewById(R.id.tv_addprojectorder_copy);
        listView=(ListView)findViewById(R.id.lv_addprojectorder);
    }

    @Override
    protected void initData() {
        titleTv.setText("添加子项目");
        adapter=new AddprojectOrderAdapter(this);
        /*
        添加item默认的数据
         */
        AddProjectOrderBean productionNode=new AddProjectOrderBean("生产进度","1");
        AddProjectOrderBean acceptanceNode=new AddProjectOrderBean("完工验收","1");
        AddProjectOrderBean invoiceNode=new AddProjectOrderBean("发票","1");
        AddProjectOrderBean balanceNode=new AddProjectOrderBean("尾款","1");
        list.add(productionNode);
        list.add(acceptanceNode);
        list.add(invoiceNode);
        list.add(balanceNode);
        listView.setAdapter(adapter);
        adapter.setList(list);

        // Registered here and unregistered in onDestroy, so the receiver stays active for the rest
        // of the activity's life.
        receiver=new AddProjectOrderReceiver();
        IntentFilter filter=new IntentFilter("ADDPROJECTORDER");
        registerReceiver(receiver,filter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        copyTv.setOnClickListener(this);
        addTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_addprojectorder_sure:
                if (!TextUtils.isEmpty(nameEt.getText().toString())){
                    //判断上个子项目列表里面的名称是否有值
                    if (!TextUtils.isEmpty(adapter.getList().get(adapter.getList().size()-1).getName())){
                        Intent intent1=new Intent(this,SureOrderActivity.class);
                        intent1.putExtra("title",nameEt.getText().toString());
                        intent1.putExtra("id",getIntent().getStringExtra("id"));
                        Gson gson=new Gson();
                        // The adapter's list is serialized, not the local field, and the project
                        // name travels with it as "title".
                        intent1.putExtra("text",gson.toJson(adapter.getList()));
                        startActivity(intent1);
                    } else {
                        Toast.makeText(this, "请确认内容是否添加完整", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请确认内容是否添加完整", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_addprojectorder_add:
                //不为空就增加一个
                if (!TextUtils.isEmpty(adapter.getList().get(adapter.getList().size()-1).getName())){
                    AddProjectOrderBean bean=new AddProjectOrderBean("","1");
                    list.add(bean);
                    adapter.setList(list);
                } else {
                    Toast.makeText(this, "请输入上个节点名称", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_addprojectorder_copy:
                // Copying skips the node list and passes on only the project id.
                Intent intent=new Intent(this,SureOrdersActivity.class);
                intent.putExtra("id",getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Finishes the activity on any "ADDPROJECTORDER" broadcast, whatever extras it carries.
     */
    class  AddProjectOrderReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            AddProjectOrderActivity.this.finish();
        }
    }
}
