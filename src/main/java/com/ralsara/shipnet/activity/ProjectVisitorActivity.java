/*
 * Lists the projects tracked for the signed-in member in a ProjectVisitorAdapter. The list comes
 * from the tracking endpoint, queried with the "mid" preference. Tapping a row opens
 * AddVisitorActivity with that row's project id, and the back icon closes the screen.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.ProjectVisitorAdapter;
import com.ralsara.shipnet.bean.OrderTrackingOneBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class ProjectVisitorActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;
    private ListView listView;
    private ProjectVisitorAdapter adapter;

    @Override
    protected void initView() {
        titleTv = ((TextView) findViewById(R.id.tv_include_title));
        backIv = ((ImageView) findViewById(R.id.iv_include_back));
        listView = ((ListView) findViewById(R.id.lv_projectvisitor));
    }

    @Override
    protected void initData() {
        titleTv.setText("项目访问者");
        // The adapter is attached empty; it gets its rows only when getOneData's response arrives.
        adapter = new ProjectVisitorAdapter(this);
        listView.setAdapter(adapter);
        getOneData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ProjectVisitorActivity.this,AddVisitorActivity.class);
                // "state" is set to "1" for every row opened from this list.
                intent.putExtra("state","1");
                // The position indexes the adapter's current list, and concatenating with "" turns
                // the numeric id into a string, so 42 becomes "42".
                intent.putExtra("id",""+adapter.getList().get(position).getP_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void getOneData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("p_member_id", SharedPreferenceUtil.getSharedStringData(ProjectVisitorActivity.this,"mid"));
        NetworkUtil.getInstance().postRequest(this,"http://app.example/App/Tracking/project" , paramsMap, new NetworkUtil.RequestCallBack<OrderTrackingOneBean>() {
            @Override
            public void onResponse(OrderTrackingOneBean result) {
                // This replaces the adapter's list with the server data. Errors are ignored, so
                // the list stays empty after a failed request.
                adapter.setList(result.getData());
            }

            @Override
            public void onError(String errMsg, int errorNo) {

            }
        });

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_projectvisitor;
    }

}
