/*
 * Runs the work tab: a grid of entries that start other activities, a scrolling message marquee
 * and a member time label. initData sends three independent requests: shop info stores the shop
 * state, the roll request fills the marquee with message titles, and the member time request sets
 * the label. The order and money-back entries pass the stored shop state as the "state" extra, so
 * what they receive depends on whether the shop info response has arrived yet.
 */
package com.ralsara.shipnet.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BMoneyBackActivity;
import com.ralsara.shipnet.activity.BProgressActivity;
import com.ralsara.shipnet.activity.FreeCustomizedActivity;
import com.ralsara.shipnet.activity.MessageActivity;
import com.ralsara.shipnet.activity.VideoPlayerActivity;
import com.ralsara.shipnet.bean.MessageBean;
import com.ralsara.shipnet.bean.ShopInformationBean;
import com.ralsara.shipnet.bean.TimeBean;
import com.ralsara.shipnet.news.activity.FaPiaoActivity;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称：工作
 */

public class WorkFragment extends BaseFragment implements View.OnClickListener {
    private MarqueeView marqueeView;
    //  消息
    private LinearLayout messageLl;
    //  无忧定制
    private LinearLayout freeLl;
    //  我的回款
    private LinearLayout moneyLl;
    //  我的订单
    private LinearLayout ordersLl;
    //  顶部视频
    private ImageView topIv;
    
    /**
     * Null until the shop info request answers, then the shop's ms_state, or "0" if that request
     * fails; forwarded as the "state" extra.
     */
    private String shopState;
    private TextView timeTv;

    private LinearLayout fapiaoLl;

    @Override
    protected int setLayout() {
        return R.layout.frag_work;
    }

    @Override
    protected void initView() {
        marqueeView = bindView(R.id.mv_frag_work);
        messageLl = bindView(R.id.ll_frag_work_message);
        freeLl = bindView(R.id.ll_frag_work_free);
        moneyLl = bindView(R.id.ll_frag_work_money);
        ordersLl = bindView(R.id.ll_frag_work_orders);
        topIv = bindView(R.id.iv_frag_work_top);
        timeTv= bindView(R.id.tv_frag_work_time);
        fapiaoLl = bindView(R.id.ll_frag_work_fapiao);
    }

    @Override
    protected void initData() {
        getData();
        getMessage();

        Map<String,String> map=new HashMap<>();
        map.put("memberid",SharedPreferenceUtil.getSharedStringData(getContext(),"mid"));
        // Member time lookup, keyed by the id stored under "mid".
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.example/App/Member/getMemberTime", map, new NetworkUtil.RequestCallBack<TimeBean>() {
            @Override
            public void onResponse(TimeBean timeBean) {
                // A value of "0" blanks the label; any other value is wrapped, e.g. "30" shows as
                // "( 30 )"; getData must not be null here or equals throws.
                if (timeBean.getData().equals("0")){
                    timeTv.setText("");
                }else {
                    timeTv.setText("( "+timeBean.getData()+" )");
                }
            }
            @Override
            public void onError(String msg, int code) {
            }
        });
    }

    @Override
    protected void initEvent() {
        freeLl.setOnClickListener(this);
        messageLl.setOnClickListener(this);
        ordersLl.setOnClickListener(this);
        moneyLl.setOnClickListener(this);
        topIv.setOnClickListener(this);
        fapiaoLl.setOnClickListener(this);
        // Every marquee item opens the same MessageActivity; position and textView are not used.
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                Intent intent=new Intent(getContext(),MessageActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_frag_work_free:
                startActivity(new Intent(getContext(), FreeCustomizedActivity.class));
                break;
            case R.id.ll_frag_work_message:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.ll_frag_work_orders:
                Intent intent = new Intent(getContext(), BProgressActivity.class);
                // A tap that comes before the shop info response sends a null state.
                intent.putExtra("state", shopState);
                startActivity(intent);
                break;
            case R.id.ll_frag_work_money:
                Intent intent1 = new Intent(getContext(), BMoneyBackActivity.class);
                intent1.putExtra("state", shopState);
                startActivity(intent1);
                break;
            case R.id.iv_frag_work_top:
                startActivity(new Intent(getContext(), VideoPlayerActivity.class));
                break;
            case R.id.ll_frag_work_fapiao:
                startActivity(new Intent(getContext(), FaPiaoActivity.class));
                break;
            default:
                break;
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(getContext(), "mid"));
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.example/App/Shop/getShopInfo", map, new NetworkUtil.RequestCallBack<ShopInformationBean>() {
            @Override
            public void onResponse(ShopInformationBean shopInformationBean) {
                // Stores the state for later clicks; nothing is shown on screen.
                shopState = shopInformationBean.getData().getMs_state();
            }

            @Override
            public void onError(String msg, int code) {
                // On failure the state defaults to "0", so later taps still pass a value.
                shopState = "0";
            }
        });
    }

    private void getMessage(){
        // This request sends a null parameter map.
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.example/App/Public/roll", null, new NetworkUtil.RequestCallBack<MessageBean>() {
            @Override
            public void onResponse(MessageBean messageBean) {

                List<String> mlist=new ArrayList<>();
                // Collects each item's r_title in response order; the marquee then cycles through
                // these titles.
                for (int i=0;i<messageBean.getData().size();i++){
                    mlist.add(messageBean.getData().get(i).getR_title());
                }
                marqueeView.startWithList(mlist);
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }
}
