/*
 * Shows the member's entries from the News/index endpoint in a list and lets the user select and
 * delete them. The editTv label is the mode state: "管理" means browsing, where tapping a row opens
 * HomeListDetailsActivity, and "完成" means management mode, where the delete bar is shown. The
 * select icon's current image is its own on/off state and is passed to the adapter as 1 or 0.
 * Deleting joins the ids from adapter.getStrings() with commas, posts them to News/del, and
 * reloads the list after a successful response.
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
import com.ralsara.shipnet.adapter.NewShipManagementAdapter;
import com.ralsara.shipnet.bean.HomeListBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewShipManagementActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv, seleteIv;
    private TextView editTv, deleteTv;
    private ListView listView;
    private NewShipManagementAdapter adapter;
    private LinearLayout deleteLl;

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_newshipmanagement_back);
        listView = (ListView) findViewById(R.id.lv_newshipmanagement);
        seleteIv = (ImageView) findViewById(R.id.iv_newshipmanagement_select);
        editTv = (TextView) findViewById(R.id.tv_newshipmanagement_management);
        deleteTv = (TextView) findViewById(R.id.tv_newshipmanagement_delete);
        deleteLl = (LinearLayout) findViewById(R.id.ll_newshipmanagement);
    }

    @Override
    protected void initData() {
        adapter = new NewShipManagementAdapter(NewShipManagementActivity.this);
        listView.setAdapter(adapter);
        getData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        editTv.setOnClickListener(this);
        seleteIv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows open details only while the label reads "管理"; in management mode taps are
                // left to the adapter. The row's n_id is passed as "num" and "3" as "title".
                if (editTv.getText().toString().equals("管理")) {
                    Intent intent = new Intent(NewShipManagementActivity.this, HomeListDetailsActivity.class);
                    intent.putExtra("num", adapter.getList().get(position).getN_id());
                    intent.putExtra("title", "3");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_newshipmanagement;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_newshipmanagement_back:
                finish();
                break;
            case R.id.iv_newshipmanagement_select:
                // Which icon is showing is found by comparing the drawable's constant state with
                // the "weixuan" resource; if they match the icon switches to "xuanzhong" and 1
                // goes to setNum, otherwise it goes back to "weixuan" with 0.
                if (seleteIv.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.weixuan).getConstantState())) {
                    seleteIv.setImageResource(R.mipmap.xuanzhong);
                    adapter.setNum(1);
                } else {
                    seleteIv.setImageResource(R.mipmap.weixuan);
                    adapter.setNum(0);
                }
                break;
            case R.id.tv_newshipmanagement_delete:
                // "确认" is the only extra button, so position 0 means the user confirmed; other
                // positions do nothing.
                new AlertView("", "您是否要删除当前选择的招标", "取消", new String[]{"确认"}, null, NewShipManagementActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            getDelete();
                        }
                    }
                }).show();
                break;
            case R.id.tv_newshipmanagement_management:
                // Switches between the two modes: the label changes, the delete bar is shown or
                // hidden, and 1 or 0 is passed to adapter.setI.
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
        }
    }

    /**
     * Requests rows=100 and n_cnt=3 for the stored member id in a single call with no paging, and
     * replaces the adapter's list with the result; errors are ignored.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("rows", "100");
        map.put("n_cnt", "3");
        map.put("n_member_id", SharedPreferenceUtil.getSharedStringData(NewShipManagementActivity.this, "mid"));
        NetworkUtil.getInstance().postRequest(NewShipManagementActivity.this, "http://app.backend.example/App/News/index", map, new NetworkUtil.RequestCallBack<HomeListBean>() {
            @Override
            public void onResponse(HomeListBean homeListBean) {
                adapter.setList(homeListBean.getData());
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    private void getDelete() {
        Map<String, String> map = new HashMap<>();
        // The selected ids are sent as one comma-separated string, built by listToString.
        map.put("ids", listToString(adapter.getStrings()));
        NetworkUtil.getInstance().postRequest(NewShipManagementActivity.this, "http://app.backend.example/App/News/del", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                // After a successful delete the list is fetched again, so the rows shown match the
                // server.
                getData();
            }

            @Override
            public void onError(String msg, int errorCode) {
                Toast.makeText(NewShipManagementActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Joins elements with commas and no trailing separator, using each element's string form; for
     * example ["5", "8", "9"] gives "5,8,9", and a null or empty list gives "".
     */
    public static String listToString(List list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    stringBuilder.append(list.get(i) + ",");
                } else {
                    stringBuilder.append(list.get(i));
                }
            }
        }
        return stringBuilder.toString();
    }

}
