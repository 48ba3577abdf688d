/*
 * Shows one shop's details as five collapsible sections, filled from a single detail request.
 * onAttach reads the shop id from the hosting ShopInformationActivity. initView binds the views;
 * initData starts the request and attaches one adapter to each of the four lists; initEvent wires
 * the header clicks and list-item clicks. The response fills the "about" text and all four
 * adapters. onClick flips each section between collapsed and expanded by swapping an icon pair and
 * showing or hiding the section's text and list, and the section texts send broadcasts.
 */
package com.ralsara.shipnet.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.ProductDetailsActivity;
import com.ralsara.shipnet.activity.SampleDetailsActivity;
import com.ralsara.shipnet.activity.ShopInformationActivity;
import com.ralsara.shipnet.adapter.FiveShopInForFragAdapters;
import com.ralsara.shipnet.adapter.FourShopInForFragAdapters;
import com.ralsara.shipnet.adapter.ThreeShopInForFragAdapters;
import com.ralsara.shipnet.adapter.TwoShopInForFragAdapters;
import com.ralsara.shipnet.bean.OneShopInforFragBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺信息
 */

public class OneShopInForFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shop id sent as the "ms_id" request parameter; it is set in onAttach, which the fragment
     * lifecycle runs before the view is created.
     */
    private String ms_id;
    private RelativeLayout oneRl;
    private TextView companyTv;
    /**
     * Each xx1Iv/xx2Iv pair is a collapsed/expanded indicator, and onClick decides the toggle
     * direction by reading only the xx1Iv member's visibility.
     */
    private ImageView company1Iv;
    private ImageView company2Iv;
    /**
     * List numbering runs one behind section numbering: the section-two header shows or hides
     * oneLv, section three twoLv, section four threeLv, and section five fourLv. Section one has
     * no list.
     */
    private ListView oneLv;
    private RelativeLayout twoRl;
    private TextView twoTv;
    private ImageView two1Iv;
    private ImageView two2Iv;
    private ListView twoLv;
    private RelativeLayout threeRl;
    private TextView threeTv;
    private ImageView three1Iv;
    private ImageView three2Iv;
    private ListView threeLv;
    private RelativeLayout fourRl;
    private TextView fourTv;
    private ImageView four1Iv;
    private ImageView four2Iv;
    private ListView fourLv;
    private RelativeLayout fiveRl;
    private TextView fiveTv;
    private ImageView five1Iv;
    private ImageView five2Iv;
    /**
     * Adapters are created in initData and filled only from the getData response callback.
     */
    private FiveShopInForFragAdapters linkAdapter;
    private FourShopInForFragAdapters achievementAdapter;
    private TwoShopInForFragAdapters goodsAdapter;
    private ThreeShopInForFragAdapters sampleAdapter;
    /**
     * Shown and hidden together with threeLv under the section-four header.
     */
    private LinearLayout fourLl;

    @Override
    protected int setLayout() {
        // Layout whose ids initView binds; every bindView below needs a matching id in this
        // resource.
        return R.layout.frag_shopinforone;
    }

    @Override
    protected void initView() {
        // initData and initEvent dereference these fields, so this binding must run before them.
        oneRl = bindView(R.id.rl_frag_shopinforone_company);
        companyTv = bindView(R.id.tv_frag_shopinforone_company);
        company1Iv = bindView(R.id.iv_frag_shopinforone_company1);
        company2Iv = bindView(R.id.iv_frag_shopinforone_company2);
        oneLv = bindView(R.id.lv_frag_shopinforone_one);

        twoRl = bindView(R.id.rl_frag_shopinforone_two);
        twoTv = bindView(R.id.tv_frag_shopinforone_two);
        two1Iv = bindView(R.id.iv_frag_shopinforone_two1);
        two2Iv = bindView(R.id.iv_frag_shopinforone_two2);
        twoLv = bindView(R.id.lv_frag_shopinforone_two);

        threeRl = bindView(R.id.rl_frag_shopinforone_three);
        threeTv = bindView(R.id.tv_frag_shopinforone_three);
        three1Iv = bindView(R.id.iv_frag_shopinforone_three1);
        three2Iv = bindView(R.id.iv_frag_shopinforone_three2);
        threeLv = bindView(R.id.lv_frag_shopinforone_three);

        fourRl = bindView(R.id.rl_frag_shopinforone_four);
        fourTv = bindView(R.id.tv_frag_shopinforone_four);
        four1Iv = bindView(R.id.iv_frag_shopinforone_four1);
        four2Iv = bindView(R.id.iv_frag_shopinforone_four2);
        fourLv = bindView(R.id.lv_frag_shopinforone_four);

        fiveRl = bindView(R.id.rl_frag_shopinforone_five);
        fiveTv = bindView(R.id.tv_frag_shopinforone_five);
        five1Iv = bindView(R.id.iv_frag_shopinforone_five1);
        five2Iv = bindView(R.id.iv_frag_shopinforone_five2);

        fourLl = bindView(R.id.ll_frag_shopinforone_four);
    }

    /**
     * getData is started before the adapters are assigned, so its callback depends on the four
     * assignments below having run by the time the response is delivered.
     */
    @Override
    protected void initData() {
        //网络请求
        getData();

        // Adapter classes are also offset: oneLv gets ms_goods, twoLv ms_sample, threeLv
        // (achievementAdapter, a FourShopInForFragAdapters) ms_achievement, and fourLv ms_link.
        goodsAdapter = new TwoShopInForFragAdapters(getContext());
        oneLv.setAdapter(goodsAdapter);

        sampleAdapter = new ThreeShopInForFragAdapters(getContext());
        twoLv.setAdapter(sampleAdapter);

        achievementAdapter = new FourShopInForFragAdapters(getContext());
        threeLv.setAdapter(achievementAdapter);

        linkAdapter = new FiveShopInForFragAdapters(getContext());
        fourLv.setAdapter(linkAdapter);

    }

    @Override
    protected void initEvent() {
        // companyTv gets no listener, unlike twoTv through fiveTv, so section one only expands and
        // collapses and never broadcasts.
        oneRl.setOnClickListener(this);
        twoRl.setOnClickListener(this);
        twoTv.setOnClickListener(this);
        threeRl.setOnClickListener(this);
        threeTv.setOnClickListener(this);
        fourRl.setOnClickListener(this);
        fourTv.setOnClickListener(this);
        fiveRl.setOnClickListener(this);
        fiveTv.setOnClickListener(this);

        // position indexes straight into the adapter's list, because no header views are added to
        // these lists.
        oneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
                // The product screen is given the tapped goods entry's id under the key "msg_id".
                intent.putExtra("msg_id",goodsAdapter.getList().get(position).getMsg_id());
                startActivity(intent);
            }
        });

        twoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), SampleDetailsActivity.class);
                // The sample screen is given the tapped sample's id under the key "mss_id".
                intent.putExtra("mss_id", sampleAdapter.getList().get(position).getMss_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Header ids toggle a section, and text ids broadcast. Clicking the revealed text (for
        // example twoTv) sends its broadcast without collapsing the section.
        switch (v.getId()) {
            case R.id.rl_frag_shopinforone_company:
                //点击公司简介
                if (company1Iv.getVisibility() == View.VISIBLE) {
                    companyTv.setVisibility(View.VISIBLE);
                    company1Iv.setVisibility(View.GONE);
                    company2Iv.setVisibility(View.VISIBLE);
                } else {
                    companyTv.setVisibility(View.GONE);
                    company1Iv.setVisibility(View.VISIBLE);
                    company2Iv.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_frag_shopinforone_two:
                //点击生产商品
                if (two1Iv.getVisibility() == View.VISIBLE) {
                    twoTv.setVisibility(View.VISIBLE);
                    two1Iv.setVisibility(View.GONE);
                    two2Iv.setVisibility(View.VISIBLE);
                    // Under section two the goods list is oneLv, not twoLv.
                    oneLv.setVisibility(View.VISIBLE);
                } else {
                    twoTv.setVisibility(View.GONE);
                    two1Iv.setVisibility(View.VISIBLE);
                    two2Iv.setVisibility(View.GONE);
                    oneLv.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_frag_shopinforone_two:
                // Only an Intent with the action string "TWO" is broadcast, carrying no extras.
                // The section is identified by the action alone.
                getContext().sendBroadcast(new Intent("TWO"));
                break;
            case R.id.rl_frag_shopinforone_three:
                //点击商品样品
                if (three1Iv.getVisibility() == View.VISIBLE) {
                    threeTv.setVisibility(View.VISIBLE);
                    three1Iv.setVisibility(View.GONE);
                    three2Iv.setVisibility(View.VISIBLE);
                    twoLv.setVisibility(View.VISIBLE);
                } else {
                    threeTv.setVisibility(View.GONE);
                    three1Iv.setVisibility(View.VISIBLE);
                    three2Iv.setVisibility(View.GONE);
                    twoLv.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_frag_shopinforone_three:
                getContext().sendBroadcast(new Intent("THREE"));
                break;
            case R.id.rl_frag_shopinforone_four:
                //点击证书成果
                if (four1Iv.getVisibility() == View.VISIBLE) {
                    fourTv.setVisibility(View.VISIBLE);
                    four1Iv.setVisibility(View.GONE);
                    four2Iv.setVisibility(View.VISIBLE);
                    threeLv.setVisibility(View.VISIBLE);
                    // Section four reveals two containers at once, threeLv and fourLl, and
                    // collapses both together.
                    fourLl.setVisibility(View.VISIBLE);
                } else {
                    fourTv.setVisibility(View.GONE);
                    four1Iv.setVisibility(View.VISIBLE);
                    four2Iv.setVisibility(View.GONE);
                    threeLv.setVisibility(View.GONE);
                    fourLl.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_frag_shopinforone_four:
                getContext().sendBroadcast(new Intent("FOUR"));
                break;
            case R.id.rl_frag_shopinforone_five:
                if (five1Iv.getVisibility() == View.VISIBLE) {
                    fiveTv.setVisibility(View.VISIBLE);
                    five1Iv.setVisibility(View.GONE);
                    five2Iv.setVisibility(View.VISIBLE);
                    // Section five expands the link list, fourLv, which linkAdapter fills.
                    fourLv.setVisibility(View.VISIBLE);
                } else {
                    fiveTv.setVisibility(View.GONE);
                    five1Iv.setVisibility(View.VISIBLE);
                    five2Iv.setVisibility(View.GONE);
                    fourLv.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_frag_shopinforone_five:
                getContext().sendBroadcast(new Intent("FIVE"));
                break;
        }
    }

    private void getData() {
        Map<String, String> pas = new HashMap<>();
        // A single parameter identifies the shop, and the response carries every section's data at
        // once.
        pas.put("ms_id",ms_id);
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.marine-market.example/App/Supplier/detail", pas, new NetworkUtil.RequestCallBack<OneShopInforFragBean>() {
            @Override
            public void onResponse(OneShopInforFragBean response) {
                // Each call replaces the text and all four lists with the response data, so a
                // repeated request refreshes the whole screen.
                companyTv.setText(response.getData().getMs_about());
                goodsAdapter.setList(response.getData().getMs_goods());
                sampleAdapter.setList(response.getData().getMs_sample());
                achievementAdapter.setList(response.getData().getMs_achievement());
                linkAdapter.setList(response.getData().getMs_link());
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //获取Activity传递过来的值
        ms_id = ((ShopInformationActivity) context).getTitles();
    }

}
