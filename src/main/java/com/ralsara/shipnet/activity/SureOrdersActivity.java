/*
 * Lets the user name and submit a list of nodes. On start it loads the latest process nodes for
 * the member id stored under "mid" into a SureOrdersAdapter. The confirm button posts that same
 * list, the entered name and the project id from the launching intent's "id" extra to the
 * order-add endpoint. A successful submit broadcasts "ADDPROJECTORDER" and closes the screen.
 * initView has to run before initData and initOnclick, because both use the views it looks up.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.SureOrdersAdapter;
import com.ralsara.shipnet.bean.SureOrdersBean;
import com.google.gson.Gson;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class SureOrdersActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;
    private EditText nameEt;
    private ListView listView;
    private TextView sureTv;

    private SureOrdersAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_sureorders;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        nameEt = (EditText) findViewById(R.id.tv_sureorder_name);
        listView = (ListView) findViewById(R.id.lv_sureorder);
        sureTv = (TextView) findViewById(R.id.tv_sureorder_sure);
    }

    @Override
    protected void initData() {
        titleTv.setText("预览节点");

        // The adapter is created and attached before getData, so the response callback always has
        // an adapter to fill.
        adapter = new SureOrdersAdapter(this);
        listView.setAdapter(adapter);

        getData();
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
            case R.id.tv_sureorder_sure:
                // Submission goes ahead only with a non-empty name; otherwise a toast asks for one
                // and no request is sent.
                if (!TextUtils.isEmpty(nameEt.getText().toString())){
                    setData();
                }else{
                    Toast.makeText(this,"请添加名称",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //获取数据
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));

        NetworkUtil.getInstance().postRequest(this, "http://app.service.example/App/Tracking/lastProcess", map, new NetworkUtil.RequestCallBack<SureOrdersBean>() {
            @Override
            public void onResponse(SureOrdersBean sureOrdersBean) {
                // Replaces the adapter's list with the returned nodes; setData later reads back
                // this same list to build po_args2.
                adapter.setList(sureOrdersBean.getData());
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    //设置数据
    private void setData() {
        Map<String, String> map = new HashMap<>();
        map.put("po_project_id", getIntent().getStringExtra("id"));
        map.put("po_args1", nameEt.getText().toString());
        // Builds po_args2 as a JSON array by hand. Each Gson.toJson call quotes and escapes a
        // single key or value, so for string values an entry with name Load and auth x becomes
        // {"name":"Load","auth":"x"}, followed by a comma.
        String str="[";
        for (int i = 0; i <adapter.getList().size() ; i++) {
            str+="{"+new Gson().toJson("name")+":"+new Gson().toJson(adapter.getList().get(i).getName()) +","+
                    new Gson().toJson("auth")+":"+new Gson().toJson(adapter.getList().get(i).getAuth())+"},";
        }
        // drop the trailing comma, if any entry was added
        str=(str.length()>1?str.substring(0,str.length()-1):str)+"]";
        // With an empty adapter list, str stays "[" (length 1), so nothing is trimmed and the
        // value sent is "[]".
        map.put("po_args2",str);

        NetworkUtil.getInstance().postRequest(this, "http://app.service.example/App/Tracking/orderAdd", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                // Tells any receiver registered for "ADDPROJECTORDER" that the add succeeded,
                // before this screen closes.
                sendBroadcast(new Intent("ADDPROJECTORDER"));
                finish();
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }
}
