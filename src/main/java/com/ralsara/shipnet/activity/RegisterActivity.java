/*
 * Signs up a member with a phone number, an SMS code and a password, then saves the returned
 * member id under "mid" and closes. getYZM must succeed before registration can pass: it stores
 * the server's code and the phone it was sent to in static fields. onClick compares the typed
 * phone and code against those fields before calling getRegister. Its checks run in a fixed order
 * and stop at the first failure, each with its own toast.
 */
package com.ralsara.shipnet.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.RegisterBean;
import com.ralsara.shipnet.bean.YZMBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    private TextView titleTv,registerTv,yzmTv;
    private ImageView backIv;
    private EditText passwdEt,passwdsEt,yzmEt,phoneEt,yqmEt;
    /**
     * Stays -1 until a code arrives, so the -1 test in onClick rejects registration before any
     * code was requested. Being static, it outlives this activity instance within the process.
     */
    private static int YZM = -1;
    // The phone the code was sent to: the code proves only that number.
    private static String YZM_PHONE;

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.tv_include_title);
        registerTv = findViewById(R.id.tv_register_register);
        backIv = findViewById(R.id.iv_include_back);
        passwdEt =  findViewById(R.id.et_register_passwd);
        passwdsEt = findViewById(R.id.et_register_passwds);
        yzmEt = findViewById(R.id.et_register_yzm);
        phoneEt = findViewById(R.id.et_register_phone);
        yzmTv = findViewById(R.id.tv_register_yzm);
        yqmEt = findViewById(R.id.et_register_yqm);
    }

    @Override
    protected void initData() {
        titleTv.setText("注册");

    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        yzmTv.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_register;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_register_register://注册
                if (TextUtils.isEmpty(phoneEt.getText().toString())){
                    Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                }else if (YZM == -1 || !phoneEt.getText().toString().equals(YZM_PHONE) || !yzmEt.getText().toString().equals(String.valueOf(YZM))){
                    Toast.makeText(this,"验证码错误",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(passwdEt.getText().toString())){
                    Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(passwdsEt.getText().toString())){
                    Toast.makeText(this,"确认密码不能为空",Toast.LENGTH_SHORT).show();
                }else if (!passwdEt.getText().toString().equals(passwdsEt.getText().toString())){
                    Toast.makeText(this,"两次输入密码不一致",Toast.LENGTH_SHORT).show();
                }else {
                    getRegister();
                }
                break;
            case R.id.tv_register_yzm:
                if (isMobileNO(phoneEt.getText().toString())){
                    getYZM();
                }else {
                    Toast.makeText(this,"请输入正确手机号",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    // 验证手机号码规则
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)){
            return false;
        }else{
            // Matches exactly 11 characters: a three-character prefix from the listed groups, then
            // 8 digits. "13812345678" matches as "138" plus "12345678", while any number starting
            // "154" fails on 15[^4].
            String telRegex = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";

            return mobiles.matches(telRegex);
        }
    }
    private void getYZM() {
        // The map is final so that the callback can read the phone that was actually sent. If the
        // user edits the field while the request is in flight, YZM_PHONE still records the number
        // that received the code.
        final Map<String, String> map = new HashMap<>();
        map.put("phone", phoneEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/Login/sms", map, new NetworkUtil.RequestCallBack<YZMBean>() {

            @Override
            public void onResponse(YZMBean result) {
                Toast.makeText(RegisterActivity.this,"获取验证码成功",Toast.LENGTH_SHORT).show();
                YZM = result.getData().getCode();
                YZM_PHONE = map.get("phone");
            }

            @Override
            public void onError(String error, int id) {

            }
        });
    }

    private void getRegister() {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phoneEt.getText().toString());
        map.put("pwd", passwdEt.getText().toString());
        // The "code" parameter is filled from yqmEt; the SMS code is checked only in onClick and
        // is not part of this request.
        map.put("code", yqmEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/Login/register", map, new NetworkUtil.RequestCallBack<RegisterBean>() {

            @Override
            public void onResponse(RegisterBean result) {
                Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                // Other screens, such as RecruitManagementActivity, read this "mid" value back
                // when they build their requests.
                SharedPreferenceUtil.setSharedStringData(RegisterActivity.this, "mid", result.getData().getMid());
                finish();
            }

            @Override
            public void onError(String error, int id) {
                // On failure the server's error text is shown as given, and the screen stays open
                // so the user can retry.
                Toast.makeText(RegisterActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
