/*
 * Lets the member select and delete one of four kinds of records, chosen by the id extra: 1 is
 * projects, 2 is orders of the project whose id arrives as the ids extra, 3 is money entries and 4
 * is progress entries. Each mode builds the adapter with its mode number and loads its list
 * through its own adapter setter. On delete, a confirmation dialog leads to a request carrying the
 * adapter's selected ids joined by listToString. Success reloads the same list and broadcasts a
 * mode-specific action, and failure shows a toast.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.DeleteProjectOrOrderAdapter;
import com.ralsara.shipnet.bean.BProgressBean;
import com.ralsara.shipnet.bean.MoneyLaunchBean;
import com.ralsara.shipnet.bean.OrderTrackingOneBean;
import com.ralsara.shipnet.bean.ProjectOrderBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteProjectOrOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView titleTv;
    private ListView listView;
    private ImageView seleteIv;
    private TextView deleteTv;
    /**
     * Created only in initData and only for modes 1 to 4; every loader and click handler uses it
     * afterwards.
     */
    private DeleteProjectOrOrderAdapter adapter;

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.tv_include_title);
        backIv = findViewById(R.id.iv_include_back);
        deleteTv = findViewById(R.id.tv_deleteprojectororer_delete);
        seleteIv = findViewById(R.id.iv_deleteprojectororer_select);
        listView = findViewById(R.id.lv_deleteprojectororer);
    }

    @Override
    protected void initData() {
        // The id extra must be present because equals is called on it directly. A value outside 1
        // to 4 leaves the adapter null and the list empty.
        if (getIntent().getStringExtra("id").equals("1")) {
            titleTv.setText("删除项目");
            // The mode number passed here must agree with the setter its loader calls: setList for
            // 1, setLists for 2, setListss for 3 and setListsss for 4.
            adapter = new DeleteProjectOrOrderAdapter(this, 1);
            listView.setAdapter(adapter);
            // Loading starts right after the adapter is attached, so the response always has an
            // adapter to fill.
            getProject();
        } else if (getIntent().getStringExtra("id").equals("2")) {
            titleTv.setText("删除订单");
            adapter = new DeleteProjectOrOrderAdapter(this, 2);
            listView.setAdapter(adapter);
            getOrder();
        } else if (getIntent().getStringExtra("id").equals("3")) {
            titleTv.setText("删除项目");
            adapter = new DeleteProjectOrOrderAdapter(this, 3);
            listView.setAdapter(adapter);
            getMoney();
        } else if (getIntent().getStringExtra("id").equals("4")) {
            titleTv.setText("删除项目");
            adapter = new DeleteProjectOrOrderAdapter(this, 4);
            listView.setAdapter(adapter);
            getProgress();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_deleteprojectororder;
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        seleteIv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.iv_deleteprojectororer_select:
                // The icon itself holds the select-all state. Comparing ConstantState checks
                // whether the view currently shows the weixuan image, and each tap flips the icon
                // and passes 1 or 0 to the adapter.
                if (seleteIv.getDrawable().getCurrent().getConstantState().equals(
                        getResources().getDrawable(R.mipmap.weixuan).getConstantState())) {
                    seleteIv.setImageResource(R.mipmap.xuanzhong);
                    adapter.setNum(1);
                } else {
                    seleteIv.setImageResource(R.mipmap.weixuan);
                    adapter.setNum(0);
                }
                break;
            case R.id.tv_deleteprojectororer_delete:
                // The mode is read again from the intent, so the delete request matches the list
                // that initData loaded.
                if (getIntent().getStringExtra("id").equals("1")) {
                    new AlertView("", "您是否要删除当前选择的项目", "取消", new String[]{"确认"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Only position 0, the single entry of the button array, starts the
                            // deletion; any other choice does nothing.
                            if (position == 0) {
                                getDeleteProject();
                            }
                        }
                    }).show();
                } else if (getIntent().getStringExtra("id").equals("2")) {
                    new AlertView("", "您是否要删除当前选择的订单", "取消", new String[]{"确认"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                getDeleteOrder();
                            }
                        }
                    }).show();
                } else if (getIntent().getStringExtra("id").equals("3")) {
                    new AlertView("", "您是否要删除当前选择的项目", "取消", new String[]{"确认"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                getDeleteMoney();
                            }
                        }
                    }).show();
                }else if (getIntent().getStringExtra("id").equals("4")) {
                    new AlertView("", "您是否要删除当前选择的项目", "取消", new String[]{"确认"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                getDeleteProgress();
                            }
                        }
                    }).show();
                }
                break;
        }
    }

    private void getProject() {
        Map<String, String> map = new HashMap<>();
        map.put("p_member_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        // Requests the project list for the member id stored under mid in preferences.
        NetworkUtil.getInstance().postRequest(this, "http://app.backend.example/App/Tracking/project", map, new NetworkUtil.RequestCallBack<OrderTrackingOneBean>() {
            @Override
            public void onResponse(OrderTrackingOneBean cb) {
                adapter.setList(cb.getData());
            }

            @Override
            public void onError(String msg, int flag) {

            }
        });
    }

    private void getOrder() {
        Map<String, String> map = new HashMap<>();
        // Mode 2 lists orders of one project only, so the caller must pass that project's id as
        // ids; the reload after an order deletion reuses it.
        map.put("po_project_id", getIntent().getStringExtra("ids"));
        NetworkUtil.getInstance().postRequest(this, "http://app.backend.example/App/Tracking/projectDetail", map, new NetworkUtil.RequestCallBack<ProjectOrderBean>() {
            @Override
            public void onResponse(ProjectOrderBean cb) {
                adapter.setLists(cb.getData());
            }

            @Override
            public void onError(String msg, int flag) {

            }
        });
    }

    private void getMoney() {
        Map<String, String> map = new HashMap<>();
        map.put("memberid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        // Modes 3 and 4 load by member id, as mode 1 does, but from their own endpoints and
        // through setListss and setListsss.
        NetworkUtil.getInstance().postRequest(this, "http://app.backend.example/App/Money/launch", map, new NetworkUtil.RequestCallBack<MoneyLaunchBean>() {
            @Override
            public void onResponse(MoneyLaunchBean cb) {
                adapter.setListss(cb.getData());
            }

            @Override
            public void onError(String msg, int flag) {

            }
        });
    }

    private void getProgress() {
        Map<String, String> map = new HashMap<>();
        map.put("memberid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.backend.example/App/Speed/launch", map, new NetworkUtil.RequestCallBack<BProgressBean>() {
            @Override
            public void onResponse(BProgressBean cb) {
                adapter.setListsss(cb.getData());
            }

            @Override
            public void onError(String msg, int flag) {

            }
        });
    }

    private void getDeleteProject() {
        Map<String, String> map = new HashMap<>();
        // Each mode posts the selection under its own key: ids here and for orders, m_id for money
        // and s_id for progress. An empty selection still sends the request, with an empty string.
        map.put("ids", listToString(adapter.getStrings()));
        NetworkUtil.getInstance().postRequest(this, "http://app.backend.example/App/Tracking/projectDel", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean cb) {
                // Success refreshes the list from the server rather than removing rows locally,
                // and the broadcast follows.
                getProject();
                sendBroadcast(new Intent("DELETEPROJECT"));
            }

            @Override
            public void onError(String msg, int flag) {
                Toast.makeText(DeleteProjectOrOrderActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getDeleteOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("ids", listToString(adapter.getStrings()));
        NetworkUtil.getInstance().postRequest(this, "http://app.backend.example/App/Tracking/orderDel", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean cb) {
                // Reloads with the same ids extra used for the first load.
                getOrder();
                sendBroadcast(new Intent("DELETEORDER"));
            }

            @Override
            public void onError(String msg, int flag) {
                Toast.makeText(DeleteProjectOrOrderActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getDeleteMoney() {
        Map<String, String> map = new HashMap<>();
        map.put("m_id", listToString(adapter.getStrings()));
        NetworkUtil.getInstance().postRequest(this, "http://app.backend.example/App/Money/del", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean cb) {
                getMoney();
                sendBroadcast(new Intent("DELETEMONEY"));
            }

            @Override
            public void onError(String msg, int flag) {
                Toast.makeText(DeleteProjectOrOrderActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getDeleteProgress() {
        Map<String, String> map = new HashMap<>();
        map.put("s_id", listToString(adapter.getStrings()));
        NetworkUtil.getInstance().postRequest(this, "http://app.backend.example/App/Speed/del", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean cb) {
                getProgress();
                // As in the other modes, the broadcast goes out only after a successful response.
                sendBroadcast(new Intent("DELETEPROGRESS"));
            }

            @Override
            public void onError(String msg, int flag) {
                // Failure only shows a toast; nothing here resets the adapter's selection.
                Toast.makeText(DeleteProjectOrOrderActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Joins elements with commas and no spaces, using each element's string form. For example, [7,
     * 9, 12] gives 7,9,12, and a one-element list gives 7 with no comma. A null or empty list
     * gives an empty string, and a null element appears as null.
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
