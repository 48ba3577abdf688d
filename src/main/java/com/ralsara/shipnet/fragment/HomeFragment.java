/*
 * Shows a home feed of listings in three tab slots, where a slot's label decides what is fetched:
 * "关注" loads the member's followed list, while "招标" and "央企采购" load category 1 or 2 from a paged
 * endpoint with optional area and type filters. The labels of slots two and three are stored in
 * shared preferences and can be reordered through a drag grid. Which underline view (oneV, twoV,
 * threeV) is VISIBLE is the state that refresh, load-more, filter picks and broadcasts read to
 * decide which request to repeat. Rows collect in one shared list: most tab and filter actions
 * clear it and reset currentPage to 1 first, while load-more only advances the page. Shortcut
 * buttons open other screens, some after a server check, and two receivers registered in initData
 * and unregistered in onDestroy let other parts of the app trigger reloads.
 */
package com.ralsara.shipnet.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BMoneyBackActivity;
import com.ralsara.shipnet.activity.BProgressActivity;
import com.ralsara.shipnet.activity.FreeCustomizedActivity;
import com.ralsara.shipnet.activity.HomeListDetailsActivity;
import com.ralsara.shipnet.activity.HomeSearchActivity;
import com.ralsara.shipnet.activity.OpenShopActivity;
import com.ralsara.shipnet.activity.ReleaseInquiryActivity;
import com.ralsara.shipnet.activity.ReleaseTenderActivity;
import com.ralsara.shipnet.activity.ShopPayActivity;
import com.ralsara.shipnet.adapter.CityPopupAdapter;
import com.ralsara.shipnet.adapter.HomeFragAdapter;
import com.ralsara.shipnet.adapter.HomeFragAreaAdapter;
import com.ralsara.shipnet.adapter.HomeFragTypeAdapter;
import com.ralsara.shipnet.bean.CityBean;
import com.ralsara.shipnet.bean.HomeListBean;
import com.ralsara.shipnet.bean.OpenTimeBean;
import com.ralsara.shipnet.bean.PayAreaBean;
import com.ralsara.shipnet.bean.PayTypeBean;
import com.ralsara.shipnet.bean.ShopInformationBean;
import com.ralsara.shipnet.custom.DragGridView;
import com.ralsara.shipnet.index.WPSwipeRefreshLayout;
import com.ralsara.shipnet.news.activity.AuthenListActivity;
import com.ralsara.shipnet.news.activity.AuthenOpenActivity;
import com.ralsara.shipnet.news.activity.FaPiaoActivity;
import com.ralsara.shipnet.activity.VideoPlayerActivity;
import com.ralsara.shipnet.news.activity.YaoQingActivity;
import com.ralsara.shipnet.news.bean.IsCheckBean;
import com.ralsara.shipnet.util.LoadMoreListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.net.okhttp.OkHttpUtils;
import com.ning.fastwork.net.okhttp.callback.StringCallback;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements both listener interfaces, so one onClick serves every button and popup entry, and
 * onRefresh serves pull-to-refresh.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Underlines under the three tab slots; the one set to VISIBLE marks the selected tab, and the
     * code branches on this rather than on a stored index.
     */
    private View threeV, oneV, twoV;

    private List<PayAreaBean.DataBean> areaList = new ArrayList<>();
    private List<PayTypeBean.DataBean> typeList = new ArrayList<>();
    private PopupWindow popupWindow;
    private TextView threeTv, oneTv, twoTv;
    private ImageView finishIv, tiaozhengIv, shaixuanIv, backIv;
    private LoadMoreListView listView;
    private LinearLayout releaseIv, oneLl, twoLl, areaLl;
    private HomeFragAdapter adapter;
    private DragGridView gridView;
    private ListView areaLv, cityLv, typeLv;
    private HomeFragAreaAdapter areaAdapter;
    private HomeFragTypeAdapter typeAdapter;
    private CityPopupAdapter cityAdapter;
    private RelativeLayout tiaozhengRl;
    private LinearLayout shaixuanRl;
    private TextView areaTv, typeTv, keepTv, searchTv, sixsTv, onesTv, twosTv, threesTv, foursTv, fivesTv, sevensTv, eightsTv;
    /**
     * area is "" for no area filter, a city id after a city pick, or "1" after a province pick in
     * category "3". province is the last picked province id, type is a news-type id or "", and
     * shopState holds the shop state forwarded by getData.
     */
    private String area = "", type = "", shopState, province = "";
    /**
     * listKind follows the selected tab's label (0 "关注", 1 "招标", 2 "央企采购"), sets what a row click
     * does, and is passed to search. currentPage is the 1-based page sent as "curr".
     */
    private int listKind = 1, currentPage = 1;
    /**
     * Rows from every loaded page collect here; this same instance is handed to adapter.setList on
     * each response.
     */
    private List<HomeListBean.DataBean> list = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this fragment; it holds the category last sent
     * by getHomeList ("0" for the followed list), is passed to the details screen, and is compared
     * in the province click.
     */
    private static String title;
    private RushGuanZhuReceiver receiver;
    private RushReceiver rushReceiver;
    private View popupV;
    private LinearLayout searchLl;
    private TextView oneReTv, twoReTv;
    private WPSwipeRefreshLayout refreshLayout;
    /**
     * Kept from onAttach so the background thread in loadMore can post back through runOnUiThread.
     */
    private Activity activity;

    @Override
    protected int setLayout() {
        return R.layout.frag_home;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the service label in tv_eight is refreshed each time the
        // fragment comes back to the foreground; the member id comes from the "mid" preference.
        String url = "http://app.shipnet.example/App/Shop/getOpenTime?mid=" + SharedPreferenceUtil.getSharedStringData(getContext(), "mid");
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                log(e);
            }

            @Override
            public void onResponse(String response, int id) {
                OpenTimeBean bean = new Gson().fromJson(response, OpenTimeBean.class);
                // Status -1 sets the label to "开通服务", which the tv_eight click checks before it
                // opens a sign-up screen; any other status shows the end time, and tapping it then
                // does nothing.
                if (bean.getData().getStatus() == -1) {
                    eightsTv.setText("开通服务");
                } else {
                    eightsTv.setText(bean.getData().getEtime());
                }
            }
        });
    }

    @Override
    protected void initView() {
        onesTv = bindView(R.id.tv_one);
        twosTv = bindView(R.id.tv_two);
        threesTv = bindView(R.id.tv_three);
        foursTv = bindView(R.id.tv_four);
        fivesTv = bindView(R.id.tv_five);
        sixsTv = bindView(R.id.tv_six);
        sevensTv = bindView(R.id.tv_seven);
        eightsTv = bindView(R.id.tv_eight);
        listView = bindView(R.id.lv_frag_home);
        oneTv = bindView(R.id.tv_frag_home_one);
        twoTv = bindView(R.id.tv_frag_home_two);
        threeTv = bindView(R.id.tv_frag_home_three);
        oneV = bindView(R.id.view_frag_home_one);
        twoV = bindView(R.id.view_frag_home_two);
        threeV = bindView(R.id.view_frag_home_three);
        gridView = bindView(R.id.gv_frag_home);
        finishIv = bindView(R.id.iv_frag_home_finish);
        tiaozhengIv = bindView(R.id.iv_frag_home_tiaozheng);
        tiaozhengRl = bindView(R.id.rl_frag_home_tiaozheng);
        releaseIv = bindView(R.id.iv_frag_home_release);
        shaixuanIv = bindView(R.id.iv_frag_home_shaixuan);
        shaixuanRl = bindView(R.id.rl_frag_home_shaixuan);
        areaLv = bindView(R.id.lv_frag_home_one);
        cityLv = bindView(R.id.lv_frag_home_two);
        typeLv = bindView(R.id.lv_frag_home_three);
        oneLl = bindView(R.id.ll_frag_home_one);
        twoLl = bindView(R.id.ll_frag_home_two);
        areaLl = bindView(R.id.ll_frag_home_area);
        keepTv = bindView(R.id.tv_frag_home_keep);
        searchTv = bindView(R.id.tv_frag_home_search);
        areaTv = bindView(R.id.tv_frag_home_area);
        typeTv = bindView(R.id.tv_frag_home_type);
        searchLl = bindView(R.id.ll_frag_home_search);
        backIv = bindView(R.id.iv_frag_home_back);
        // The popup layout is inflated with no parent, so its two entries are bound from popupV
        // rather than from the fragment's root view.
        popupV = LayoutInflater.from(getContext()).inflate(R.layout.popup_re, null);
        oneReTv = bindView(popupV, R.id.tv_popupre_one);
        twoReTv = bindView(popupV, R.id.tv_popupre_two);
        refreshLayout = bindView(R.id.fresh);
    }

    @Override
    protected void initData() {
        // Saved labels replace the layout defaults only when "two" is non-empty; "three" is read
        // without a check because the keep button always writes both keys together.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getSharedStringData(getContext(), "two"))) {
            twoTv.setText(SharedPreferenceUtil.getSharedStringData(getContext(), "two"));
            threeTv.setText(SharedPreferenceUtil.getSharedStringData(getContext(), "three"));
        }
        adapter = new HomeFragAdapter(getContext());
        listView.setAdapter(adapter);
        gridView.setHasDrag(true);
        // The grid is seeded in the order slot three, then slot two. The keep button writes index
        // 1 to "two" and index 0 to "three", so an unchanged order saves the same labels. If the
        // grid reports {"央企采购", "招标"} after a drag, slot two becomes "招标" and slot three becomes
        // "央企采购".
        String[] strings = {threeTv.getText().toString(), twoTv.getText().toString()};
        gridView.setItemViews(strings);
        areaAdapter = new HomeFragAreaAdapter(getContext());
        areaLv.setAdapter(areaAdapter);
        typeAdapter = new HomeFragTypeAdapter(getContext());
        typeLv.setAdapter(typeAdapter);
        cityAdapter = new CityPopupAdapter(getContext());
        cityLv.setAdapter(cityAdapter);
        // The first load is chosen by the label of slot three. For "招标" or "央企采购" the underline
        // moves to slot three, so later refresh and load-more target that slot. If no label
        // matches, nothing is fetched and listKind stays 1.
        if (threeTv.getText().toString().equals("关注")) {
            getHomeList();
            listKind = 0;
        } else if (threeTv.getText().toString().equals("招标")) {
            listKind = 1;
            getHomeList("1");
            twoV.setVisibility(View.GONE);
            threeV.setVisibility(View.VISIBLE);
        } else if (threeTv.getText().toString().equals("央企采购")) {
            listKind = 2;
            getHomeList("2");
            twoV.setVisibility(View.GONE);
            threeV.setVisibility(View.VISIBLE);
        }
        // Both receivers are registered as not exported, so only broadcasts from inside this app
        // with the actions "RUSHGUANZHU" or "home" reach them; onDestroy unregisters both.
        receiver = new RushGuanZhuReceiver();
        IntentFilter filter = new IntentFilter("RUSHGUANZHU");
        ContextCompat.registerReceiver(getContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        rushReceiver = new RushReceiver();
        IntentFilter filter1 = new IntentFilter("home");
        ContextCompat.registerReceiver(getContext(), rushReceiver, filter1, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The popup is focusable. The empty bitmap drawable gives it a background, which lets
        // touches outside the popup dismiss it.
        popupWindow = new PopupWindow(popupV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    @Override
    protected void initEvent() {
        oneTv.setOnClickListener(this);
        twoTv.setOnClickListener(this);
        threeTv.setOnClickListener(this);
        finishIv.setOnClickListener(this);
        tiaozhengIv.setOnClickListener(this);
        releaseIv.setOnClickListener(this);
        shaixuanIv.setOnClickListener(this);
        keepTv.setOnClickListener(this);
        oneLl.setOnClickListener(this);
        twoLl.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        oneReTv.setOnClickListener(this);
        twoReTv.setOnClickListener(this);
        onesTv.setOnClickListener(this);
        twosTv.setOnClickListener(this);
        threesTv.setOnClickListener(this);
        foursTv.setOnClickListener(this);
        fivesTv.setOnClickListener(this);
        sixsTv.setOnClickListener(this);
        sevensTv.setOnClickListener(this);
        eightsTv.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row clicks are ignored while the tab-adjust panel is open.
                if (tiaozhengRl.getVisibility() == View.GONE) {
                    if (listKind == 2) {
                        // Rows of category 2 open their getN_args8 value in a browser instead of
                        // the details screen; an empty value only shows a toast.
                        if (!TextUtils.isEmpty(adapter.getList().get(position).getN_args8())) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(!adapter.getList().get(position).getN_args8().substring(0, 4).equals("http") ? "http://" + adapter.getList().get(position).getN_args8() : adapter.getList().get(position).getN_args8());
                            intent.setData(content_url);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "无原始信息", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Other kinds open the details screen with the row's n_id and the category
                        // held in the static title.
                        Intent intent = new Intent(getContext(), HomeListDetailsActivity.class);
                        intent.putExtra("num", adapter.getList().get(position).getN_id());
                        intent.putExtra("title", title);
                        startActivity(intent);
                    }
                }
            }
        });
        // A type pick closes the filter panel, resets paging, stores the type id and shows its
        // name, then refetches for the label of the selected slot; listKind is left as it is.
        typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shaixuanRl.setVisibility(View.GONE);
                currentPage = 1;
                list.clear();
                searchLl.setVisibility(View.VISIBLE);
                type = typeAdapter.getList().get(position).getNt_id();
                typeTv.setText(typeAdapter.getList().get(position).getNt_name());
                if (oneV.getVisibility() == View.VISIBLE) {
                    if (oneTv.getText().toString().equals("关注")) {
                        getHomeList();
                    } else if (oneTv.getText().toString().equals("招标")) {
                        getHomeList("1");
                    } else if (oneTv.getText().toString().equals("央企采购")) {
                        getHomeList("2");
                    }
                } else if (twoV.getVisibility() == View.VISIBLE) {
                    if (twoTv.getText().toString().equals("关注")) {
                        getHomeList();
                    } else if (twoTv.getText().toString().equals("招标")) {
                        getHomeList("1");
                    } else if (twoTv.getText().toString().equals("央企采购")) {
                        getHomeList("2");
                    }
                } else if (threeV.getVisibility() == View.VISIBLE) {
                    if (threeTv.getText().toString().equals("关注")) {
                        getHomeList();
                    } else if (threeTv.getText().toString().equals("招标")) {
                        getHomeList("1");
                    } else if (threeTv.getText().toString().equals("央企采购")) {
                        getHomeList("2");
                    }
                }
            }
        });
        areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The province id is always stored. In category "3" the pick alone completes the
                // filter, because getHomeList then sends the province id; in any other category it
                // loads that province's cities, and the filter is finished by a city pick.
                province = areaAdapter.getList().get(position).getP_id();
                areaTv.setText(areaAdapter.getList().get(position).getP_name());
                if (title.equals("3")) {
                    shaixuanRl.setVisibility(View.GONE);
                    searchLl.setVisibility(View.VISIBLE);
                    // Being non-empty, this "1" switches the area filter on, and with category "3"
                    // getHomeList sends province rather than a city id.
                    area = "1";
                    if (twoV.getVisibility() == View.VISIBLE) {
                        if (twoTv.getText().toString().equals("央企采购")) {
                            getHomeList("2");
                        } else if (twoTv.getText().toString().equals("新船")) {
                            getHomeList("3");
                        }
                    } else if (threeV.getVisibility() == View.VISIBLE) {
                        if (threeTv.getText().toString().equals("央企采购")) {
                            getHomeList("2");
                        } else if (threeTv.getText().toString().equals("新船")) {
                            getHomeList("3");
                        }
                    }
                } else {
                    getCity(areaAdapter.getList().get(position).getP_id());
                    areaTv.setText(areaAdapter.getList().get(position).getP_name());
                }

            }
        });
        cityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city pick finishes the area filter: it closes the panel, resets paging, and
                // stores the city id as area, which getHomeList sends as n_city_id for categories
                // other than "3".
                shaixuanRl.setVisibility(View.GONE);
                searchLl.setVisibility(View.VISIBLE);
                currentPage = 1;
                list.clear();
                area = cityAdapter.getList().get(position).getC_id();
                // Appends the city to the province label shown by the province click, for example
                // province "A" and city "B" give "A  B".
                areaTv.setText(areaTv.getText().toString() + "  " + cityAdapter.getList().get(position).getC_name());
                if (oneV.getVisibility() == View.VISIBLE) {
                    if (oneTv.getText().toString().equals("关注")) {
                        getHomeList();
                    } else if (oneTv.getText().toString().equals("招标")) {
                        getHomeList("1");
                    } else if (oneTv.getText().toString().equals("央企采购")) {
                        getHomeList("2");
                    }
                } else if (twoV.getVisibility() == View.VISIBLE) {
                    if (twoTv.getText().toString().equals("关注")) {
                        getHomeList();
                    } else if (twoTv.getText().toString().equals("招标")) {
                        getHomeList("1");
                    } else if (twoTv.getText().toString().equals("央企采购")) {
                        getHomeList("2");
                    }
                } else if (threeV.getVisibility() == View.VISIBLE) {
                    if (threeTv.getText().toString().equals("关注")) {
                        getHomeList();
                    } else if (threeTv.getText().toString().equals("招标")) {
                        getHomeList("1");
                    } else if (threeTv.getText().toString().equals("央企采购")) {
                        getHomeList("2");
                    }
                }
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // The page is advanced before loadMore, and getHomeList appends the new rows to
                // list rather than replacing them.
                currentPage = currentPage + 1;
                loadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This first switch handles controls that must work while a panel is open (back, area/type
        // toggles, keep, finish); the gated switch below handles the rest.
        switch (v.getId()) {
            case R.id.iv_frag_home_back:
                searchLl.setVisibility(View.VISIBLE);
                shaixuanRl.setVisibility(View.GONE);
                break;
            // Inside the filter panel, shows the area and city lists and hides the type list; the
            // case below does the reverse.
            case R.id.ll_frag_home_one:
                areaLl.setVisibility(View.VISIBLE);
                areaLv.setVisibility(View.VISIBLE);
                cityLv.setVisibility(View.VISIBLE);
                typeLv.setVisibility(View.GONE);
                break;
            case R.id.ll_frag_home_two:
                areaLl.setVisibility(View.GONE);
                areaLv.setVisibility(View.GONE);
                cityLv.setVisibility(View.GONE);
                typeLv.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_frag_home_keep:
                // Saves the grid order, relabels the slots through setTab (which also hides the
                // adjust panel), then clicks the selected slot again so its data reloads under the
                // new label.
                SharedPreferenceUtil.setSharedStringData(getContext(), "two", gridView.getDefaultItems().get(1).toString());
                SharedPreferenceUtil.setSharedStringData(getContext(), "three", gridView.getDefaultItems().get(0).toString());
                setTab();
                // The nested choice picks twoTv if twoV is visible, otherwise threeTv if threeV is
                // visible, otherwise oneTv. The recursive call passes the gate below only while
                // the filter panel is hidden too.
                onClick(twoV.getVisibility() == View.VISIBLE ? twoTv : threeV.getVisibility() == View.VISIBLE ? threeTv : oneTv);
                break;
            case R.id.iv_frag_home_finish:
                tiaozhengRl.setVisibility(View.GONE);
                break;
        }
        // Everything in this switch is ignored while the adjust panel or the filter panel is
        // showing.
        if (tiaozhengRl.getVisibility() == View.GONE && shaixuanRl.getVisibility() == View.GONE) {
            switch (v.getId()) {
                case R.id.iv_frag_home_tiaozheng:
                    tiaozhengRl.setVisibility(View.VISIBLE);
                    break;
                case R.id.iv_frag_home_release:
                    popupWindow.showAsDropDown(releaseIv);
                    break;
                case R.id.tv_popupre_one:
                    // Both popup entries open a release screen with "TENDER" set to "-1" and then
                    // dismiss the popup.
                    Intent intent = new Intent(getContext(), ReleaseTenderActivity.class);
                    intent.putExtra("TENDER", "-1");
                    startActivity(intent);
                    popupWindow.dismiss();
                    break;
                case R.id.tv_popupre_two:
                    Intent intent1 = new Intent(getContext(), ReleaseInquiryActivity.class);
                    intent1.putExtra("TENDER", "-1");
                    startActivity(intent1);
                    popupWindow.dismiss();
                    break;
                case R.id.iv_frag_home_shaixuan:
                    searchLl.setVisibility(View.GONE);
                    shaixuanRl.setVisibility(View.VISIBLE);
                    areaLl.setVisibility(View.VISIBLE);
                    cityLv.setVisibility(View.VISIBLE);
                    areaLv.setVisibility(View.VISIBLE);
                    typeLv.setVisibility(View.GONE);
                    // Option lists are parsed from JSON arrays saved under the keys "area" and
                    // "typr"; a missing value gives an empty list and therefore an empty selector.
                    areaList = getDataList(SharedPreferenceUtil.getSharedStringData(getContext(), "area"), PayAreaBean.DataBean.class);
                    areaAdapter.setList(areaList);
                    typeList = getDataList(SharedPreferenceUtil.getSharedStringData(getContext(), "typr"), PayTypeBean.DataBean.class);
                    typeAdapter.setList(typeList);
                    break;
                case R.id.tv_frag_home_one:
                    // Choosing a tab resets paging, empties list, drops both filters, moves the
                    // highlight, then sets listKind and fetches according to the slot's label. The
                    // cases for slots two and three do the same for their own slot.
                    currentPage = 1;
                    list.clear();
                    area = "";
                    type = "";
                    oneTv.setTextColor(getResources().getColor(R.color.greens));
                    oneV.setVisibility(View.VISIBLE);
                    twoTv.setTextColor(getResources().getColor(R.color.black));
                    twoV.setVisibility(View.INVISIBLE);
                    threeTv.setTextColor(getResources().getColor(R.color.black));
                    threeV.setVisibility(View.INVISIBLE);
                    if (oneTv.getText().toString().equals("关注")) {
                        listKind = 0;
                        getHomeList();
                    } else if (oneTv.getText().toString().equals("招标")) {
                        listKind = 1;
                        getHomeList("1");
                    } else if (oneTv.getText().toString().equals("央企采购")) {
                        listKind = 2;
                        getHomeList("2");
                    }
                    break;
                case R.id.tv_frag_home_two:
                    currentPage = 1;
                    list.clear();
                    area = "";
                    type = "";
                    oneTv.setTextColor(getResources().getColor(R.color.black));
                    oneV.setVisibility(View.INVISIBLE);
                    twoTv.setTextColor(getResources().getColor(R.color.greens));
                    twoV.setVisibility(View.VISIBLE);
                    threeTv.setTextColor(getResources().getColor(R.color.black));
                    threeV.setVisibility(View.INVISIBLE);
                    if (twoTv.getText().toString().equals("关注")) {
                        listKind = 0;
                        getHomeList();
                    } else if (twoTv.getText().toString().equals("招标")) {
                        listKind = 1;
                        getHomeList("1");
                    } else if (twoTv.getText().toString().equals("央企采购")) {
                        listKind = 2;
                        getHomeList("2");
                    }
                    break;
                case R.id.tv_frag_home_three:
                    area = "";
                    type = "";
                    currentPage = 1;
                    list.clear();
                    oneTv.setTextColor(getResources().getColor(R.color.black));
                    oneV.setVisibility(View.INVISIBLE);
                    twoTv.setTextColor(getResources().getColor(R.color.black));
                    twoV.setVisibility(View.INVISIBLE);
                    threeTv.setTextColor(getResources().getColor(R.color.greens));
                    threeV.setVisibility(View.VISIBLE);
                    if (threeTv.getText().toString().equals("关注")) {
                        listKind = 0;
                        getHomeList();
                    } else if (threeTv.getText().toString().equals("招标")) {
                        listKind = 1;
                        getHomeList("1");
                    } else if (threeTv.getText().toString().equals("央企采购")) {
                        listKind = 2;
                        getHomeList("2");
                    }
                    break;
                case R.id.tv_frag_home_search:
                    //搜索
                    Intent intent2 = new Intent(getContext(), HomeSearchActivity.class);
                    // The search screen gets listKind under "nums", so it knows the category of
                    // the current tab.
                    intent2.putExtra("nums", listKind);
                    startActivity(intent2);
                    break;
                case R.id.tv_two:
                    // tv_two and tv_three both fetch the shop state first; 1 opens the progress
                    // screen and 2 opens the money-back screen.
                    getData(1);
                    break;
                case R.id.tv_three:
                    getData(2);
                    break;
                case R.id.tv_four:
                    //免费定制
                    startActivity(new Intent(getContext(), FreeCustomizedActivity.class));
                    break;
                case R.id.tv_five:
                    //邀请
                    startActivity(new Intent(getContext(), YaoQingActivity.class));
                    break;
                case R.id.tv_six:
                    //认证：已认证进入列表，否则进入开通页
                    Map<String, String> maps=new HashMap<>();
                    maps.put("mid",SharedPreferenceUtil.getSharedStringData(getContext(),"mid"));
                    NetworkUtil.getInstance().postRequest(getContext(), "http://app.shipnet.example/App/Check/checkState", maps, new NetworkUtil.RequestCallBack<IsCheckBean>() {
                        @Override
                        public void onResponse(IsCheckBean bean) {
                            if(bean.getData()==1){
                                Intent intent=new Intent(getContext(),AuthenListActivity.class);
                                startActivity(intent);
                            }else{
                                Intent intent=new Intent(getContext(),AuthenOpenActivity.class);
                                startActivity(intent);
                            }
                        }
                        @Override
                        public void onError(String msg, int code) {
                        }
                    });
                    break;
                case R.id.tv_seven:
                    //视频
                    Intent intent3 = new Intent(getContext(), VideoPlayerActivity.class);
                    intent3.putExtra("id", "1");
                    startActivity(intent3);
                    break;
                case R.id.tv_eight:
                    //开通服务
                    if (eightsTv.getText().toString().equals("开通服务")) {
                        if (SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("-1")) {
                            startActivity(new Intent(getContext(), OpenShopActivity.class));
                        } else if (SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("0")) {
                            startActivity(new Intent(getContext(), ShopPayActivity.class));
                        }
                    }
                    break;
                case R.id.tv_one:
                    //发票服务
                    startActivity(new Intent(getContext(), FaPiaoActivity.class));
                    break;
            }
        }
    }

    /**
     * Looks up the member's shop by "m_id" and then always opens a screen: i == 1 gives the
     * progress screen, any other value gives money-back. A failed request still navigates, with
     * state "0".
     */
    private void getData(final int i) {
        Map<String, String> map = new HashMap<>();
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(getContext(), "mid"));
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.shipnet.example/App/Shop/getShopInfo", map, new NetworkUtil.RequestCallBack<ShopInformationBean>() {
            @Override
            public void onResponse(ShopInformationBean bean) {
                shopState = bean.getData().getMs_state();
                if (i == 1) {
                    Intent intent1 = new Intent(getContext(), BProgressActivity.class);
                    intent1.putExtra("state", shopState);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getContext(), BMoneyBackActivity.class);
                    intent1.putExtra("state", shopState);
                    startActivity(intent1);
                }
            }

            @Override
            public void onError(String msg, int code) {
                shopState = "0";
                if (i == 1) {
                    Intent intent1 = new Intent(getContext(), BProgressActivity.class);
                    intent1.putExtra("state", shopState);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getContext(), BMoneyBackActivity.class);
                    intent1.putExtra("state", shopState);
                    startActivity(intent1);
                }
            }
        });
    }

    //获取城市
    private void getCity(String p_id) {
        // Replaces the city list with the cities of the given province; on error the previous
        // cities stay shown.
        Map<String, String> map = new HashMap<>();
        map.put("p_id", p_id);
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.shipnet.example/App/Public/city", map, new NetworkUtil.RequestCallBack<CityBean>() {
            @Override
            public void onResponse(CityBean bean) {
                cityAdapter.setList(bean.getData());
            }

            @Override
            public void onError(String msg, int code) {
            }
        });
    }

    //按分类获取列表
    private void getHomeList(String s) {
        // Records the category in the static title and on the adapter, then asks for page
        // currentPage with 100 rows per page.
        title = s;
        adapter.setTypeId(s);
        Map<String, String> map = new HashMap<>();
        map.put("curr", String.valueOf(currentPage));
        map.put("rows", "100");
        map.put("n_cnt", s);
        // A non-empty area adds one location filter. Category "3" or area "0" sends the province
        // id; otherwise area is taken as a city id, for example s "1" after a city pick sends
        // n_city_id.
        if (!TextUtils.isEmpty(area)) {
            if (s.equals("3")) {
                map.put("n_province_id", province);
            } else if (area.equals("0")) {
                map.put("n_province_id", province);
            } else {
                map.put("n_city_id", area);
            }
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("n_type_id", type);
        }
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.shipnet.example/App/News/index", map, new NetworkUtil.RequestCallBack<HomeListBean>() {
            @Override
            public void onResponse(HomeListBean bean) {
                // Appending, not replacing, is what lets pages build up; callers that start a new
                // query clear list first. Both outcomes stop the refresh spinner and the load-more
                // footer, while an error leaves list unchanged.
                for (int i = 0; i < bean.getData().size(); i++) {
                    list.add(bean.getData().get(i));
                }
                adapter.setList(list);
                refreshLayout.setRefreshing(false);
                listView.setLoadCompleted();
            }

            @Override
            public void onError(String msg, int code) {
                refreshLayout.setRefreshing(false);
                listView.setLoadCompleted();
            }
        });
    }

    //关注列表
    private void getHomeList() {
        // The followed list uses a separate endpoint keyed by the member id and sends no area or
        // type filter, even when one is set.
        title = "0";
        adapter.setTypeId("0");
        Map<String, String> map = new HashMap<>();
        map.put("curr", String.valueOf(currentPage));
        map.put("rows", "100");
        map.put("mn_member_id", SharedPreferenceUtil.getSharedStringData(getContext(), "mid"));
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.shipnet.example/App/News/mynews", map, new NetworkUtil.RequestCallBack<HomeListBean>() {
            @Override
            public void onResponse(HomeListBean bean) {
                for (int i = 0; i < bean.getData().size(); i++) {
                    list.add(bean.getData().get(i));
                }
                adapter.setList(list);
                refreshLayout.setRefreshing(false);
                listView.setLoadCompleted();
            }

            @Override
            public void onError(String msg, int code) {
                refreshLayout.setRefreshing(false);
                listView.setLoadCompleted();
            }
        });
    }

    private void loadMore() {
        // Waits two seconds on a background thread, then on the UI thread requests the next page
        // for the selected slot. Slot one always loads the followed list, whatever its label.
        // Slots two and three load category 2 for "央企采购" and category 1 for any other label.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(2000);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (oneV.getVisibility() == View.VISIBLE) {
                                getHomeList();
                            } else if (twoV.getVisibility() == View.VISIBLE) {
                                if (twoTv.getText().toString().equals("央企采购")) {
                                    getHomeList("2");
                                } else {
                                    getHomeList("1");
                                }
                            } else if (threeV.getVisibility() == View.VISIBLE) {
                                if (threeTv.getText().toString().equals("央企采购")) {
                                    getHomeList("2");
                                } else {
                                    getHomeList("1");
                                }
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, no request is made for the advanced page.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Turns a stored JSON array string into a list of cls; null or empty input gives an empty
     * list. Input that is not a JSON array makes getAsJsonArray throw, and Gson maps each element
     * by field name.
     */
    private <T> List<T> getDataList(String data, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return list;
        }
        Gson gson = new Gson();
        JsonArray array = new JsonParser().parse(data).getAsJsonArray();
        for (JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }

    /**
     * Relabels only slots two and three from the saved preferences; the label of slot one never
     * changes.
     */
    private void setTab() {
        tiaozhengRl.setVisibility(View.GONE);
        twoTv.setText(SharedPreferenceUtil.getSharedStringData(getContext(), "two"));
        threeTv.setText(SharedPreferenceUtil.getSharedStringData(getContext(), "three"));
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1 with an empty list, then uses the same slot-to-request mapping as
        // loadMore, without the delay.
        currentPage = 1;
        list.clear();
        if (oneV.getVisibility() == View.VISIBLE) {
            getHomeList();
        } else if (twoV.getVisibility() == View.VISIBLE) {
            if (twoTv.getText().toString().equals("央企采购")) {
                getHomeList("2");
            } else {
                getHomeList("1");
            }
        } else if (threeV.getVisibility() == View.VISIBLE) {
            if (threeTv.getText().toString().equals("央企采购")) {
                getHomeList("2");
            } else {
                getHomeList("1");
            }
        }
    }

    /**
     * Triggered by "home" broadcasts whose "page" extra names a category; without the extra
     * nothing happens.
     */
    class RushReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String page = intent.getStringExtra("page");
            if (page == null) {
                return;
            }
            currentPage = 1;
            list.clear();
            getHomeList(page);
            // The page must be numeric, since a non-numeric extra makes parseInt throw
            // NumberFormatException.
            listKind = Integer.parseInt(page);
            // After loading, the highlight moves to the slot whose label matches the page, slot
            // two checked first. If neither slot matches, or the page is not "1" or "2", the list
            // still reloads but the highlight stays where it was.
            if (page.equals("2")) {
                if (twoTv.getText().toString().equals("央企采购")) {
                    oneTv.setTextColor(getResources().getColor(R.color.black));
                    oneV.setVisibility(View.INVISIBLE);
                    twoTv.setTextColor(getResources().getColor(R.color.greens));
                    twoV.setVisibility(View.VISIBLE);
                    threeTv.setTextColor(getResources().getColor(R.color.black));
                    threeV.setVisibility(View.INVISIBLE);
                } else if (threeTv.getText().toString().equals("央企采购")) {
                    oneTv.setTextColor(getResources().getColor(R.color.black));
                    oneV.setVisibility(View.INVISIBLE);
                    twoTv.setTextColor(getResources().getColor(R.color.black));
                    twoV.setVisibility(View.INVISIBLE);
                    threeTv.setTextColor(getResources().getColor(R.color.greens));
                    threeV.setVisibility(View.VISIBLE);
                }
            } else if (page.equals("1")) {
                if (twoTv.getText().toString().equals("招标")) {
                    oneTv.setTextColor(getResources().getColor(R.color.black));
                    oneV.setVisibility(View.INVISIBLE);
                    twoTv.setTextColor(getResources().getColor(R.color.greens));
                    twoV.setVisibility(View.VISIBLE);
                    threeTv.setTextColor(getResources().getColor(R.color.black));
                    threeV.setVisibility(View.INVISIBLE);
                } else if (threeTv.getText().toString().equals("招标")) {
                    oneTv.setTextColor(getResources().getColor(R.color.black));
                    oneV.setVisibility(View.INVISIBLE);
                    twoTv.setTextColor(getResources().getColor(R.color.black));
                    twoV.setVisibility(View.INVISIBLE);
                    threeTv.setTextColor(getResources().getColor(R.color.greens));
                    threeV.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * On "RUSHGUANZHU" it reloads the followed list from page 1, but only while slot one is
     * selected.
     */
    class RushGuanZhuReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (oneV.getVisibility() != View.VISIBLE) {
                return;
            }
            currentPage = 1;
            list.clear();
            getHomeList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so this relies on initData having run.
        getContext().unregisterReceiver(receiver);
        getContext().unregisterReceiver(rushReceiver);
    }
}
