/*
 * Shows the login form and decides on open whether a login is needed at all. When a member id
 * "mid" is already stored, it forwards straight to MainActivity; otherwise it stays and sets the
 * "voice" preference to "1". The login button posts the phone and password fields through
 * NetworkUtil. A successful response stores the returned member id and the "madmid" value, opens
 * MainActivity and closes this screen, while an error only shows the server's message in a toast.
 * The register and forgot-password links open their own screens.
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
import com.ralsara.shipnet.bean.LoginBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;
    private TextView registerTv;
    private TextView loginTv;
    private TextView forgetPasswordTv;
    private EditText telEt;
    private EditText passwdEt;

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        registerTv = (TextView) findViewById(R.id.tv_login_register);
        loginTv = (TextView) findViewById(R.id.tv_login_login);
        forgetPasswordTv = (TextView) findViewById(R.id.tv_login_forgetpassword);
        telEt = (EditText) findViewById(R.id.et_login_tel);
        passwdEt = (EditText) findViewById(R.id.et_login_passwd);
    }

    @Override
    protected void initData() {
        // Relies on initView having run first, since titleTv is assigned there.
        titleTv.setText("登录");

        // An empty "mid" counts as no member logged in on this device. The "voice" flag set here
        // is what MainActivity checks before asking the server about its prompt sound.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getSharedStringData(LoginActivity.this, "mid"))) {
            SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "voice", "1");
        } else {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            // Finishing keeps the login screen off the back stack once MainActivity is up.
            finish();
        }

    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.tv_login_login:
                getLogin();
                break;
            case R.id.tv_login_forgetpassword:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
        }

    }

    //提交登录请求的方法
    private void getLogin() {
        Map<String, String> map = new HashMap<>();
        // Both fields are sent exactly as typed, with no local check, so empty input still reaches
        // the server and any rejection comes back through onError.
        map.put("phone", telEt.getText().toString());
        map.put("pwd", passwdEt.getText().toString());
        NetworkUtil.getInstance().postRequest(LoginActivity.this, "http://app.shipnet.example/App/Login/login", map, new NetworkUtil.RequestCallBack<LoginBean>() {
            @Override
            public void onResponse(LoginBean loginBean) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                // The stored mid is what MainActivity and the message screens send to identify the
                // member on later requests.
                SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "mid", loginBean.getData().getMid());
                SharedPreferenceUtil.setSharedStringData(LoginActivity.this, "madmid", loginBean.getData().getMadmin());
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });

    }

}
