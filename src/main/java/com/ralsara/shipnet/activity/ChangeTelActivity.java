/*
 * Changes the account's phone number after an SMS check on the current number. The current number
 * is read from shared preferences and is the number the code request sends to. The server's code
 * is kept in YZM. Confirming needs a fetched code typed back exactly and then a valid new number;
 * only then is the change posted and "USERINFORMATION" broadcast.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.YZMBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangeTelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private TextView telTv;
    private TextView yzmTv;
    private TextView sureTv;
    private EditText telEt;
    private EditText yzmEt;
    /**
     * Last code returned by the SMS request, with -1 meaning none yet. It is static, so every
     * instance of this screen shares it for the life of the process.
     */
    private static int YZM = -1;

    @Override
    protected int setLayout() {
        return R.layout.activity_changetel;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        telTv = (TextView) findViewById(R.id.tv_changetel_tel);
        yzmTv = (TextView) findViewById(R.id.tv_changetel_yzm);
        sureTv = (TextView) findViewById(R.id.tv_changetel_sure);
        yzmEt = (EditText) findViewById(R.id.et_changetel_yzm);
        telEt = (EditText) findViewById(R.id.et_changetel_tel);
    }

    @Override
    protected void initData() {
        titleTv.setText("更换手机号");
        telTv.setText(SharedPreferenceUtil.getSharedStringData(this, "tel"));
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        yzmTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_changetel_yzm:
                getYZM();
                break;
            case R.id.tv_changetel_sure:
                // The code is compared as the decimal text of the int, so for code 4821 the input
                // must be exactly "4821". The code check runs before the number check.
                if (YZM != -1 && String.valueOf(YZM).equals(yzmEt.getText().toString())) {
                    if (isMobileNO(telEt.getText().toString())) {
                        getChangeTel();
                    } else {
                        Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Accepts an 11-digit number that starts with 1 and whose prefix matches one of the listed
     * groups. "13812345678" passes as "138" plus eight digits, while "15412345678" fails because 4
     * may not follow 15. Empty or null input returns false.
     */
    public static boolean isMobileNO(String mobi) {
        if (TextUtils.isEmpty(mobi))
            return false;
        else
            return mobi.matches("^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$");
    }

    private void getYZM() {
        Map<String, String> map = new HashMap<>();
        // The code goes to the current number shown in telTv, not to the new number typed in
        // telEt.
        map.put("phone", telTv.getText().toString());

        NetworkUtil.getInstance().postRequest(this, "http://app.vendor.example/App/Login/sms",map, new NetworkUtil.RequestCallBack<YZMBean>() {
            @Override
            public void onResponse(YZMBean resBase) {
                Toast.makeText(ChangeTelActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                YZM = resBase.getData().getCode();
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    private void getChangeTel() {
        Map<String, String> map = new HashMap<>();
        map.put("mid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        map.put("phone", telEt.getText().toString());

        // Sends the stored member id with the new number. On success other screens refresh through
        // "USERINFORMATION"; on error the server's message is shown.
        NetworkUtil.getInstance().postRequest(this, "http://app.vendor.example/App/Member/editPhone",map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean resBase) {
                Toast.makeText(ChangeTelActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                sendBroadcast(new Intent("USERINFORMATION"));
                finish();
            }

            @Override
            public void onError(String msg, int errorCode) {
                Toast.makeText(ChangeTelActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
