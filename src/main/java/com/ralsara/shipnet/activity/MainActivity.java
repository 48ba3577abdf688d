/*
 * Hosts the four bottom-tab fragments and acts as the hub that loads member data once login has
 * stored a "mid". On start it asks the server about an update dialog and puts HomeFragment in the
 * frag_main container. It also registers five broadcast receivers and starts requests that cache
 * profile fields, announcement types and areas in shared preferences for other screens to read.
 * The tab bar and several receivers share one fragmentTransaction field, and each use begins a
 * fresh transaction. When the "voice" preference is "1", it asks the server whether to play the
 * prompt sound.
 */
package com.ralsara.shipnet.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.PayAreaBean;
import com.ralsara.shipnet.bean.PayTypeBean;
import com.ralsara.shipnet.bean.UpdateBean;
import com.ralsara.shipnet.bean.UserInformationBean;
import com.ralsara.shipnet.bean.VoiceBean;
import com.ralsara.shipnet.fragment.HomeFragment;
import com.ralsara.shipnet.fragment.MeFragment;
import com.ralsara.shipnet.fragment.TelFragment;
import com.ralsara.shipnet.fragment.WorkFragment;
import com.google.gson.Gson;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup radioGroup;
    /**
     * Reused for each fragment switch. A FragmentTransaction can be committed only once, so every
     * user begins a new one before replacing the fragment.
     */
    private FragmentTransaction fragmentTransaction;
    private MyshopReceiver myshopReceiver;
    private UserInformationReceiver userInformationReceiver;
    private ExitReceiver exitReceiver;
    private RushOpenShopReceiver shopReceiver;
    private MeReceiver meReceiver;
    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_main);

    }

    @Override
    protected void initData() {
        getUpdate();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.frag_main, new HomeFragment());
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of the change possibly being lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();

        myshopReceiver = new MyshopReceiver();
        IntentFilter myshopFilter = new IntentFilter("MYSHOP");
        // Each receiver is registered here and unregistered in onDestroy. Each action string must
        // match the one used by whatever sends the broadcast.
        registerReceiver(myshopReceiver,myshopFilter);

        userInformationReceiver = new UserInformationReceiver();
        IntentFilter userInformationFilter = new IntentFilter("USERINFORMATION");
        registerReceiver(userInformationReceiver,userInformationFilter);

        exitReceiver = new ExitReceiver();
        IntentFilter exitFilter = new IntentFilter("EXITFINISH");
        registerReceiver(exitReceiver,exitFilter);

        shopReceiver = new RushOpenShopReceiver();
        IntentFilter shopFilter = new IntentFilter("RUSHOPENSHOP");
        registerReceiver(shopReceiver,shopFilter);

        meReceiver = new MeReceiver();
        IntentFilter meFilter = new IntentFilter("ME");
        registerReceiver(meReceiver,meFilter);

        // These requests run independently through NetworkUtil. Their callbacks only write shared
        // preferences and ignore failures, so screens reading those keys may find earlier values
        // or none.
        getUserInformation();

        getPayType();
        getPayArea();

        // LoginActivity sets "voice" to "1" when no member was stored. Because equals is called on
        // the result, this line expects the key to hold a value.
        if (SharedPreferenceUtil.getSharedStringData(MainActivity.this,"voice").equals("1")){
            getVoice();
        }

    }

    @Override
    protected void initOnclick() {
        radioGroup.setOnCheckedChangeListener(this);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The branch reads the group's current selection rather than checkedId. Each tab gets a
        // new fragment instance, so fragment state is not kept across tab switches.
        switch (radioGroup.getCheckedRadioButtonId()){
            case R.id.btn_main_home:
                fragmentTransaction.replace(R.id.frag_main,new HomeFragment());
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.btn_main_work:
                fragmentTransaction.replace(R.id.frag_main,new WorkFragment());
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.btn_main_tel:
                fragmentTransaction.replace(R.id.frag_main,new TelFragment());
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.btn_main_me:
                fragmentTransaction.replace(R.id.frag_main,new MeFragment());
                fragmentTransaction.commitAllowingStateLoss();
                break;
        }
    }

    class  MyshopReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            // A "MYSHOP" broadcast switches to the Me fragment. Checking the button keeps the bar
            // in step, and RadioGroup.check also notifies onCheckedChanged when the selection
            // changes.
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frag_main,new MeFragment());
            fragmentTransaction.commitAllowingStateLoss();
            radioGroup.check(R.id.btn_main_me);

        }
    }

    //获取用户信息
    private void getUserInformation(){
        Map<String,String> map = new HashMap<>();
        // Sends the mid stored at login. The reply is cached field by field so other screens can
        // read the profile without their own request.
        map.put("mid",SharedPreferenceUtil.getSharedStringData(this,"mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/Member/getMemberInfo", map, new NetworkUtil.RequestCallBack<UserInformationBean>() {
            @Override
            public void onResponse(UserInformationBean userInformationBean) {
                SharedPreferenceUtil.setSharedStringData(MainActivity.this,"tel",userInformationBean.getData().getM_phone());
                SharedPreferenceUtil.setSharedStringData(MainActivity.this,"name",userInformationBean.getData().getM_truename());
                SharedPreferenceUtil.setSharedStringData(MainActivity.this,"company",userInformationBean.getData().getM_company());
                SharedPreferenceUtil.setSharedStringData(MainActivity.this,"head",userInformationBean.getData().getM_head());
                // Appending an empty string turns the shop value into text, since only strings are
                // stored here.
                SharedPreferenceUtil.setSharedStringData(MainActivity.this,"type",userInformationBean.getData().getM_shop()+"");
                SharedPreferenceUtil.setSharedStringData(MainActivity.this,"admin",userInformationBean.getData().getM_admin());
                // "ids" and "id" both receive the shop id.
                SharedPreferenceUtil.setSharedStringData(MainActivity.this,"ids",userInformationBean.getData().getM_shop_id());
                SharedPreferenceUtil.setSharedStringData(MainActivity.this,"id",userInformationBean.getData().getM_shop_id());
                SharedPreferenceUtil.setSharedStringData(MainActivity.this,"code",userInformationBean.getData().getM_code());
            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });
    }

    class  UserInformationReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

           // Any "USERINFORMATION" broadcast refreshes the cached profile.
           getUserInformation();

        }
    }

    //获取公告类型列表
    private void getPayType(){
        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/Public/newsType", null, new NetworkUtil.RequestCallBack<PayTypeBean>() {
            @Override
            public void onResponse(PayTypeBean payTypeBean) {
                // The list is stored as a JSON string under "typr", so readers must parse it back
                // with Gson into the same element type.
                SharedPreferenceUtil.setSharedStringData(MainActivity.this,"typr",new Gson().toJson(payTypeBean.getData()));
            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });
    }

    //获取公告地区
    private void getPayArea(){
        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/Public/province", null, new NetworkUtil.RequestCallBack<PayAreaBean>() {
            @Override
            public void onResponse(PayAreaBean payAreaBean) {
                SharedPreferenceUtil.setSharedStringData(MainActivity.this,"area",new Gson().toJson(payAreaBean.getData()));
            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });
    }

    class  ExitReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any "EXITFINISH" broadcast closes this activity.
            finish();

        }
    }

    /**
     * Builds a SoundPool for media playback and plays the tishi raw sound. Playback waits for the
     * load-complete callback because a sample cannot play before it has finished loading.
     */
    private void sing(){
        //播放提示音
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        SoundPool pool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(10)
                .build();
        final int id = pool.load(MainActivity.this,R.raw.tishi,1);
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Arguments are left and right volume 1, priority 1, loop 1 and rate 1. In
                // SoundPool a loop value of 1 repeats once, so the sample plays twice.
                soundPool.play(id,1f,1f,1,1,1f);
            }
        });
    }

    private void getVoice(){
        Map<String,String> map = new HashMap<>();
        map.put("m_id",SharedPreferenceUtil.getSharedStringData(MainActivity.this,"mid"));
        NetworkUtil.getInstance().postRequest(MainActivity.this, "http://app.shipnet.example/App/Member/switchVoice", map, new NetworkUtil.RequestCallBack<VoiceBean>() {
            @Override
            public void onResponse(VoiceBean voiceBean) {

                // Only a data value of "1" plays the sound and then calls setVoice; any other
                // value does nothing.
                if (voiceBean.getData().equals("1")){
                    sing();
                    // The setVoice reply and any error are both ignored.
                    getChangeVoice();
                }

            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });
    }

    private void getChangeVoice(){
        Map<String,String> map = new HashMap<>();
        map.put("m_id",SharedPreferenceUtil.getSharedStringData(MainActivity.this,"mid"));
        NetworkUtil.getInstance().postRequest(MainActivity.this, "http://app.shipnet.example/App/Member/setVoice", map, new NetworkUtil.RequestCallBack<BaseBean>() {

            @Override
            public void onResponse(BaseBean baseBean) {

            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of finishing, so this activity and its
        // fragment stay alive. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the five receivers registered in initData. Unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(myshopReceiver);
        unregisterReceiver(userInformationReceiver);
        unregisterReceiver(exitReceiver);
        unregisterReceiver(shopReceiver);
        unregisterReceiver(meReceiver);
    }

    class  RushOpenShopReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // "RUSHOPENSHOP" only refreshes the cached profile and leaves the shown fragment as it
            // is.
            getUserInformation();
        }
    }

    class  MeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

            // An "ME" broadcast switches to the Work fragment and selects the Work button.
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frag_main,new WorkFragment());
            fragmentTransaction.commitAllowingStateLoss();
            radioGroup.check(R.id.btn_main_work);

        }
    }

    //版本更新动态获取
    private void getUpdate(){
        Map<String,String> map = new HashMap<>();
        // Sends a fixed version string. The callback opens the dialog for any successful response
        // and does not inspect the UpdateBean content.
        map.put("version","1.1.0");
        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/Public/update", map, new NetworkUtil.RequestCallBack<UpdateBean>() {

            @Override
            public void onResponse(UpdateBean baseBean) {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                // Not cancelable, so back presses and outside taps do not close the dialog.
                builder.setCancelable(false);
                View v = View.inflate(MainActivity.this,R.layout.dialog_update,null);
                TextView sureTv = (TextView)v.findViewById(R.id.tv_sure);
                builder.setView(v).create();
                builder.show();

                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The confirm button hands the page address to whatever app handles
                        // ACTION_VIEW for web links.
                        Uri uri = Uri.parse("http://app.shipnet.example/wap/Index/link");
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });
    }


}
