/*
 * Shows the details of a single free customization request. initData attaches a picture grid
 * adapter and then calls getData, which posts the d_id passed in the "text" extra by the list
 * screen. The reply fills the title text and gives the request's pictures to the grid adapter. A
 * failed request leaves the screen with no title and an empty grid.
 */
package com.ralsara.shipnet.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.StatusOneAdapter;
import com.ralsara.shipnet.bean.FreeDetailsBean;
import com.ralsara.shipnet.custom.ScrollGrid;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class FreeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;
    private TextView textTv;
    private StatusOneAdapter oneAdapter;
    private ScrollGrid grid;

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        textTv = (TextView) findViewById(R.id.tv_freedetails_text);
        backIv = (ImageView) findViewById(R.id.iv_include_back);

        // ScrollGrid is the custom grid that shows the request's pictures through
        // StatusOneAdapter.
        grid = (ScrollGrid) findViewById(R.id.gv_item_productionstatus);
    }

    @Override
    protected void initData() {
        titleTv.setText("免费定制详情");

        oneAdapter = new StatusOneAdapter(this);
        // The adapter is attached before getData, so the response callback can give it the picture
        // list.
        grid.setAdapter(oneAdapter);

        getData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back:
                finish();
                break;
        }
    }

    private void getData(){
        Map<String, String> map = new HashMap<>();
        // If the activity was started without the "text" extra, a null d_id is put in the request
        // map.
        map.put("d_id", getIntent().getStringExtra("text"));
        NetworkUtil.getInstance().postRequest(this, "http://app.shipvendor.example/App/Demand/detail", map, new NetworkUtil.RequestCallBack<FreeDetailsBean>() {
            @Override
            public void onResponse(FreeDetailsBean freeDetailsBean) {
                textTv.setText(freeDetailsBean.getData().getD_title());
                // The picture list from the response replaces the grid adapter's contents. The
                // title text is set just above it.
                oneAdapter.setLists(freeDetailsBean.getData().getD_pic());
            }

            @Override
            public void onError(String e, int resultCode) {

            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_freedetails;
    }
}
