/*
 * Shows the node list of one money-back process and lets the user add a node or set the process
 * state. The list is fetched by the "id" extra in getData, and fetched again whenever a
 * PRODUCTIONDETAILS broadcast arrives, which the details screen sends after a save. Each of the
 * three state icons stores 1, 2 or 3 in state, marks itself selected and asks for confirmation.
 * Only a confirmed choice calls setState, which posts the stored value, broadcasts ORDERUPDATESS
 * and closes the screen.
 */
package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BMoneyBackProductionStatusAdapter;
import com.ralsara.shipnet.bean.BMoneyBackProductionStatusBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class BMoneyBackProductionStatusActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;

    private LinearLayout addLl;

    private ImageView oneIv;
    private ImageView twoIv;
    private TextView twoTv;
    private ImageView threeIv;

    private ListView listView;

    private BMoneyBackProductionStatusAdapter adapter;
    /**
     * Hidden as soon as the data is set up and never shown again by this screen.
     */
    private LinearLayout topLl;
    private RushReceiver receiver;
    /**
     * Holds the last tapped state icon (1, 2 or 3, and 0 before any tap) and is read by setState
     * when a choice is confirmed.
     */
    private int state = 0;

    @Override
    protected int setLayout() {
        return R.layout.activity_productionstatus;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        addLl = (LinearLayout) findViewById(R.id.ll_productionstatus_add);
        oneIv = (ImageView) findViewById(R.id.iv_productionstatus_one);
        twoIv = (ImageView) findViewById(R.id.iv_productionstatus_two);
        twoTv = (TextView) findViewById(R.id.tv_productionstatus_two);
        threeIv = (ImageView) findViewById(R.id.iv_productionstatus_three);
        listView = (ListView) findViewById(R.id.lv_productionstatus);
        topLl = (LinearLayout) findViewById(R.id.ll_productionstatus_top);
    }

    @Override
    protected void initData() {
        topLl.setVisibility(View.GONE);
        titleTv.setText("账单状态");
        adapter = new BMoneyBackProductionStatusAdapter(this);
        // The same "id" extra is read here as an int with default 0, while the requests below read
        // it as a string.
        adapter.setJ(getIntent().getIntExtra("id", 0));
        listView.setAdapter(adapter);
        getData();
        receiver = new RushReceiver();
        IntentFilter filter = new IntentFilter("PRODUCTIONDETAILS");
        // Registered here and unregistered in onDestroy, so the list reloads on each details save
        // for as long as this screen exists.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        addLl.setOnClickListener(this);
        oneIv.setOnClickListener(this);
        twoIv.setOnClickListener(this);
        threeIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.ll_productionstatus_add:
                // State "1" opens the details screen in add mode, and the "id" extra tells it
                // which process the new node belongs to.
                Intent intent = new Intent(this, BMoneyBackProductionDetailsActivity.class);
                intent.putExtra("state", "1");
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
            case R.id.iv_productionstatus_one:
                // The state is stored and the icons updated before the dialog opens, because
                // setState reads the field only after confirmation.
                state = 1;
                oneIv.setImageResource(R.mipmap.xuanzhong);
                twoIv.setImageResource(R.mipmap.weixuan);
                threeIv.setImageResource(R.mipmap.weixuan);
                // The dialog warns that choosing "none" removes this node from the order's
                // process.
                new AlertView("", "您是否要选择当前“无”节点状态，选择后该订单流程里将删除此节点，请谨慎选择！", "取消", new String[]{"确认"},
                        null, BMoneyBackProductionStatusActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {

                        // Position 0 is handled as the confirm button; any other position clears
                        // only this icon, and state keeps 1.
                        if (position == 0) {
                            setState();
                        } else {
                            oneIv.setImageResource(R.mipmap.weixuan);
                        }

                    }
                }).show();
                break;
            case R.id.iv_productionstatus_two:
                state = 2;
                oneIv.setImageResource(R.mipmap.weixuan);
                twoIv.setImageResource(R.mipmap.xuanzhong);
                threeIv.setImageResource(R.mipmap.weixuan);
                // Asks whether to choose the info-update state.
                new AlertView("", "您是否要选择当前信息更新节点", "取消", new String[]{"确认"},
                        null, BMoneyBackProductionStatusActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            setState();
                        } else {
                            twoIv.setImageResource(R.mipmap.weixuan);
                        }

                    }
                }).show();
                break;
            case R.id.iv_productionstatus_three:
                state = 3;
                oneIv.setImageResource(R.mipmap.weixuan);
                twoIv.setImageResource(R.mipmap.weixuan);
                threeIv.setImageResource(R.mipmap.xuanzhong);
                // The dialog warns that choosing "done" completes the node and it can no longer be
                // changed.
                new AlertView("", "您是否要选择当前“完成”节点状态，选择后该节点状态即编辑完成、无法修改请慎重选择！", "取消", new String[]{"确认"},
                        null, BMoneyBackProductionStatusActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            setState();
                        } else {
                            threeIv.setImageResource(R.mipmap.weixuan);
                        }
                    }
                }).show();
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        // The process is looked up by the string "id" extra, and the adapter receives the returned
        // data as its new list.
        params.put("processid", getIntent().getStringExtra("id"));
        NetworkUtil.getInstance().postRequest(
                BMoneyBackProductionStatusActivity.this,
                "http://app.trade-portal.example/App/Money/process",
                params,
                new NetworkUtil.RequestCallBack<BMoneyBackProductionStatusBean>() {
                    @Override
                    public void onResponse(BMoneyBackProductionStatusBean bean) {
                        adapter.setList(bean.getData());
                    }

                    @Override
                    public void onError(String message, int code) {

                    }
                });
    }

    /**
     * Posts the confirmed state as text, so state 3 is sent as "3" under the "id" extra.
     */
    private void setState() {
        Map<String, String> params = new HashMap<>();
        params.put("pop_id", getIntent().getStringExtra("id"));
        //状态
        params.put("pop_state", state + "");
        NetworkUtil.getInstance().postRequest(
                BMoneyBackProductionStatusActivity.this,
                "http://app.trade-portal.example/App/Tracking/processState",
                params,
                new NetworkUtil.RequestCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        // ORDERUPDATESS is broadcast before the screen closes so that any
                        // listening screen can refresh.
                        sendBroadcast(new Intent("ORDERUPDATESS"));
                        finish();
                    }

                    @Override
                    public void onError(String message, int code) {

                    }
                });
    }

    /**
     * Reloads the list on each PRODUCTIONDETAILS broadcast so nodes saved in the details screen
     * show up here.
     */
    class RushReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initData, so the receiver stays active only while
        // this screen exists.
        unregisterReceiver(receiver);
    }
}
