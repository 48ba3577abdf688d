/*
 * Lets the user pick one of two payment options, optionally type a code into a panel, and then pay
 * for an order through the WeChat open SDK. On confirm, getData posts the stored member id and the
 * current code to the order-check endpoint. Its response fills the order label and five payment
 * fields, which pay() then packs into a PayReq. The code field is shared between the click handler
 * and getData. The payment fields are written only in the response callback, so pay() must run
 * after them.
 */
package com.ralsara.shipnet.news.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.news.bean.OpenCheckBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class AuthenPayActivity extends BaseActivity implements View.OnClickListener{

    private TextView oneTv;
    private ImageView sureTv;
    private ImageView backIv;
    private TextView titleTv;
    private LinearLayout oneLl;
    private LinearLayout twoLl;
    private ImageView suresTv;
    private ImageView deleteTv;
    private EditText numEt;
    private LinearLayout payLl;

    /**
     * Set when the input panel is confirmed; the delete button clears it.
     */
    private String code = "";
    /**
     * Payment parameters copied from the latest order-check response; they stay null until a
     * response arrives, and pay() reads them as they are.
     */
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    @Override
    protected void initView() {
        oneTv = (TextView) findViewById(R.id.tv_shoppay_one);
        sureTv = (ImageView) findViewById(R.id.tv_shoppay_sure);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        oneLl = (LinearLayout) findViewById(R.id.ll_pay_one);
        twoLl = (LinearLayout) findViewById(R.id.ll_pay_two);
        suresTv = (ImageView) findViewById(R.id.tv_pay_sures);
        deleteTv = (ImageView) findViewById(R.id.tv_pay_delete);
        numEt = (EditText) findViewById(R.id.et_pay_num);
        payLl = (LinearLayout) findViewById(R.id.ll_pay_pay);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_shoppay;
    }

    @Override
    protected void initData() {
        titleTv.setText("支付订单");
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_shoppay_sure:
                // Sends whatever code holds now, which is empty unless the input panel was
                // confirmed.
                getData();
                break;
            case R.id.ll_pay_one:
                // Choosing the first option only swaps the two backgrounds; it does not clear
                // code, so a code confirmed earlier is still sent.
                oneLl.setBackground(getDrawable(R.mipmap.zixinga));
                twoLl.setBackground(getDrawable(R.mipmap.yaoqingkai));
                break;
            case R.id.ll_pay_two:
                oneLl.setBackground(getDrawable(R.mipmap.zixing));
                twoLl.setBackground(getDrawable(R.mipmap.yaoqingkaia));
                // Only the second option opens the code input panel.
                payLl.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_pay_sures:
                // Stores the text exactly as typed, empty included, then hides the panel.
                code = numEt.getText().toString();
                payLl.setVisibility(View.GONE);
                break;
            case R.id.tv_pay_delete:
                // Returns to the first-option look, and also clears both the stored code and the
                // input field.
                code = "";
                numEt.setText("");
                oneLl.setBackground(getDrawable(R.mipmap.zixinga));
                twoLl.setBackground(getDrawable(R.mipmap.yaoqingkai));
                payLl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("mid",SharedPreferenceUtil.getSharedStringData(this,"mid"));
        params.put("code", code);
        // Posts mid and code; a successful response goes straight on to payment with no further
        // user action.
        NetworkUtil.getInstance().postRequest(this, "https://api.tradeapp.example/App/Check/order", params, new NetworkUtil.RequestCallBack<OpenCheckBean>() {
            @Override
            public void onResponse(OpenCheckBean res) {
                oneTv.setText(res.getData().getOrder().getCo_id());
                partnerid = res.getData().getWechat().getPartnerid();
                prepayid = res.getData().getWechat().getPrepayid();
                noncestr = res.getData().getWechat().getNoncestr();
                timestamp = res.getData().getWechat().getTimestamp();
                sign = res.getData().getWechat().getSign();
                // Called only after all five payment fields are set from this same response.
                pay();
            }

            @Override
            public void onError(String msg, int method) {
                // On failure the backgrounds revert to the first-option look, but code and the
                // panel are left unchanged.
                oneLl.setBackground(getDrawable(R.mipmap.zixinga));
                twoLl.setBackground(getDrawable(R.mipmap.yaoqingkai));
            }
        });
    }

    private void pay() {
        // The API is created with a null app id and then registered with the same id that is
        // placed in req.appId.
        IWXAPI api = WXAPIFactory.createWXAPI(this,null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        // Fixed package value used by WeChat app payment requests.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;

        api.sendReq(req);
    }
}
