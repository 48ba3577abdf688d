/*
 * Shows one address-book contact and offers delete, dial and star actions on it. Every request
 * uses the "id" intent extra as mb_id. getData fills the head image, shop type, company, name and
 * phone, and keeps the phone number in a field that the phone row's click later dials. Delete asks
 * for confirmation first, then posts to the delete endpoint, closes the screen and broadcasts
 * "TELRUSH". The star icon posts to the star endpoint and broadcasts "TELRUSH" on either outcome.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.TelDetailsBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class TelDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView rightIv;
    private TextView oneTv;
    private TextView twoTv;
    private TextView threeTv;
    private TextView fourTv;
    private ImageView backIv;
    private ImageView starIv;
    private RoundedImageView headIv;

    /**
     * Set by the detail response and read only by the dial action.
     */
    private String phone;

    @Override
    protected int setLayout() {
        return R.layout.activity_teldetails;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        rightIv = (ImageView) findViewById(R.id.iv_include_right);
        oneTv = (TextView) findViewById(R.id.tv_teldetails_one);
        twoTv = (TextView) findViewById(R.id.tv_teldetails_two);
        threeTv = (TextView) findViewById(R.id.tv_teldetails_three);
        fourTv = (TextView) findViewById(R.id.tv_teldetails_four);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        starIv = (ImageView) findViewById(R.id.iv_teldetails_star);
        headIv = (RoundedImageView) findViewById(R.id.iv_teldetails_head);
    }

    @Override
    protected void initData() {
        titleTv.setText("好友详情");
        // Turns the shared header's right icon into the delete button that onClick handles.
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.shanchus);

        getData();
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        fourTv.setOnClickListener(this);
        starIv.setOnClickListener(this);
    }

    //获取数据
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("mb_id", getIntent().getStringExtra("id"));

        NetworkUtil.getInstance().postRequest(this, "http://app.service.example/App/MemberBook/detail", map, new NetworkUtil.RequestCallBack<TelDetailsBean>() {
            @Override
            public void onResponse(TelDetailsBean telDetailsBean) {
                // Glide loads the head image URL into the rounded view asynchronously, with the
                // load tied to this activity's lifecycle.
                Glide.with(TelDetailsActivity.this).load(telDetailsBean.getData().getM_head()).into(headIv);
                oneTv.setText(telDetailsBean.getData().getMb_shop_type());
                twoTv.setText("企业：" + telDetailsBean.getData().getM_company());
                threeTv.setText("昵称：" + telDetailsBean.getData().getM_truename());
                fourTv.setText("电话：" + telDetailsBean.getData().getM_phone());
                phone = telDetailsBean.getData().getM_phone();

                // An mb_state of "0" shows the unstarred icon shoucang_1 and "1" shows shoucang;
                // any other value leaves the icon as the layout set it.
                if (telDetailsBean.getData().getMb_state().equals("0")) {
                    starIv.setImageResource(R.mipmap.shoucang_1);
                } else if (telDetailsBean.getData().getMb_state().equals("1")) {
                    starIv.setImageResource(R.mipmap.shoucang);
                }
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.iv_include_right:
                // The confirm button is the only entry in the others array, so it arrives as
                // position 0; the cancel button never reaches getDelete.
                new AlertView("", "您是否要删除当前好友", "取消",
                        new String[]{"确认"}, null, TelDetailsActivity.this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            getDelete();
                        }
                    }
                }).show();
                break;
            case R.id.tv_teldetails_four:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                break;
            case R.id.iv_teldetails_star:
                getSubscribe();
                break;
            default:
                break;
        }
    }

    //删除数据
    private void getDelete() {
        Map<String, String> map = new HashMap<>();
        map.put("mb_id", getIntent().getStringExtra("id"));

        NetworkUtil.getInstance().postRequest(this, "http://app.service.example/App/MemberBook/del", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                // finish only schedules the close, so the broadcast below still goes out on this
                // context.
                finish();
                sendBroadcast(new Intent("TELRUSH"));
            }

            @Override
            public void onError(String msg, int code) {
            }
        });
    }

    //设置标星
    private void getSubscribe() {
        Map<String, String> map = new HashMap<>();
        map.put("mb_id", getIntent().getStringExtra("id"));

        // The star icon follows the request outcome rather than the earlier mb_state. Success
        // shows shoucang with one toast, an error shows shoucang_1 with the other toast, and both
        // send "TELRUSH".
        NetworkUtil.getInstance().postRequest(this, "http://app.service.example/App/MemberBook/star", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                starIv.setImageResource(R.mipmap.shoucang);
                sendBroadcast(new Intent("TELRUSH"));
                Toast.makeText(TelDetailsActivity.this, "添加星标", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String msg, int code) {
                starIv.setImageResource(R.mipmap.shoucang_1);
                sendBroadcast(new Intent("TELRUSH"));
                Toast.makeText(TelDetailsActivity.this, "取消星标", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
