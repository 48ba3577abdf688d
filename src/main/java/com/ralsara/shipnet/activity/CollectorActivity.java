/*
 * Shows the member's saved suppliers in a RecyclerView with a letter index for jumping between
 * groups. initData requests the collection for the member id saved under mid, and the response
 * sorts it and hands it to the adapter together with the id and ids extras from the launching
 * intent. The field list is shared by the response, the index listener and both exit paths. A
 * receiver registered in initData closes the screen when its broadcast arrives.
 */
package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.CollectorAadpter;
import com.ralsara.shipnet.bean.CollectorBean;
import com.ralsara.shipnet.index.IndexTouchListener;
import com.ralsara.shipnet.index.LetterIndexView;
import com.ralsara.shipnet.index.ListSort;
import com.ralsara.shipnet.index.TopLayoutManager;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectorActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rv;
    private LetterIndexView letterIndexView;
    /**
     * Replaced by the sorted server list when the response arrives; until then it is empty, so
     * letter touches match nothing.
     */
    private List<CollectorBean.DataBean> list = new ArrayList<>();
    private CollectorAadpter adapter;
    private ImageView backIv;
    private TextView titleTv;
    private OrderUpdateReceiver receiver;

    @Override
    protected void initView() {
        rv = findViewById(R.id.rv_collector);
        letterIndexView = findViewById(R.id.li_collector);
        titleTv = findViewById(R.id.tv_include_title);
        backIv = findViewById(R.id.iv_include_back);
    }

    @Override
    protected void initData() {
        titleTv.setText("供应商收藏夹");
        getCollector();
        TopLayoutManager topLayoutManager = new TopLayoutManager(this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(topLayoutManager);
        adapter = new CollectorAadpter(this);
        rv.setAdapter(adapter);

        letterIndexView.setOnLetterTouchListener(new IndexTouchListener() {
            @Override
            public void onTouch(String letter, boolean isTouched) {
                // Scans in list order and stops at the first match, so with the list sorted by
                // pinyin the jump lands on the start of that letter's group. For example, letter B
                // over anhui, baoding, beijing scrolls to position 1. Every item needs a non-empty
                // pinyin, or charAt(0) throws.
                for (int i = 0; i < list.size(); i++) {
                    // 如果滑动字母表的索引和该条目第一个索引一样，则直接跳转到该索引
                    if (letter.equals(list.get(i).getPinyin().charAt(0) + "")) {
                        rv.smoothScrollToPosition(i);
                        break;
                    }
                }
            }
        });
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        receiver=new OrderUpdateReceiver();
        IntentFilter intentFilter=new IntentFilter("ORDERUPDATESS");
        registerReceiver(receiver,intentFilter);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_collector;
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_include_back:
                // The back icon here and the hardware back key in onKeyDown both empty the list
                // before leaving.
                list.clear();
                finish();
                break;
        }
    }

    private void getCollector() {
        Map<String, String> map = new HashMap<>();
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.backend.example/App/Collection/index", map, new NetworkUtil.RequestCallBack<CollectorBean>() {

            @Override
            public void onResponse(CollectorBean cb) {
                list = cb.getData();
                //排序
                list = ListSort.sortCollectors(list);
                adapter.setList(list);
                // Both extras are passed through unchanged and are null if the caller did not set
                // them.
                adapter.setI(getIntent().getStringExtra("id"));
                adapter.setIs(getIntent().getStringExtra("ids"));
            }

            @Override
            public void onError(String msg, int flag) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            list.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    class OrderUpdateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the ORDERUPDATESS action closes this screen, whatever the intent
            // contains.
            finish();
        }
    }
}
