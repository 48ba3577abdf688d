/*
 * Lists the logged-in member's messages and opens one in MessageDetailsActivity when tapped. The
 * adapter is set on the list before the request starts, and the response replaces its contents.
 * Request errors are ignored, so the list stays empty.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.MessageAdapter;
import com.ralsara.shipnet.bean.MessageListBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private ListView listView;
    private MessageAdapter adapter;
    @Override
    protected int setLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        backIv = (ImageView)findViewById(R.id.iv_include_back);
        titleTv = (TextView)findViewById(R.id.tv_include_title);
        listView = (ListView)findViewById(R.id.lv_message);
    }

    @Override
    protected void initData() {
        titleTv.setText("消息");
        // The adapter must exist before getData runs, since the response callback writes into it.
        adapter = new MessageAdapter(this);
        listView.setAdapter(adapter);
        getData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageActivity.this,MessageDetailsActivity.class);
                // Passes the message's mm_id as the "id" extra, which MessageDetailsActivity sends
                // back as mm_id. The position indexes the adapter's list, so that list must hold
                // the same rows the ListView shows.
                intent.putExtra("id",adapter.getList().get(position).getMm_id());
                startActivity(intent);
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
        // Asks for page 1 with up to 100 rows, so messages beyond the first 100 are not fetched.
        map.put("curr","1");
        map.put("rows","100");
        // mid is the member id stored at login.
        map.put("mm_member_id", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/MemberMessage/index", map, new NetworkUtil.RequestCallBack<MessageListBean>() {
            @Override
            public void onResponse(MessageListBean baseBean) {
                adapter.setList(baseBean.getData());
            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });
    }
}
