/*
 * Lists who may see a project or an order, and lets the user add to that list. On start it posts
 * the "state" and "id" extras to the tracking show endpoint and hands the returned star list to
 * the adapter. 添加 opens AddPeopleActivity with the m_ids already listed. When the picker returns
 * result code 1, its "id" string is cleaned and posted as "show", with the same state and id, to
 * the edit endpoint. Success there triggers a fresh load. params() is the body both requests start
 * from.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.AddVisitorAdapters;
import com.ralsara.shipnet.bean.TelListBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 访问者: who may see a project ("state" "1", "id" = p_id) or an order ("state" "2", "id" = po_id); 添加 picks them
 * from the contact book through AddPeopleActivity.
 */
public class AddVisitorActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView titleTv, rightTv;
    private ListView listView;
    private AddVisitorAdapters adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_addvisitor;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        rightTv = (TextView) findViewById(R.id.tv_include_right);
        listView = (ListView) findViewById(R.id.lv_addvisitor);
    }

    @Override
    protected void initData() {
        titleTv.setText("访问者");
        rightTv.setText("添加");
        adapter = new AddVisitorAdapters(this);
        listView.setAdapter(adapter);
        getData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_include_right:
                Intent intent = new Intent(this, AddPeopleActivity.class);
                ArrayList<String> list = new ArrayList<>();
                // getLists() is checked for null on every pass, so before the first load the
                // picker gets an empty ArrayList rather than a crash; otherwise it gets the m_id
                // of each visitor now shown.
                for (int i = 0; adapter.getLists() != null && i < adapter.getLists().size(); i++) {
                    list.add(adapter.getLists().get(i).getM_id());
                }
                intent.putStringArrayListExtra("list", list);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1. A back press in the picker gives RESULT_CANCELED (0), which
        // changes nothing.
        if (requestCode == 1 && resultCode == 1) {
            String id = data.getStringExtra("id");
            // Drops the first and last character and every double quote, e.g. ["12","34"] becomes
            // 12,34.
            setData(id.substring(1, id.length() - 1).replace("\"", ""));
        }
    }

    /**
     * A fresh map on every call, so setData can add "show" without changing what getData sends.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("state", getIntent().getStringExtra("state"));
        map.put("id", getIntent().getStringExtra("id"));
        return map;
    }

    private void getData() {
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Tracking/show", params(), new NetworkUtil.RequestCallBack<TelListBean>() {
            @Override
            public void onResponse(TelListBean bean) {
                // Replaces the adapter's list with the response's star list. Errors are ignored,
                // so the previous rows stay.
                adapter.setLists(bean.getData().getStar());
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    /**
     * On success getData fetches again, so the list shows the saved visitors. On error nothing
     * changes.
     */
    private void setData(String ids) {
        Map<String, String> map = params();
        map.put("show", ids);
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Tracking/showEdit", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                getData();
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }
}
