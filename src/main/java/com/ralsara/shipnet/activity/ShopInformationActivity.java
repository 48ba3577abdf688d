/*
 * Shows one shop's header (company name and logo) above five tabs that share a single fragment
 * container. The shop id arrives in the "id" intent extra and is compared with the stored "ids"
 * preference. When they match, the right icon opens MyShopSetActivity; otherwise it posts a
 * collect request and shows the collection state. A tab changes either when its label is tapped or
 * when a "TWO", "THREE", "FOUR" or "FIVE" broadcast arrives. Both paths recolor the labels, move
 * the underline and replace the fragment. The four receivers are registered in initData and
 * unregistered in onDestroy.
 */
package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.OneShopInforFragBean;
import com.ralsara.shipnet.fragment.FiveShopInForFragment;
import com.ralsara.shipnet.fragment.FourShopInForFragment;
import com.ralsara.shipnet.fragment.OneShopInForFragment;
import com.ralsara.shipnet.fragment.ThreeShopInForFragment;
import com.ralsara.shipnet.fragment.TwoShopInForFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class ShopInformationActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;
    private RelativeLayout titleRl;
    private ImageView rightIv;
    private TextView oneTv;
    private TextView twoTv;
    private TextView threeTv;
    private TextView fourTv;
    private TextView fiveTv;
    /**
     * Shared by onClick and all four receivers. Each of them begins a new transaction before using
     * it, because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction transaction;
    private View oneV;
    private View twoV;
    private View threeV;
    private View fourV;
    private View fiveV;
    private RoundedImageView headIv;
    private TextView companyTv;
    /**
     * Shop id taken from the launching intent. It is sent in both requests and decides the
     * own-shop case; getTitles also returns it.
     */
    private String ms_id;
    /**
     * The receiver instances are kept in fields so that onDestroy can unregister the same objects
     * that initData registered.
     */
    private TwoReceiver twoReceiver;
    private ThreeReceiver threeReceiver;
    private FourReceiver fourReceiver;
    private FiveReceiver fiveReceiver;

    @Override
    protected int setLayout() {
        return R.layout.activity_shopinformation;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.tv_include_title);
        backIv = findViewById(R.id.iv_include_back);
        titleRl = findViewById(R.id.rl_include);
        rightIv = findViewById(R.id.iv_include_right);
        oneTv = findViewById(R.id.tv_frag_shopinfor_one);
        twoTv = findViewById(R.id.tv_frag_shopinfor_two);
        threeTv = findViewById(R.id.tv_frag_shopinfor_three);
        fourTv = findViewById(R.id.tv_frag_shopinfor_four);
        fiveTv = findViewById(R.id.tv_frag_shopinfor_five);
        oneV = findViewById(R.id.view_frag_shopinfor_one);
        twoV = findViewById(R.id.view_frag_shopinfor_two);
        threeV = findViewById(R.id.view_frag_shopinfor_three);
        fourV = findViewById(R.id.view_frag_shopinfor_four);
        fiveV = findViewById(R.id.view_frag_shopinfor_five);
        companyTv = findViewById(R.id.tv_shopinformation_company);
        headIv = findViewById(R.id.fragment_me_head_img);
    }

    @Override
    protected void initData() {
        rightIv.setVisibility(View.VISIBLE);
        // A color resource passed to getDrawable comes back as a plain color drawable, giving the
        // title bar a white background.
        titleRl.setBackground(getDrawable(R.color.white));
        titleTv.setText("店铺信息");
        // The container starts empty, so add is used here rather than replace, and the first tab's
        // fragment becomes the initial content.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frag_shopinformation, new OneShopInForFragment());
        transaction.commit();
        // Must be read before getData, which puts ms_id into the request parameters.
        ms_id = getIntent().getStringExtra("id");
        getData();
        twoReceiver = new TwoReceiver();
        // Each action string must match exactly what the sender broadcasts, or that receiver never
        // fires.
        IntentFilter twoFilter = new IntentFilter("TWO");
        registerReceiver(twoReceiver, twoFilter);
        threeReceiver = new ThreeReceiver();
        IntentFilter threeFilter = new IntentFilter("THREE");
        registerReceiver(threeReceiver, threeFilter);
        fourReceiver = new FourReceiver();
        IntentFilter fourFilter = new IntentFilter("FOUR");
        registerReceiver(fourReceiver, fourFilter);
        fiveReceiver = new FiveReceiver();
        IntentFilter fiveFilter = new IntentFilter("FIVE");
        registerReceiver(fiveReceiver, fiveFilter);

        // For the user's own shop the right icon shows the settings image. For any other shop the
        // icon is left for getData's response to set from the collection flag.
        if (ms_id.equals(SharedPreferenceUtil.getSharedStringData(this, "ids"))) {
            rightIv.setImageResource(R.mipmap.shezhis);
        }
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        oneTv.setOnClickListener(this);
        twoTv.setOnClickListener(this);
        threeTv.setOnClickListener(this);
        fourTv.setOnClickListener(this);
        fiveTv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Begun before the switch, so the back and right-icon cases leave this transaction
        // uncommitted; only the tab cases commit it.
        transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.iv_include_right:
                // Same own-shop test as in initData. A match opens shop settings; any other shop
                // sends a collect request instead.
                if (ms_id.equals(SharedPreferenceUtil.getSharedStringData(this, "ids"))) {
                    startActivity(new Intent(ShopInformationActivity.this, MyShopSetActivity.class));
                } else {
                    getCollect();
                }
                break;
            // Every tab case follows one pattern: the chosen label turns green and its underline
            // becomes visible, the other four turn black with their underlines invisible, and then
            // the container content is replaced.
            case R.id.tv_frag_shopinfor_one:
                oneTv.setTextColor(getResources().getColor(R.color.green));
                oneV.setVisibility(View.VISIBLE);
                twoTv.setTextColor(getResources().getColor(R.color.black));
                twoV.setVisibility(View.INVISIBLE);
                threeTv.setTextColor(getResources().getColor(R.color.black));
                threeV.setVisibility(View.INVISIBLE);
                fourTv.setTextColor(getResources().getColor(R.color.black));
                fourV.setVisibility(View.INVISIBLE);
                fiveTv.setTextColor(getResources().getColor(R.color.black));
                fiveV.setVisibility(View.INVISIBLE);
                // replace removes the current fragment and adds a new instance, so state held in a
                // tab's fragment is not kept when switching away and back.
                transaction.replace(R.id.frag_shopinformation, new OneShopInForFragment());
                transaction.commit();
                break;
            case R.id.tv_frag_shopinfor_two:
                oneTv.setTextColor(getResources().getColor(R.color.black));
                oneV.setVisibility(View.INVISIBLE);
                twoTv.setTextColor(getResources().getColor(R.color.green));
                twoV.setVisibility(View.VISIBLE);
                threeTv.setTextColor(getResources().getColor(R.color.black));
                threeV.setVisibility(View.INVISIBLE);
                fourTv.setTextColor(getResources().getColor(R.color.black));
                fourV.setVisibility(View.INVISIBLE);
                fiveTv.setTextColor(getResources().getColor(R.color.black));
                fiveV.setVisibility(View.INVISIBLE);
                transaction.replace(R.id.frag_shopinformation, new TwoShopInForFragment());
                transaction.commit();
                break;
            case R.id.tv_frag_shopinfor_three:
                oneTv.setTextColor(getResources().getColor(R.color.black));
                oneV.setVisibility(View.INVISIBLE);
                twoTv.setTextColor(getResources().getColor(R.color.black));
                twoV.setVisibility(View.INVISIBLE);
                threeTv.setTextColor(getResources().getColor(R.color.green));
                threeV.setVisibility(View.VISIBLE);
                fourTv.setTextColor(getResources().getColor(R.color.black));
                fourV.setVisibility(View.INVISIBLE);
                fiveTv.setTextColor(getResources().getColor(R.color.black));
                fiveV.setVisibility(View.INVISIBLE);
                transaction.replace(R.id.frag_shopinformation, new ThreeShopInForFragment());
                transaction.commit();
                break;
            case R.id.tv_frag_shopinfor_four:
                oneTv.setTextColor(getResources().getColor(R.color.black));
                oneV.setVisibility(View.INVISIBLE);
                twoTv.setTextColor(getResources().getColor(R.color.black));
                twoV.setVisibility(View.INVISIBLE);
                threeTv.setTextColor(getResources().getColor(R.color.black));
                threeV.setVisibility(View.INVISIBLE);
                fourTv.setTextColor(getResources().getColor(R.color.green));
                fourV.setVisibility(View.VISIBLE);
                fiveTv.setTextColor(getResources().getColor(R.color.black));
                fiveV.setVisibility(View.INVISIBLE);
                transaction.replace(R.id.frag_shopinformation, new FourShopInForFragment());
                transaction.commit();
                break;
            case R.id.tv_frag_shopinfor_five:
                oneTv.setTextColor(getResources().getColor(R.color.black));
                oneV.setVisibility(View.INVISIBLE);
                twoTv.setTextColor(getResources().getColor(R.color.black));
                twoV.setVisibility(View.INVISIBLE);
                threeTv.setTextColor(getResources().getColor(R.color.black));
                threeV.setVisibility(View.INVISIBLE);
                fourTv.setTextColor(getResources().getColor(R.color.black));
                fourV.setVisibility(View.INVISIBLE);
                fiveTv.setTextColor(getResources().getColor(R.color.green));
                fiveV.setVisibility(View.VISIBLE);
                transaction.replace(R.id.frag_shopinformation, new FiveShopInForFragment());
                transaction.commit();
                break;
        }
    }

    /**
     * Posts the shop id and the "mid" member id. The response fills the company name and loads the
     * logo into headIv through Glide.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("ms_id", ms_id);
        params.put("c_member_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(ShopInformationActivity.this, "http://app.marketplace.example/App/Supplier/detail"
                , params
                , new NetworkUtil.RequestCallBack<OneShopInforFragBean>() {
                    @Override
                    public void onResponse(OneShopInforFragBean oneShopInforFragBean) {

                        companyTv.setText(oneShopInforFragBean.getData().getMs_company());
                        Glide.with(ShopInformationActivity.this).load(oneShopInforFragBean.getData().getMs_logo()).into(headIv);
                        // The collection icon is set only for another member's shop, so the
                        // settings icon chosen in initData for the user's own shop is not
                        // overwritten.
                        if (!ms_id.equals(SharedPreferenceUtil.getSharedStringData(ShopInformationActivity.this, "ids"))) {

                            // An ms_collection of "0" gives shoucang_1 and "1" gives shoucang; any
                            // other value leaves the icon unchanged. For example, a response with
                            // "1" shows shoucang.
                            if (oneShopInforFragBean.getData().getMs_collection().equals("0")) {
                                rightIv.setImageResource(R.mipmap.shoucang_1);
                            } else if (oneShopInforFragBean.getData().getMs_collection().equals("1")) {
                                rightIv.setImageResource(R.mipmap.shoucang);
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, int code) {

                    }
                });
    }

    /**
     * Despite its name, this returns the shop id ms_id and not a title.
     */
    public String getTitles() {
        return ms_id;
    }

    /**
     * Posts the member id and shop id to the collection endpoint. The callback decides the icon: a
     * response sets shoucang, and an error sets shoucang_1 with a different toast.
     */
    private void getCollect() {
        Map<String, String> params = new HashMap<>();
        params.put("m_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        params.put("ms_id", ms_id);
        NetworkUtil.getInstance().postRequest(ShopInformationActivity.this, "http://app.marketplace.example/App/Collection/collect"
                , params
                , new NetworkUtil.RequestCallBack<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean baseBean) {
                        rightIv.setImageResource(R.mipmap.shoucang);
                        Toast.makeText(ShopInformationActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        rightIv.setImageResource(R.mipmap.shoucang_1);
                        Toast.makeText(ShopInformationActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Gives code outside this activity a way to open tab two by broadcasting "TWO". Its UI changes
     * are the same as tapping the tab-two label.
     */
    class TwoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starts its own transaction on the shared field, because one committed earlier cannot
            // be reused.
            transaction = getSupportFragmentManager().beginTransaction();
            oneTv.setTextColor(getResources().getColor(R.color.black));
            oneV.setVisibility(View.INVISIBLE);
            twoTv.setTextColor(getResources().getColor(R.color.green));
            twoV.setVisibility(View.VISIBLE);
            threeTv.setTextColor(getResources().getColor(R.color.black));
            threeV.setVisibility(View.INVISIBLE);
            fourTv.setTextColor(getResources().getColor(R.color.black));
            fourV.setVisibility(View.INVISIBLE);
            fiveTv.setTextColor(getResources().getColor(R.color.black));
            fiveV.setVisibility(View.INVISIBLE);
            transaction.replace(R.id.frag_shopinformation, new TwoShopInForFragment());
            transaction.commit();
        }
    }

    /**
     * Triggered by a "THREE" broadcast. It selects tab three in the same way as tapping its label.
     */
    class ThreeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            transaction = getSupportFragmentManager().beginTransaction();
            oneTv.setTextColor(getResources().getColor(R.color.black));
            oneV.setVisibility(View.INVISIBLE);
            twoTv.setTextColor(getResources().getColor(R.color.black));
            twoV.setVisibility(View.INVISIBLE);
            threeTv.setTextColor(getResources().getColor(R.color.green));
            threeV.setVisibility(View.VISIBLE);
            fourTv.setTextColor(getResources().getColor(R.color.black));
            fourV.setVisibility(View.INVISIBLE);
            fiveTv.setTextColor(getResources().getColor(R.color.black));
            fiveV.setVisibility(View.INVISIBLE);
            transaction.replace(R.id.frag_shopinformation, new ThreeShopInForFragment());
            transaction.commit();
        }
    }

    /**
     * Triggered by a "FOUR" broadcast. It selects tab four in the same way as tapping its label.
     */
    class FourReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            transaction = getSupportFragmentManager().beginTransaction();
            oneTv.setTextColor(getResources().getColor(R.color.black));
            oneV.setVisibility(View.INVISIBLE);
            twoTv.setTextColor(getResources().getColor(R.color.black));
            twoV.setVisibility(View.INVISIBLE);
            threeTv.setTextColor(getResources().getColor(R.color.black));
            threeV.setVisibility(View.INVISIBLE);
            fourTv.setTextColor(getResources().getColor(R.color.green));
            fourV.setVisibility(View.VISIBLE);
            fiveTv.setTextColor(getResources().getColor(R.color.black));
            fiveV.setVisibility(View.INVISIBLE);
            transaction.replace(R.id.frag_shopinformation, new FourShopInForFragment());
            transaction.commit();
        }
    }

    /**
     * Triggered by a "FIVE" broadcast. It selects tab five in the same way as tapping its label.
     */
    class FiveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            transaction = getSupportFragmentManager().beginTransaction();
            oneTv.setTextColor(getResources().getColor(R.color.black));
            oneV.setVisibility(View.INVISIBLE);
            twoTv.setTextColor(getResources().getColor(R.color.black));
            twoV.setVisibility(View.INVISIBLE);
            threeTv.setTextColor(getResources().getColor(R.color.black));
            threeV.setVisibility(View.INVISIBLE);
            fourTv.setTextColor(getResources().getColor(R.color.black));
            fourV.setVisibility(View.INVISIBLE);
            fiveTv.setTextColor(getResources().getColor(R.color.green));
            fiveV.setVisibility(View.VISIBLE);
            transaction.replace(R.id.frag_shopinformation, new FiveShopInForFragment());
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initData having registered all four receivers; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(twoReceiver);
        unregisterReceiver(threeReceiver);
        unregisterReceiver(fourReceiver);
        unregisterReceiver(fiveReceiver);
    }
}
