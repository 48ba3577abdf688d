/*
 * Runs the forgot-password screen: the user asks for an SMS code for a phone number, then sets a
 * new password for that number. getYZM posts the phone and keeps the returned code and that phone
 * in static fields. The confirm button checks the typed phone and code against those fields before
 * it looks at the two password boxes. Only when all checks pass does getChangePasswd post the
 * phone and new password; on success it closes the screen.
 */
package com.ralsara.shipnet.activity;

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

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private TextView loginTv;
    private TextView yzmTv;
    private EditText phoneEt;
    private EditText yzmEt;
    private EditText passwdEt;
    private EditText passwdsEt;

    /**
     * The code from the last SMS request, with -1 meaning none has arrived yet. Because it is
     * static, it is shared by every instance of this screen and outlives the activity for as long
     * as the process lives.
     */
    private static int YZM = -1;
    // The phone the code was sent to: the code proves only that number.
    private static String YZM_PHONE;

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        loginTv = (TextView) findViewById(R.id.tv_forgetpassword_login);
        yzmTv = (TextView) findViewById(R.id.tv_forget_yzm);
        phoneEt = (EditText) findViewById(R.id.et_forget_phone);
        yzmEt = (EditText) findViewById(R.id.et_forget_yzm);
        passwdEt = (EditText) findViewById(R.id.et_forget_passwd);
        passwdsEt = (EditText) findViewById(R.id.et_forget_passwds);
    }

    @Override
    protected void initData() {
        titleTv.setText("忘记密码");
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
        yzmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_forget_yzm:
                // The phone format is checked on the client before any SMS request is sent; a bad
                // number only shows a toast.
                if(isMobileNO(phoneEt.getText().toString())){
                    getYZM();
                }else {
                    Toast.makeText(ForgetPasswordActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_forgetpassword_login:
                // Fails if no code has arrived, if the phone was edited after the code was sent,
                // or if the typed text differs from the stored code as a decimal string. For
                // example, a stored code of 4821 needs the text "4821" exactly; a leading space
                // fails.
                if(YZM == -1 || !phoneEt.getText().toString().equals(YZM_PHONE) || !yzmEt.getText().toString().equals(String.valueOf(YZM))){
                    Toast.makeText(ForgetPasswordActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }else {
                    // The password checks run in this order, so an empty first box is reported
                    // before an empty confirm box or a mismatch.
                    if(TextUtils.isEmpty(passwdEt.getText().toString())){
                        Toast.makeText(ForgetPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    }else if(TextUtils.isEmpty(passwdsEt.getText().toString())){
                        Toast.makeText(ForgetPasswordActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    }else {
                        if(passwdEt.getText().toString().equals(passwdsEt.getText().toString())){
                            getChangePasswd();
                        }else {
                            Toast.makeText(ForgetPasswordActivity.this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns false for null or empty input. Otherwise the whole string must be a two-digit prefix
     * from the listed groups followed by exactly eight digits, eleven characters in all. For
     * example, "13800138000" matches through 13[0-9], while a twelve-digit string fails the $
     * anchor.
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;

        return mobiles.matches("^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$");
    }

    private void getYZM(){
        // The map is final so the callback can read the phone that was actually sent, not whatever
        // the field holds when the reply comes.
        final Map<String ,String > map = new HashMap<>();
        map.put("phone", phoneEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.shipvendor.example/App/Login/sms", map, new NetworkUtil.RequestCallBack<YZMBean>() {
            @Override
            public void onResponse(YZMBean yzmBean) {
                Toast.makeText(ForgetPasswordActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                YZM = yzmBean.getData().getCode();
                // The phone is stored with the code so that a code sent to one number cannot be
                // used after switching the field to another.
                YZM_PHONE = map.get("phone");
            }

            @Override
            public void onError(String e, int resultCode) {

            }
        });
    }

    private void getChangePasswd(){
        // Only the phone and new password are sent; the code was already checked locally in
        // onClick.
        Map<String ,String > map = new HashMap<>();
        map.put("phone", phoneEt.getText().toString());
        map.put("pwd", passwdEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.shipvendor.example/App/Login/pwd", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                Toast.makeText(ForgetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String e, int resultCode) {
                Toast.makeText(ForgetPasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_forgetpassword;
    }
}
