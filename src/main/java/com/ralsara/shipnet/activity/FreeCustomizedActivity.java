/*
 * Shows the current member's free customization requests in a list and lets the user open, add or
 * delete them. getData posts the member id saved under "mid" and hands the returned list to the
 * adapter. A "管理" toggle switches the adapter into a manage mode and shows the delete bar. Delete
 * sends the adapter's selected ids joined by commas, then reloads the list. An "ADDFREECUS"
 * broadcast, registered in initData and unregistered in onDestroy, also triggers a reload, so
 * another screen can refresh this one.
 */
package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.FreeCustomizedAdapter;
import com.ralsara.shipnet.bean.FreeCustomizedBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeCustomizedActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private ImageView addIv;
    private ListView listView;
    private FreeCustomizedAdapter adapter;
    private ImageView seleteIv;
    private TextView deleteTv;
    private TextView editTv;
    private TextView addTv;
    private LinearLayout deleteLl;
    /**
     * Kept in a field so onDestroy can unregister the same receiver instance that initData
     * registered.
     */
    private AddFreeCusReceiver receiver;

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_freecustomized_back);
        addIv = (ImageView) findViewById(R.id.iv_freecustomized_add);
        listView = (ListView) findViewById(R.id.lv_freecustomized);
        seleteIv = (ImageView) findViewById(R.id.iv_freecustomized_select);
        deleteTv = (TextView) findViewById(R.id.tv_freecustomized_delete);
        editTv = (TextView) findViewById(R.id.tv_freecustomized_guanli);
        addTv = (TextView) findViewById(R.id.tv_freecustomized_add);
        deleteLl = (LinearLayout) findViewById(R.id.ll_freecustomized);
    }

    @Override
    protected void initData() {
        adapter = new FreeCustomizedAdapter(this);
        listView.setAdapter(adapter);

        getData();

        // The receiver is registered after the first getData call, so a broadcast can only ever
        // cause a second, later reload.
        receiver = new AddFreeCusReceiver();
        IntentFilter filter = new IntentFilter("ADDFREECUS");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        addIv.setOnClickListener(this);
        editTv.setOnClickListener(this);
        seleteIv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FreeCustomizedActivity.this, FreeDetailsActivity.class);
                // The request's d_id goes in the "text" extra, which is the key
                // FreeDetailsActivity reads for its detail request.
                intent.putExtra("text", adapter.getList().get(position).getD_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_freecustomized_back:
                finish();
                break;
            case R.id.iv_freecustomized_add:
                Intent intent = new Intent(FreeCustomizedActivity.this, AddFreeCustomizedActivity.class);
                // "-1" in the "ids" extra tells the add screen to create a new entry rather than
                // edit one.
                intent.putExtra("ids", "-1"); //添加
                startActivity(intent);
                break;
            case R.id.tv_freecustomized_guanli:
                // The button's own label holds the mode: "管理" means the list is in normal mode and
                // this tap enters manage mode. Adapter mode 1 hides the add controls and shows the
                // delete bar; tapping "完成" restores mode 0.
                if(editTv.getText().toString().equals("管理")){
                    deleteLl.setVisibility(View.VISIBLE);
                    addIv.setVisibility(View.GONE);
                    addTv.setVisibility(View.GONE);
                    adapter.setI(1);
                    editTv.setText("完成");
                }else {
                    deleteLl.setVisibility(View.GONE);
                    addIv.setVisibility(View.VISIBLE);
                    addTv.setVisibility(View.VISIBLE);
                    adapter.setI(0);
                    editTv.setText("管理");
                }
                break;
            case R.id.iv_freecustomized_select:
                // The current state is read back from the image itself by comparing its constant
                // state with the unselected drawable. So the icon shown is the only record of
                // whether select-all is on, and setNum gets 1 when switching to the selected icon
                // and 0 when switching back.
                if(seleteIv.getDrawable().getCurrent().getConstantState().equals(
                        getResources().getDrawable(R.mipmap.weixuan).getConstantState())){
                    seleteIv.setImageResource(R.mipmap.xuanzhong);
                    adapter.setNum(1);
                }else {
                    seleteIv.setImageResource(R.mipmap.weixuan);
                    adapter.setNum(0);
                }
                break;
            case R.id.tv_freecustomized_delete:
                new AlertView("", "您是否要删除当前选择的免费定制", "取消", new String[]{
                        "确认",
                }, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the single "确认" button; cancel does not reach this branch.
                        if (position == 0) {
                            getDelete();
                        }
                    }
                }).show();
                break;
        }
    }

    private void getData(){
        Map<String, String> map = new HashMap<>();
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.shipvendor.example/App/Demand/index", map, new NetworkUtil.RequestCallBack<FreeCustomizedBean>() {
            @Override
            public void onResponse(FreeCustomizedBean freeCustomizedBean) {
                // Each successful load replaces the adapter's list. Errors are ignored, so the old
                // list stays on screen.
                adapter.setList(freeCustomizedBean.getData());
            }

            @Override
            public void onError(String e, int resultCode) {

            }
        });
    }

    private void getDelete(){
        Map<String, String> map = new HashMap<>();
        // The server gets one comma-joined string of the adapter's selected ids, built by
        // listToString.
        map.put("ids", listToString(adapter.getStrings()));
        NetworkUtil.getInstance().postRequest(this, "http://app.shipvendor.example/App/Demand/del", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                // After a successful delete the whole list is fetched again, not edited in place.
                getData();
            }

            @Override
            public void onError(String e, int resultCode) {
                Toast.makeText(FreeCustomizedActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Joins items with commas and no trailing comma, using each item's string form. For example,
     * [3, 7, 12] gives "3,7,12" and [5] gives "5". A null or empty list gives "".
     */
    public static String listToString(List list ){
        StringBuilder result = new StringBuilder();
        if(list != null && list.size() > 0){
            for(int i=0;i<list.size();i++){
                if(i<list.size()-1){
                    result.append(list.get(i)+",");
                }else{
                    result.append(list.get(i));
                }
            }
        }
        return result.toString();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_freecustomized;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Inner class, so each broadcast calls this activity's getData and reloads the list.
     */
    class AddFreeCusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }
}
