/*
 * Shows one message's title, body and time, fetched from the server when the screen opens. The
 * message id comes from the "id" intent extra set by MessageActivity and is sent together with the
 * logged-in member's stored mid. The response fills three text views, and errors leave them empty.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.MessageDetailsBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private TextView nameTv;
    private TextView textTv;
    private TextView timeTv;
    @Override
    protected int setLayout() {
        return R.layout.activity_messagedetails;
    }

    @Override
    protected void initView() {
        backIv = (ImageView)findViewById(R.id.iv_include_back);
        titleTv = (TextView)findViewById(R.id.tv_include_title);
        nameTv = (TextView)findViewById(R.id.tv_messagedetails_name);
        textTv = (TextView)findViewById(R.id.tv_messagedetails_text);
        timeTv = (TextView)findViewById(R.id.tv_messagedetails_time);
    }

    @Override
    protected void initData() {
        titleTv.setText("消息提醒");
        // Runs after initView has found the text views, since the response writes to them.
        getData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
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
        map.put("mm_member_id", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        // A missing "id" extra puts null into the map as the mm_id value.
        map.put("mm_id",getIntent().getStringExtra("id"));
        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/MemberMessage/detail", map, new NetworkUtil.RequestCallBack<MessageDetailsBean>() {
            @Override
            public void onResponse(MessageDetailsBean baseBean) {
                // Title, detail and add time are shown as the server sends them, with no
                // formatting.
                nameTv.setText(baseBean.getData().getMm_title());
                textTv.setText(baseBean.getData().getMm_detail());
                timeTv.setText(baseBean.getData().getMm_addtime());
            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });
    }
}
