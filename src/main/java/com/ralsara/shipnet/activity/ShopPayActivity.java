/*
 * Shows a shop-opening order, lets the user optionally enter an invitation code, and launches
 * WeChat Pay for it. initData calls getData, which posts the stored member id to get the order id
 * and signed payment fields, and separately fetches the open period for the expiry label. A
 * successful code check in getDatas replaces that same order id and all payment fields. pay()
 * sends whatever payment fields the latest successful response left, so one of those requests must
 * have finished first. A receiver registered in initData and removed in onDestroy listens for the
 * RUSHOPENSHOP broadcast and moves on to the main screen.
 */
package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.OpenOrderBean;
import com.ralsara.shipnet.bean.OpenTimeBean;
import com.ralsara.shipnet.bean.ShopCodeBean;
import com.google.gson.Gson;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.net.okhttp.OkHttpUtils;
import com.ning.fastwork.net.okhttp.callback.StringCallback;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ShopPayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv, sureTv,suresTv,deleteTv;
    private TextView titleTv,oneTv,timeTv;
    private EditText numEtt;
    /**
     * Selected payment option: 1 for the first option row, 2 for the second, which also opens the
     * code entry row; the delete button and a failed code check reset it to 1.
     */
    private int type=1;
    /**
     * Signed payment fields from the latest successful order or code-check response; they stay
     * null until one arrives, and pay() copies them into the request unchanged.
     */
    private String partnerid,prepayid,noncestr,timestamp,sign;
    private LinearLayout oneLl,twoLl,payLl;
    /**
     * Created and registered in initData, unregistered in onDestroy, so it only reacts while this
     * screen exists.
     */
    private RushOpenShopReceiver shopReceiver;

    @Override
    protected int setLayout() {
        return R.layout.activity_shoppay;
    }

    @Override
    protected void initView() {
        oneTv = (TextView) findViewById(R.id.tv_shoppay_one);
        sureTv = (ImageView) findViewById(R.id.tv_shoppay_sure);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        oneLl = (LinearLayout) findViewById(R.id.ll_pay_one);
        twoLl = (LinearLayout) findViewById(R.id.ll_pay_two);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        suresTv = (ImageView) findViewById(R.id.tv_pay_sures);
        deleteTv = (ImageView) findViewById(R.id.tv_pay_delete);
        numEtt = (EditText) findViewById(R.id.et_pay_num);
        payLl = (LinearLayout) findViewById(R.id.ll_pay_pay);
        timeTv = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * Starts both requests before registering the receiver for the RUSHOPENSHOP action.
     */
    @Override
    protected void initData() {
        titleTv.setText("支付订单");
        getData();
        shopReceiver = new RushOpenShopReceiver();
        IntentFilter intentFilter=new IntentFilter("RUSHOPENSHOP");
        registerReceiver(shopReceiver,intentFilter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        oneLl.setOnClickListener(this);
        twoLl.setOnClickListener(this);
        suresTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_shoppay_sure:
                pay();
                break;
            // Selecting the first option swaps the two backgrounds but leaves the code row as it
            // is; only the delete button or a failed check hides it again.
            case R.id.ll_pay_one:
                oneLl.setBackground(getDrawable(R.mipmap.zixinga));
                twoLl.setBackground(getDrawable(R.mipmap.yaoqingkai));
                type=1;
                break;
            // The second option reveals the row where a code is typed and confirmed with the sures
            // button.
            case R.id.ll_pay_two:
                oneLl.setBackground(getDrawable(R.mipmap.zixing));
                twoLl.setBackground(getDrawable(R.mipmap.yaoqingkaia));
                type=2;
                payLl.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_pay_sures:
                getDatas();
                break;
            // Delete clears the typed code and restores the first-option state with the code row
            // hidden.
            case R.id.tv_pay_delete:
                type=1;
                numEtt.setText("");
                oneLl.setBackground(getDrawable(R.mipmap.zixinga));
                twoLl.setBackground(getDrawable(R.mipmap.yaoqingkai));
                payLl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs two independent requests whose callbacks may finish in either order: a POST with the
     * stored member id that returns the order and its WeChat payment fields, and a GET of the open
     * period for the expiry label.
     */
    private void getData() {

        Map<String, String> params = new HashMap<>();

        params.put("m_id", SharedPreferenceUtil.getSharedStringData(ShopPayActivity.this, "mid"));

        NetworkUtil.getInstance().postRequest(ShopPayActivity.this, "http://app.shipnet.example/App/Shop/order", params, new NetworkUtil.RequestCallBack<OpenOrderBean>() {
            @Override
            public void onResponse(OpenOrderBean response) {
                // The order id shown here is also what getDatas sends as oid, so it must be set
                // before a code can be checked.
                oneTv.setText(response.getData().getOrder().getMso_id());
                partnerid = response.getData().getWechat().getPartnerid();
                prepayid = response.getData().getWechat().getPrepayid();
                noncestr = response.getData().getWechat().getNoncestr();
                timestamp = response.getData().getWechat().getTimestamp();
                sign = response.getData().getWechat().getSign();
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                // On failure only the option backgrounds are reset; the payment fields keep
                // whatever values they had, null on first load.
                oneLl.setBackground(getDrawable(R.mipmap.zixinga));
                twoLl.setBackground(getDrawable(R.mipmap.yaoqingkai));
            }
        });

        // The stored id goes in the query string as mid here, while the POST above sends it under
        // the key m_id.
        String url = "http://app.shipnet.example/App/Shop/getOpenTime?mid=" + SharedPreferenceUtil.getSharedStringData(this, "mid");

        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        OpenTimeBean bean = gson.fromJson(response, OpenTimeBean.class);
                        // Status -1 marks a shop that was never opened; any other status shows the
                        // range, e.g. stime A and etime B give the label followed by A~B.
                        if (bean.getData().getStatus()==-1) {
                            timeTv.setText("到期日期：未开通");
                        } else {
                            timeTv.setText("到期日期：" + bean.getData().getStime() + "~" + bean.getData().getEtime());
                        }
                    }
                });
    }

    /**
     * Checks the typed code against the current order by posting code and oid, the order id read
     * back from oneTv; an empty code is sent as an empty string and the server's reply decides the
     * outcome.
     */
    private void getDatas(){
        Map<String,String> params = new HashMap<>();
        params.put("code",numEtt.getText().toString());
        params.put("oid",oneTv.getText().toString());

        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/Shop/checkCode", params, new NetworkUtil.RequestCallBack<ShopCodeBean>() {
            @Override
            public void onResponse(ShopCodeBean response) {
                // A valid code returns an order again, so the order id and all five payment fields
                // are replaced together before the next pay().
                oneTv.setText(response.getData().getOrder().getMso_id());
                partnerid = response.getData().getWechat().getPartnerid();
                prepayid = response.getData().getWechat().getPrepayid();
                noncestr = response.getData().getWechat().getNoncestr();
                timestamp = response.getData().getWechat().getTimestamp();
                sign = response.getData().getWechat().getSign();
                payLl.setVisibility(View.GONE);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                // A rejected code restores the first-option state, clears the input and hides the
                // code row before the toast.
                type=1;
                numEtt.setText("");
                payLl.setVisibility(View.GONE);
                oneLl.setBackground(getDrawable(R.mipmap.zixinga));
                twoLl.setBackground(getDrawable(R.mipmap.yaoqingkai));
                Toast.makeText(ShopPayActivity.this, "邀请码错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a WeChat Pay request from the stored fields; the app id is registered with the SDK
     * before sendReq, and this method only hands the request over.
     */
    private void pay(){
        final String appId = "WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(appId);

        PayReq request = new PayReq();
        request.appId =  appId;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        // Fixed package value that WeChat app payment expects alongside the server-computed sign.
        request.packageValue = "Sign=WXPay";
        request.sign = sign;

        api.sendReq(request);
    }

    /**
     * On the RUSHOPENSHOP broadcast, opens the main screen and closes this one.
     */
    class RushOpenShopReceiver extends BroadcastReceiver {

        @Override

        public void onReceive(Context context, Intent intent) {
            Intent intents = new Intent(ShopPayActivity.this,MainActivity.class);
            startActivity(intents);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(shopReceiver);

    }
}
