/*
 * Shows one supplier item, found by the "msg_id" intent extra, under two tabs: the first tab shows
 * the header image and the second shows the detail text. initData starts the request and hides the
 * text, which makes tab one the starting state. onClick switches the tab label colors, the
 * indicator views and which content is visible.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.ShopProductDetailsBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameTv,oneTv,twoTv,textTv;
    private ImageView backIv;
    private ImageView headIv;
    private View oneV,twoV,headV;

    @Override
    protected void initView() {
        backIv = ((ImageView) findViewById(R.id.iv_productdetails_back));
        headIv = ((ImageView) findViewById(R.id.iv_productdetails_head));

        oneTv = ((TextView) findViewById(R.id.tv_productdetails_one));
        twoTv = ((TextView) findViewById(R.id.tv_productdetails_two));
        nameTv = ((TextView) findViewById(R.id.tv_productdetails_name));
        textTv = ((TextView) findViewById(R.id.tv_productdetails_text));

        oneV = findViewById(R.id.view_productdetails_one);
        twoV = findViewById(R.id.view_productdetails_two);
        headV = findViewById(R.id.view_productdetails_head);
    }

    @Override
    protected void initData() {
        getData();
        // The request is only queued here, and its response fills the text without changing
        // visibility, so the detail text stays hidden until tab two is chosen.
        textTv.setVisibility(View.GONE);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        oneTv.setOnClickListener(this);
        twoTv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_productdetails_back:
                finish();
                break;
            case R.id.tv_productdetails_one:
                // For tab one, its label turns green and its indicator shows. Tab two's indicator
                // is made INVISIBLE, so it keeps its space in the layout.
                oneTv.setTextColor(getResources().getColor(R.color.green));
                oneV.setVisibility(View.VISIBLE);
                twoTv.setTextColor(getResources().getColor(R.color.black));
                twoV.setVisibility(View.INVISIBLE);

                headV.setVisibility(View.VISIBLE);
                headIv.setVisibility(View.VISIBLE);
                textTv.setVisibility(View.GONE);
                break;
            case R.id.tv_productdetails_two:
                oneTv.setTextColor(getResources().getColor(R.color.black));
                oneV.setVisibility(View.INVISIBLE);
                twoTv.setTextColor(getResources().getColor(R.color.green));
                twoV.setVisibility(View.VISIBLE);

                // GONE removes the image and its view from the layout, so the detail text can use
                // that space.
                headV.setVisibility(View.GONE);
                headIv.setVisibility(View.GONE);
                textTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void getData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("msg_id",getIntent().getStringExtra("msg_id"));
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Supplier/goodsDetail", paramsMap, new NetworkUtil.RequestCallBack<ShopProductDetailsBean>() {
            @Override
            public void onResponse(ShopProductDetailsBean result) {
                // Only the first picture is shown; an empty list leaves the header image as the
                // layout draws it.
                if (!result.getData().getMsg_pic().isEmpty()) {
                    Glide.with(ProductDetailsActivity.this).load(result.getData().getMsg_pic().get(0)).into(headIv);
                }
                nameTv.setText(result.getData().getMsg_title());
                textTv.setText(result.getData().getMsg_detail());
            }

            // Errors are ignored, so the name and text stay empty.
            @Override
            public void onError(String errMsg, int errorNo) {

            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_productdetails;
    }

}
