/*
 * A two-tab repayment screen: a ViewPager hosts two fragments, and the tab labels, underlines,
 * right-hand icon and filter bar are kept in line with the current page. pageIndex records the
 * page and picks which search mode OrderSearchActivity opens with. A popup menu from the right
 * icon leads to a delete screen. Two broadcast receivers, registered in initData and unregistered
 * in onDestroy, jump back to the first page when "MONEYCREATE" or "DELETEMONEY" is sent. The
 * "state" extra decides whether the filter bar shows on the first page, and getState exposes it.
 */
package com.ralsara.shipnet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.news.adapter.ViewPageAdapter;
import com.ralsara.shipnet.news.fragment.BMoneyBackOneFragment;
import com.ralsara.shipnet.news.fragment.BMoneyBackTwoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款管家
 */
public class BMoneyBackActivity extends BaseActivity implements View.OnClickListener {

    // 头部标题，返回图片，搜索次布局，全部筛选次布局，标题栏提示
    private TextView titleTv,twoTv,oneTv,titlesTv,onePTv;
    /**
     * view is the popup's content, inflated once in initView. onePTv lives inside it rather than
     * in the activity layout.
     */
    private View twoV, oneV,view;
    private ImageView backIv,rightIv;
    private LinearLayout searchLl,allLl;
    /**
     * Built once in initData and reused for every press of the right-hand icon.
     */
    private PopupWindow popupWindow;

    private MoneyBackReceiver receiver;
    private DeleteProjectReceiver deleteProjectReceiver;

    // 数据
    private ViewPager viewPager;
    private ViewPageAdapter adapter;
    private List<Fragment> fragments;
    /**
     * 0 for the first tab, 1 for the second. Tab clicks and page swipes both set it, and the
     * search click reads it.
     */
    private int pageIndex = 0;

    @Override
    protected void initView() {
        titleTv=findViewById(R.id.tv_include_title);
        backIv=findViewById(R.id.iv_include_back);
        oneTv=findViewById(R.id.tv_bmoneyback_one);
        twoTv=findViewById(R.id.tv_bmoneyback_two);
        oneV=findViewById(R.id.view_bmoneyback_one);
        twoV=findViewById(R.id.view_bmoneyback_two);
        searchLl=findViewById(R.id.ll_bmoneyback_search);
        allLl=findViewById(R.id.ll_all);
        titlesTv=findViewById(R.id.tv_bmoneyback_title);
        rightIv=findViewById(R.id.iv_include_right);
        view= LayoutInflater.from(this).inflate(R.layout.popup_deletes, null);
        onePTv=view.findViewById(R.id.tv_popupdelete_one);
        viewPager=findViewById(R.id.vp);
    }

    @Override
    protected void initData() {
        // A "state" of "0" hides the filter bar while the first page shows. onPageSelected applies
        // the same rule when the user returns to page 0.
        if (getIntent().getStringExtra("state").equals("0")){
            allLl.setVisibility(View.GONE);
        }

        //注册接收器
        titleTv.setText("回款管家");
        titlesTv.setText("请输入公司名");
        onePTv.setText("删除回款");
        receiver = new MoneyBackReceiver();
        IntentFilter filter = new IntentFilter("MONEYCREATE");
        // Registered here and unregistered in onDestroy, so the receivers live as long as the
        // activity.
        registerReceiver(receiver, filter);
        deleteProjectReceiver = new DeleteProjectReceiver();
        IntentFilter deleteFilter = new IntentFilter("DELETEMONEY");
        registerReceiver(deleteProjectReceiver, deleteFilter);

        //更多菜单
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.gengduo);
        // The final true makes the popup focusable. Together with the outside-touchable flag and
        // the background set below, this lets taps outside the popup dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        //viewpager加载fragment
        fragments = new ArrayList<>();
        fragments.add(new BMoneyBackOneFragment());
        fragments.add(new BMoneyBackTwoFragment());
        adapter = new ViewPageAdapter(getSupportFragmentManager());
        // The fragment list is handed over after setAdapter. Page 0 is the first fragment and page
        // 1 the second.
        viewPager.setAdapter(adapter);
        adapter.setFragments(fragments);
    }

    @Override
    protected void initOnclick() {
        oneTv.setOnClickListener(this);
        twoTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        searchLl.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        onePTv.setOnClickListener(this);

        // Swiping between pages runs through here and repeats the tab styling done in onClick. It
        // does not change the search hint text.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    oneTv.setTextColor(getResources().getColor(R.color.black));
                    oneV.setVisibility(View.INVISIBLE);
                    twoTv.setTextColor(getResources().getColor(R.color.green));
                    twoV.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    rightIv.setVisibility(View.GONE);
                    allLl.setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    // Page 0 restores the "state"-dependent filter bar. Page 1 always shows it and
                    // hides the right-hand icon.
                    if (getIntent().getStringExtra("state").equals("0")){
                        allLl.setVisibility(View.GONE);
                    }else {
                        allLl.setVisibility(View.VISIBLE);
                    }
                    oneTv.setTextColor(getResources().getColor(R.color.green));
                    oneV.setVisibility(View.VISIBLE);
                    twoTv.setTextColor(getResources().getColor(R.color.black));
                    twoV.setVisibility(View.INVISIBLE);
                    pageIndex = 0;
                    rightIv.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back://返回
                finish();
                break;
            case R.id.tv_bmoneyback_one://第一页
                oneTv.setTextColor(getResources().getColor(R.color.green));
                oneV.setVisibility(View.VISIBLE);
                twoTv.setTextColor(getResources().getColor(R.color.black));
                twoV.setVisibility(View.INVISIBLE);
                pageIndex = 0;
                rightIv.setVisibility(View.VISIBLE);
                // Only tab clicks switch the search hint, to company name on page 0 and project
                // name on page 1.
                titlesTv.setText("请输入公司名");
                // Switches pages without animation. If the page actually changes, ViewPager also
                // calls onPageSelected.
                viewPager.setCurrentItem(0,false);
                break;
            case R.id.tv_bmoneyback_two://第二页
                oneTv.setTextColor(getResources().getColor(R.color.black));
                oneV.setVisibility(View.INVISIBLE);
                twoTv.setTextColor(getResources().getColor(R.color.green));
                twoV.setVisibility(View.VISIBLE);
                pageIndex = 1;
                rightIv.setVisibility(View.GONE);
                titlesTv.setText("请输入项目名");
                viewPager.setCurrentItem(1,false);
                break;
            case R.id.ll_bmoneyback_search://搜索
                // Opens the same search screen with "state" "6" for the first tab or "7" for the
                // second.
                if (pageIndex == 0) {
                    Intent intent = new Intent(this, OrderSearchActivity.class);
                    intent.putExtra("state", "6");
                    startActivity(intent);
                }else if (pageIndex == 1) {
                    Intent intent = new Intent(this, OrderSearchActivity.class);
                    intent.putExtra("state", "7");
                    startActivity(intent);
                }
                break;
            case R.id.iv_include_right://更多
                popupWindow.showAsDropDown(rightIv);
                break;
            case R.id.tv_popupdelete_one://删除回款
                Intent it = new Intent(this, DeleteProjectOrOrderActivity.class);
                // Opens the shared delete screen with "id" "3", then closes the popup.
                it.putExtra("id", "3");
                startActivity(it);
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Reads the "state" extra from the launch intent fresh on every call.
     */
    public String getState(){
        return getIntent().getStringExtra("state");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the two registerReceiver calls in initData.
        unregisterReceiver(receiver);
        unregisterReceiver(deleteProjectReceiver);
    }

    /**
     * 接收回款的广播
     */
    class MoneyBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restyles the tabs for page 0 and jumps there. If page 1 was showing, the resulting
            // onPageSelected also resets pageIndex and the right-hand icon.
            oneTv.setTextColor(getResources().getColor(R.color.green));
            oneV.setVisibility(View.VISIBLE);
            twoTv.setTextColor(getResources().getColor(R.color.black));
            twoV.setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(0,false);
        }
    }

    /**
     * 接收删除回款的广播
     */
    class DeleteProjectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does exactly what MoneyBackReceiver does, in answer to the "DELETEMONEY" broadcast.
            oneTv.setTextColor(getResources().getColor(R.color.green));
            oneV.setVisibility(View.VISIBLE);
            twoTv.setTextColor(getResources().getColor(R.color.black));
            twoV.setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(0,false);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_bmoneyback;
    }
}
