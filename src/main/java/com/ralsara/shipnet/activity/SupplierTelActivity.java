/*
 * Lets the user pick one supplier contact for a tracked order and submit it. initData loads the
 * contact list for the shop id passed as the id extra. Tapping a row records its position both in
 * the adapter and in selectedIndex. The right title button requires a selection and asks for
 * confirmation; changeSuppliers then posts the order id from the ids extra with the chosen
 * contact's phone and name. On success it broadcasts ORDERUPDATESS and closes.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.SupplierTelAdapter;
import com.ralsara.shipnet.bean.InviteLinkBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class SupplierTelActivity extends BaseActivity implements View.OnClickListener {


    private ImageView backIv;
    private TextView titleTv, rightTv;
    private ListView listView;
    private SupplierTelAdapter adapter;
    /**
     * -1 means nothing chosen yet; any other value is an index into adapter.getList() read by
     * changeSuppliers.
     */
    private int selectedIndex = -1;

    @Override
    protected int setLayout() {
        return R.layout.activity_suppliertel;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        rightTv = (TextView) findViewById(R.id.tv_include_right);
        listView = (ListView) findViewById(R.id.lv_supplierstel);
    }

    @Override
    protected void initData() {
        rightTv.setText("完成");
        titleTv.setText("选择供方联系人");
        adapter = new SupplierTelAdapter(this);
        listView.setAdapter(adapter);
        getData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position goes to adapter.setI and is also kept in selectedIndex, which
                // onClick and changeSuppliers read.
                adapter.setI(position);
                selectedIndex = position;
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_include_right:
                // Without a selection only a toast is shown and no dialog opens.
                if (selectedIndex == -1) {
                    Toast.makeText(SupplierTelActivity.this, "请选择联系人", Toast.LENGTH_SHORT).show();
                } else {
                    new AlertView("", "是否选择该联系人？", "取消", new String[]{"确认"},
                            null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Index 0 is the single entry of the button array, the confirm button;
                            // choosing cancel submits nothing.
                            if (position == 0) {
                                changeSuppliers();
                            }
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Posts the shop id from the id extra as ms_id and replaces the adapter list with the response
     * data; on error the list is left as it was.
     */
    private void getData() {

        Map<String, String> params = new HashMap<>();

        params.put("ms_id", getIntent().getStringExtra("id"));

        NetworkUtil.getInstance().postRequest(SupplierTelActivity.this, "http://app.shipnet.example/App/Tracking/linkList", params,
                new NetworkUtil.RequestCallBack<InviteLinkBean>() {
                    @Override
                    public void onResponse(InviteLinkBean response) {
                        adapter.setList(response.getData());
                    }

                    @Override
                    public void onError(String errorMsg, int errorCode) {
                    }
                });
    }

    /**
     * The id extra used to load contacts is sent again as po_member_shop_id, and selectedIndex
     * must still point into the list getData loaded.
     */
    private void changeSuppliers() {

        Map<String, String> params = new HashMap<>();

        params.put("po_id", getIntent().getStringExtra("ids"));
        params.put("po_member_shop_id", getIntent().getStringExtra("id"));
        params.put("po_args2", adapter.getList().get(selectedIndex).getMs_phone());
        params.put("po_args3", adapter.getList().get(selectedIndex).getMs_name());

        NetworkUtil.getInstance().postRequest(SupplierTelActivity.this, "http://app.shipnet.example/App/Tracking/processShop", params,
                new NetworkUtil.RequestCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean response) {
                        // Tells any receiver registered for ORDERUPDATESS that the supplier
                        // changed, then closes this screen.
                        sendBroadcast(new Intent("ORDERUPDATESS"));
                        finish();
                    }

                    @Override
                    public void onError(String errorMsg, int errorCode) {
                    }
                });
    }
}
