/*
 * Lists the current member's entries, fetched with n_cnt 2, and lets the user open one in
 * HomeListDetailsActivity or switch to an edit mode to delete selected entries. The text of editTv
 * serves as the mode flag: "管理" means browse mode. "完成" means edit mode, with the delete bar shown
 * and the adapter given setI(1). In edit mode a select-all icon toggles the adapter through
 * setNum. The delete button asks for confirmation, posts the adapter's chosen ids joined by
 * commas, and reloads the list on success.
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
import com.ralsara.shipnet.adapter.InquiryManagementAdapter;
import com.ralsara.shipnet.bean.HomeListBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InquiryManagementActivity extends BaseActivity implements View.OnClickListener {


    private ImageView backIv;
    private ListView listView;
    private ImageView seleteIv;
    private TextView editTv;
    private TextView deleteTv;
    private InquiryManagementAdapter adapter;
    private LinearLayout deleteLl;

    @Override
    protected int setLayout() {
        return R.layout.activity_inquirymanagement;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_inquirymanagement_back);
        listView = (ListView) findViewById(R.id.lv_inquirymanagement);
        seleteIv = (ImageView) findViewById(R.id.iv_inquirymanagement_select);
        editTv = (TextView) findViewById(R.id.tv_inquirymanagement_management);
        deleteTv = (TextView) findViewById(R.id.tv_inquirymanagement_delete);
        deleteLl = (LinearLayout) findViewById(R.id.ll_inquirymanagement);
    }

    @Override
    protected void initData() {
        adapter = new InquiryManagementAdapter(this);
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
                // Item taps open details only in browse mode, when the label reads "管理", passing
                // the entry's n_id with the title extra "2".
                if (editTv.getText().toString().equals("管理")) {
                    Intent intent = new Intent(InquiryManagementActivity.this, HomeListDetailsActivity.class);
                    intent.putExtra("num", adapter.getList().get(position).getN_id());
                    intent.putExtra("title", "2");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_inquirymanagement_back:
                finish();
                break;
            case R.id.iv_inquirymanagement_select:
                // Compares the icon's current drawable with the weixuan resource through their
                // ConstantState, because two separately loaded Drawable objects are not equal
                // themselves. On a match the icon switches to xuanzhong and the adapter gets
                // setNum(1); otherwise it switches back with setNum(0).
                if (seleteIv.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.mipmap.weixuan).getConstantState())) {
                    seleteIv.setImageResource(R.mipmap.xuanzhong);
                    adapter.setNum(1);
                } else {
                    seleteIv.setImageResource(R.mipmap.weixuan);
                    adapter.setNum(0);
                }
                break;
            case R.id.tv_inquirymanagement_delete:
                final AlertView alertView = new AlertView("", "您是否要删除当前选择的招标", "取消",
                        new String[]{"确认"}, null,
                        this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Only position 0 runs the delete; any other position does nothing here.
                        switch (position) {
                            case 0:
                                getDelete();
                                break;
                        }
                    }
                });
                alertView.show();
                break;
            case R.id.tv_inquirymanagement_management:
                // Each toggle changes the label, the delete bar's visibility and the adapter's
                // setI value together, so the label always shows which mode is active.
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
     * 获取数据
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        // rows 100, n_cnt 2 and the stored "mid" member id select the list. The reply replaces the
        // adapter's contents, and onError leaves them unchanged.
        params.put("rows", "100");
        params.put("n_cnt", "2");
        params.put("n_member_id", SharedPreferenceUtil.getSharedStringData(
                this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.vendor.example/App/News/index",
                params, new NetworkUtil.RequestCallBack<HomeListBean>() {
                    @Override
                    public void onResponse(HomeListBean baseBean) {
                        adapter.setList(baseBean.getData());
                    }

                    @Override
                    public void onError(String strError, int errCode) {

                    }
                });
    }

    /**
     * 删除
     */
    private void getDelete() {
        Map<String, String> params = new HashMap<>();
        // The ids come from the adapter's current selection. Success re-runs getData so that
        // deleted entries disappear, and failure only shows a toast, leaving the list as it was.
        params.put("ids", listToString(adapter.getStrings()));
        NetworkUtil.getInstance().postRequest(this, "http://app.vendor.example/App/News/del",
                params, new NetworkUtil.RequestCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        getData();
                    }

                    @Override
                    public void onError(String strError, int errCode) {
                        Toast.makeText(InquiryManagementActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Joins the items' string forms with commas, without a trailing separator; null or empty input
     * gives "". Example: [12, 40, 7] gives "12,40,7".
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
