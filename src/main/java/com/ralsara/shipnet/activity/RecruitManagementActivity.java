/*
 * Lists the signed-in member's postings fetched from the server, opens a detail screen for a
 * tapped row, and lets the user mark rows and delete them together. The text of editTv doubles as
 * the mode flag: "管理" is browse mode, where row taps navigate, and "完成" is edit mode, where the
 * delete bar is shown and row taps do nothing here. initData creates the adapter before getData
 * runs, so the response callback has an adapter to fill. A successful delete calls getData again
 * to reload the list.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.RecruitManagementAdapter;
import com.ralsara.shipnet.bean.HomeListBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：招聘管理
 */
public class RecruitManagementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv,seleteIv;
    private ListView listView;
    private TextView editTv,deleteTv;
    private LinearLayout deleteLl;
    private RecruitManagementAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_recruitmanagement;
    }

    @Override
    protected void initView() {
        backIv = findViewById(R.id.iv_recruitmanagement_back);
        listView = findViewById(R.id.lv_recruitmanagement);
        seleteIv = findViewById(R.id.iv_recruitmanagement_select);
        editTv = findViewById(R.id.tv_recruitmanagement_management);
        deleteTv = findViewById(R.id.tv_recruitmanagement_delete);
        deleteLl = findViewById(R.id.ll_recruitmanagement);
    }

    @Override
    protected void initData() {
        adapter = new RecruitManagementAdapter(this);
        listView.setAdapter(adapter);
        getData();
    }

    @Override
    protected void initOnclick() {
        backIv .setOnClickListener(this);
        editTv.setOnClickListener(this);
        seleteIv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps navigate only while the label reads "管理", so taps made in edit mode
                // start nothing. The row's n_id goes out as the "num" extra, together with a fixed
                // "title" of "9".
                if (editTv.getText().toString().equals("管理")){
                    Intent intent = new Intent(RecruitManagementActivity.this,HomeListDetailsActivity.class);
                    intent.putExtra("num", adapter.getList().get(position).getN_id());
                    intent.putExtra("title", "9");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recruitmanagement_back:
                finish();
                break;
            case R.id.iv_recruitmanagement_select:
                // The current image decides the new state: drawables loaded from the same resource
                // share a ConstantState, so a match with weixuan means the box is unticked. It
                // then becomes xuanzhong and the adapter gets 1; otherwise it reverts to weixuan
                // and the adapter gets 0.
                if (seleteIv.getDrawable().getCurrent().getConstantState()
                        .equals(this.getResources().getDrawable(R.mipmap.weixuan).getConstantState())) {
                    seleteIv.setImageResource(R.mipmap.xuanzhong);
                    adapter.setNum(1);
                } else {
                    seleteIv.setImageResource(R.mipmap.weixuan);
                    adapter.setNum(0);
                }
                break;
            case R.id.tv_recruitmanagement_management:
                // Entering edit mode shows the delete bar and passes 1 to setI; leaving it hides
                // the bar and passes 0. The label is changed last because the next toggle and the
                // row-tap check both read it.
                if (editTv.getText().toString().equals("管理")) {
                    deleteLl.setVisibility(View.VISIBLE);
                    adapter.setI(1);
                    editTv.setText("完成");
                } else {
                    deleteLl.setVisibility(View.GONE);
                    adapter.setI(0);
                    editTv.setText("管理");
                }
                break;
            case R.id.tv_recruitmanagement_delete:
                new AlertView("", "您是否要删除当前选择的招标", "取消", new String[]{"确认"},  null,  this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only position 0, the single entry "确认" in the button array, starts the
                        // deletion.
                        if (position == 0){
                            getDelete();
                        }
                    }
                }).show();
                break;
            default:
                break;

        }
    }

    private void getData(){
        Map<String, String> map = new HashMap<>();
        // The request carries rows 100, n_cnt 9 and the member id stored under "mid", which
        // RegisterActivity writes after a successful sign-up.
        map.put("rows","100");
        map.put("n_cnt","9");
        map.put("n_member_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/News/index", map, new NetworkUtil.RequestCallBack<HomeListBean>() {

            @Override
            public void onResponse(HomeListBean result) {
                adapter.setList(result.getData());
            }

            @Override
            public void onError(String error, int id) {

            }
        });
    }

    private void getDelete(){
        Map<String, String> map = new HashMap<>();
        // The adapter's values are joined into one comma-separated ids parameter, so all of them
        // go to the server in a single request.
        map.put("ids",listToString(adapter.getStrings()));
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/News/del", map, new NetworkUtil.RequestCallBack<BaseBean>() {

            @Override
            public void onResponse(BaseBean result) {
                // Reloading after success makes the list show what the server now holds, rather
                // than removing rows locally.
                getData();
            }

            @Override
            public void onError(String error, int id) {
                Toast.makeText(RecruitManagementActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Joins items with commas and no spaces, using each item's string form; null or empty input
     * yields "". Example: "4", "15", "23" gives "4,15,23", because the i < size - 1 test adds a
     * comma after every item except the last.
     */
    public static String listToString(List list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }
}
