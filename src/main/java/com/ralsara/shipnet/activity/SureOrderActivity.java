/*
 * Shows a preview of order nodes for a project and submits them. initData builds the list from two
 * fixed nodes, each created with auth "1", followed by nodes parsed from the JSON array in the
 * "text" intent extra. The sure button posts only the parsed nodes, serialized as a name/auth JSON
 * array together with the "id" and "title" extras, then broadcasts ADDPROJECTORDER and closes.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.SureOrderAdapter;
import com.ralsara.shipnet.bean.AddProjectOrderBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:预览节点
 */

public class SureOrderActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv,nameTv,sureTv;
    private ImageView backIv;
    private  SureOrderAdapter adapter;
    private ListView listView;
    /**
     * Positions 0 and 1 always hold the two fixed nodes; setData relies on this and serializes
     * only from index 2 onward.
     */
    private List<AddProjectOrderBean> list = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_sureorder;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        nameTv = (TextView) findViewById(R.id.tv_sureorder_name);
        listView = (ListView) findViewById(R.id.lv_sureorder);
        sureTv = (TextView) findViewById(R.id.tv_sureorder_sure);
    }

    @Override
    protected void initData() {
        titleTv.setText("预览节点");
        nameTv.setText(getIntent().getStringExtra("title"));
        adapter = new SureOrderAdapter(this);
        listView.setAdapter(adapter);

        AddProjectOrderBean createNode = new AddProjectOrderBean("创建子项目","1");
        AddProjectOrderBean inviteNode = new AddProjectOrderBean("邀请供应商","1");
        list.add(createNode);
        list.add(inviteNode);

        // The extra is parsed again on every loop check and every add, so each pass rebuilds the
        // whole list to fetch one element.
        for (int i = 0 ;i<getDataList(getIntent().getStringExtra("text"),AddProjectOrderBean.class).size();i++){
            list.add(getDataList(getIntent().getStringExtra("text"),AddProjectOrderBean.class).get(i));
        }
        adapter.setList(list);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back:
                // Clearing the shared list before finishing means nothing from this screen
                // outlives it.
                list.clear();
                finish();
                break;
            case R.id.tv_sureorder_sure:
                setData();
                break;
            default:
                break;
        }
    }

    /**
     * 将json数组 转换成 List数组
     *
     * @param jsonString
     * @param cls
     * @param <T>
     * @return
     */
    private <T> List<T> getDataList(String jsonString, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        // A missing extra yields an empty list, so only the two fixed nodes are shown.
        if (jsonString == null) return list;
        Gson gson = new Gson();
        // The string must parse to a JSON array; Gson's getAsJsonArray throws for any other JSON
        // value.
        JsonArray arry = new JsonParser().parse(jsonString).getAsJsonArray();

        for (JsonElement jsonElement : arry) {
            list.add(gson.fromJson(jsonElement, cls));
        }
        return list;
    }

    private void setData(){

        // The project id and the title come straight from the intent that opened this screen.
        Map<String,String> map = new HashMap<>();
        map.put("po_project_id",getIntent().getStringExtra("id"));
        map.put("po_args1",getIntent().getStringExtra("title"));
        String text = "[";
        // Each key and value goes through Gson.toJson so quotes and special characters are
        // escaped. With one parsed node named A with auth 2, text becomes
        // [{"name":"A","auth":"2"}].
        for (int i = 2;i<list.size();i++){

            text += "{"+new Gson().toJson("name")+":"+new Gson().toJson(list.get(i).getName())
                    +","+new Gson().toJson("auth")+":"+new Gson().toJson(list.get(i).getAuth())+"},";
        }
        //去掉末尾多余的逗号
        if (text.endsWith(",")) {
            // When there are no parsed nodes, no entry is appended, so nothing is trimmed and the
            // result is "[]".
            text = text.substring(0,text.length() - 1);
        }
        text+="]";
        map.put("po_args2",text);
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/Tracking/orderAdd", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {

                // The broadcast is sent only after a successful response; on error the screen
                // stays open and nothing is reported.
                sendBroadcast(new Intent("ADDPROJECTORDER"));
                finish();
            }

            @Override
            public void onError(String e, int errorCode) {

            }
        });
    }
}
