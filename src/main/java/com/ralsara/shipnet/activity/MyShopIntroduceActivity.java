/*
 * Edits the shop's introduction text. initData sets the header title and fetches the shop info
 * only when the stored "type" preference equals "1", copying its introduction into the edit field.
 * Tapping the confirm text posts the field's contents as ms_about and closes the screen once the
 * server replies. Reads and writes both send the "mid" preference as m_id, so they target the same
 * shop record.
 */
package com.ralsara.shipnet.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.ShopInformationBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:APP店铺简介
 */

public class MyShopIntroduceActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIv;
    private TextView titleTv;
    private TextView sureTv;
    private EditText detailsEt;



    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        sureTv = (TextView) findViewById(R.id.tv_myshopintroduce_sure);
        detailsEt = (EditText) findViewById(R.id.et_myshopintroduce_details);
    }

    @Override
    protected void initData() {
        titleTv.setText("主营管理");
        // For any other type the field starts empty, and saving will send whatever the user types
        // as the new introduction.
        if (SharedPreferenceUtil.getSharedStringData(this,"type").equals("1")){
        getData();
        }
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_myshopintroduce;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_myshopintroduce_sure:
                // Empty input is ignored without feedback, so no request is sent and the screen
                // stays open.
                if (!TextUtils.isEmpty(detailsEt.getText().toString())){
                    setData();
                }
                break;
        }
    }
    private void getData(){
        Map<String,String> map = new HashMap<>();
        map.put("m_id",SharedPreferenceUtil.getSharedStringData(MyShopIntroduceActivity.this,"mid"));
        NetworkUtil.getInstance().postRequest(MyShopIntroduceActivity.this, "http://api.portal.example/App/Shop/getShopInfo", map, new NetworkUtil.RequestCallBack<ShopInformationBean>() {
            @Override
            public void onResponse(ShopInformationBean shopInformationBean) {
                // Overwrites anything the user has already typed if the response arrives after
                // editing has begun.
                detailsEt.setText(shopInformationBean.getData().getMs_about());
            }

            @Override
            public void onError(String message, int statusCode) {

            }
        });
    }
    private void setData(){
        Map<String,String> map = new HashMap<>();
        map.put("m_id",SharedPreferenceUtil.getSharedStringData(MyShopIntroduceActivity.this,"mid"));
        map.put("ms_about",detailsEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://api.portal.example/App/Shop/editShop", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                // The screen closes only on success. On error it stays open with the text intact,
                // so the user can tap confirm again.
                finish();
            }

            @Override
            public void onError(String message, int statusCode) {

            }
        });
    }
}
