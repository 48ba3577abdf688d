/*
 * Hosts a two-page ViewPager of project-progress lists, with two text tabs whose colour and
 * underline mirror the selected page. Tab taps, swipes and two broadcasts all drive the same
 * highlight state. tabIndex records the current page so the search row can pass a different state
 * code to the search screen. A popup from the right-hand icon opens the delete screen. The
 * launching intent's "state" extra decides whether the all-row shows on the first page, and the
 * three receivers registered in initData are unregistered in onDestroy.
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
import com.ralsara.shipnet.news.fragment.BProgressOneFragment;
import com.ralsara.shipnet.news.fragment.BProgressTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class BProgressActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTv;
    private ImageView backIv;
    private ImageView rightIv;
    private TextView oneTv;
    private TextView twoTv;
    private View oneV;
    private View twoV;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private ViewPageAdapter adapter;
    private PopupWindow popupWindow;
    private View view;
    private TextView onePTv;

    /**
     * Kept in step with the visible page by both onClick and onPageSelected; the search row reads
     * it to pick its state code.
     */
    private int tabIndex = 0;
    private LinearLayout searchLl;
    private LinearLayout allLl;

    /**
     * 收到广播后切回第一页
     */
    private SureBProgreeReceiver receiver;

    /**
     * Resets the tab highlight and jumps to the first page without animation; tabIndex and the
     * right icon are not set here.
     */
    class SureBProgreeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            oneTv.setTextColor(getResources().getColor(R.color.green));
            oneV.setVisibility(View.VISIBLE);
            twoTv.setTextColor(getResources().getColor(R.color.black));
            twoV.setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * 接收删除项目成功
     */
    private DeleteProjectReceiver deleteProjectReceiver;

    /**
     * Performs the same first-page reset as SureBProgreeReceiver, for the DELETEPROGRESS action.
     */
    class DeleteProjectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            oneTv.setTextColor(getResources().getColor(R.color.green));
            oneV.setVisibility(View.VISIBLE);
            twoTv.setTextColor(getResources().getColor(R.color.black));
            twoV.setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(0, false);
        }
    }

    /**
     * 推出界面
     */
    private RushOpenShopReceiver shopReceiver;

    /**
     * Closes this screen when RUSHOPENSHOP is broadcast, whichever tab is showing.
     */
    class RushOpenShopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_bprogress;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.tv_include_title);
        backIv = findViewById(R.id.iv_include_back);
        oneTv = findViewById(R.id.tv_bprogress_one);
        twoTv = findViewById(R.id.tv_bprogressg_two);
        oneV = findViewById(R.id.view_bprogress_one);
        twoV = findViewById(R.id.view_bprogress_two);
        searchLl = findViewById(R.id.ll_bprogress_search);
        allLl = findViewById(R.id.ll_all);
        rightIv = findViewById(R.id.iv_include_right);
        // The popup layout is inflated with no parent so it can be handed to the PopupWindow in
        // initData; onePTv is looked up inside it, not in the activity layout, which is why
        // initOnclick needs initView to have run first.
        view = LayoutInflater.from(this).inflate(R.layout.popup_deletes, null);
        onePTv = view.findViewById(R.id.tv_popupdelete_one);
        viewPager = findViewById(R.id.vp);
    }

    @Override
    protected void initData() {
        // A state of "0" hides the all-row at start; onPageSelected applies the same rule again
        // whenever page 0 is reselected.
        if (getIntent().getStringExtra("state").equals("0")) {
            allLl.setVisibility(View.GONE);
        }
        titleTv.setText("项目进度");
        receiver = new SureBProgreeReceiver();
        IntentFilter filter = new IntentFilter("SUREBPROGRESS");
        registerReceiver(receiver, filter);

        /**
         * 删除项目成功
         */
        deleteProjectReceiver = new DeleteProjectReceiver();
        IntentFilter intentFilter = new IntentFilter("DELETEPROGRESS");
        registerReceiver(deleteProjectReceiver, intentFilter);

        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.gengduo);

        // The popup is focusable and outside-touchable, and it is given a background drawable even
        // though that drawable holds no bitmap, so a tap outside it dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Page order matters: index 0 is BProgressOneFragment and index 1 is BProgressTwoFragment,
        // matching the tab indexes used by onClick, onPageSelected and the search branch.
        fragments = new ArrayList<>();
        fragments.add(new BProgressOneFragment());
        fragments.add(new BProgressTwoFragment());

        adapter = new ViewPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        adapter.setFragments(fragments);

        shopReceiver = new RushOpenShopReceiver();
        IntentFilter shopFilter = new IntentFilter("RUSHOPENSHOP");
        registerReceiver(shopReceiver, shopFilter);
    }

    @Override
    protected void initOnclick() {
        oneTv.setOnClickListener(this);
        twoTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        searchLl.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        onePTv.setOnClickListener(this);
        // Swipes reach the tabs only through this listener, so it repeats the highlight logic of
        // onClick and also manages the all-row and the right icon.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 always shows the all-row and hides the right icon. Page 0 shows the icon
                // and shows the all-row unless the state extra is "0". Other positions are
                // ignored, since the adapter holds only two fragments.
                if (position == 1) {
                    oneTv.setTextColor(getResources().getColor(R.color.black));
                    oneV.setVisibility(View.INVISIBLE);
                    twoTv.setTextColor(getResources().getColor(R.color.green));
                    twoV.setVisibility(View.VISIBLE);
                    tabIndex = 1;
                    rightIv.setVisibility(View.GONE);
                    allLl.setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    if (getIntent().getStringExtra("state").equals("0")) {
                        allLl.setVisibility(View.GONE);
                    } else {
                        allLl.setVisibility(View.VISIBLE);
                    }
                    oneTv.setTextColor(getResources().getColor(R.color.green));
                    oneV.setVisibility(View.VISIBLE);
                    twoTv.setTextColor(getResources().getColor(R.color.black));
                    twoV.setVisibility(View.INVISIBLE);
                    tabIndex = 0;
                    rightIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_bprogress_one:
                oneTv.setTextColor(getResources().getColor(R.color.green));
                oneV.setVisibility(View.VISIBLE);
                twoTv.setTextColor(getResources().getColor(R.color.black));
                twoV.setVisibility(View.INVISIBLE);
                // tabIndex is set here as well as in onPageSelected because tapping the tab of the
                // page already showing does not fire onPageSelected.
                tabIndex = 0;
                rightIv.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tv_bprogressg_two:
                oneTv.setTextColor(getResources().getColor(R.color.black));
                oneV.setVisibility(View.INVISIBLE);
                twoTv.setTextColor(getResources().getColor(R.color.green));
                twoV.setVisibility(View.VISIBLE);
                tabIndex = 1;
                // Hiding the right icon on tab two also hides the only anchor for the delete
                // popup. The all-row is left to onPageSelected.
                rightIv.setVisibility(View.GONE);
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.iv_include_right:
                // The popup is anchored below the right icon. The icon is GONE on page 1, so the
                // popup can only be opened from page 0.
                popupWindow.showAsDropDown(rightIv);
                break;
            case R.id.tv_popupdelete_one:
                Intent intent1 = new Intent(BProgressActivity.this, DeleteProjectOrOrderActivity.class);
                intent1.putExtra("id", "4");
                startActivity(intent1);
                // Dismissed after starting the delete screen so the popup is not still open when
                // the user returns.
                popupWindow.dismiss();
                break;
            case R.id.ll_bprogress_search:
                // Both branches open the same search screen and differ only in the state extra:
                // "8" for tab 0 and "9" for tab 1.
                if (tabIndex == 0) {
                    Intent intent = new Intent(BProgressActivity.this, OrderSearchActivity.class);
                    intent.putExtra("state", "8");
                    startActivity(intent);
                } else if (tabIndex == 1) {
                    Intent intent = new Intent(BProgressActivity.this, OrderSearchActivity.class);
                    intent.putExtra("state", "9");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver registered in initData is unregistered here. Unregistering a receiver that
        // was never registered throws, so this relies on initData having run.
        unregisterReceiver(shopReceiver);
        unregisterReceiver(receiver);
        unregisterReceiver(deleteProjectReceiver);
    }

    /**
     * Returns the same "state" extra used to hide the all-row, read fresh from the launching
     * intent on each call.
     */
    public String getState() {
        return getIntent().getStringExtra("state");
    }
}
