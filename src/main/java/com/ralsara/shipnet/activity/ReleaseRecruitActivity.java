/*
 * Screen for creating a recruitment post or editing an existing one, chosen by the "TENDER" intent
 * extra, where "-1" means create. initView binds the form views and inflates the popup layouts,
 * and initData relies on those views being bound. initData sets the mode, loads an existing post
 * through getData in edit mode, and wires a province/city popup and a sex popup. Province and city
 * picks and loaded details write the shared areaId and cityId fields. The submit button checks
 * that every text field is filled, then posts to either the add or the edit endpoint and finishes
 * the activity on success.
 */
package com.ralsara.shipnet.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.HomeFragAreaAdapter;
import com.ralsara.shipnet.adapter.CityPopupAdapter;
import com.ralsara.shipnet.adapter.SexPopupAdapter;
import com.ralsara.shipnet.bean.CityBean;
import com.ralsara.shipnet.bean.HomeListDetailsBean;
import com.ralsara.shipnet.bean.PayAreaBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名称:  ReleaseRecruitActivity.java
 * 包名称:   com.ralsara.shipnet.activity
 * 类描述:  发布招聘Activity
 */
public class ReleaseRecruitActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIv;//返回iv
    private TextView titleTv;//标题tv
    private View areaV;//地域view
    private View sexV;//性别view
    private ListView areaLv;//省份lv
    private ListView sexLv;//性别lv
    private ListView areasLv;//城市lv
    private RelativeLayout areaRl;//地域rl
    private RelativeLayout sexRl;//性别rl
    private EditText nameEt;//姓名et
    private EditText companyEt;//公司名et
    private EditText detailsEt;//内容et
    /**
     * Sent as n_args2 and read back from n_args2 in getData.
     */
    private EditText numEt;
    private EditText telEt;//电话et
    /**
     * Sent as n_args4 and read back from n_args4 in getData.
     */
    private EditText schoolEt;
    private PopupWindow areaP;//地域弹窗
    private PopupWindow sexP;//性别弹窗
    private HomeFragAreaAdapter areaAdapter;
    private CityPopupAdapter cityAdapter;
    private SexPopupAdapter sexAdapter;
    /**
     * Both ids start at "1", so a new post submitted without a region pick sends "1" for each.
     * Picking a province changes areaId but leaves cityId at its old value until a city is also
     * picked.
     */
    private String areaId = "1";//地域ID
    private String cityId = "1";//城市ID
    private List<PayAreaBean.DataBean> areaList = new ArrayList<>();//地区集合
    private List<String> sexList = new ArrayList<>();//性别集合
    private TextView areaTv;//地域tv
    private TextView sureTv;//确定tv
    /**
     * Its text is sent as-is as n_args3, and submit does not check it, so whatever it shows at
     * that moment is what gets posted.
     */
    private TextView sexTv;
    private String tenderId;//招聘实体id，"-1"表示新建

    @Override
    protected int setLayout() {
        return R.layout.activity_releaserecruit;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        areaTv = (TextView) findViewById(R.id.tv_releaserecruit_area);
        sureTv = (TextView) findViewById(R.id.tv_releaserecruit_sure);
        nameEt = (EditText) findViewById(R.id.et_releaserecruit_name);
        companyEt = (EditText) findViewById(R.id.et_releaserecruit_company);
        detailsEt = (EditText) findViewById(R.id.et_releaserecruit_details);
        areaRl = (RelativeLayout) findViewById(R.id.rl_releaserecruit_area);
        sexTv = (TextView) findViewById(R.id.tv_releaserecruit_sex);
        numEt = (EditText) findViewById(R.id.et_releaserecruit_num);
        telEt = (EditText) findViewById(R.id.et_releaserecruit_tel);
        schoolEt = (EditText) findViewById(R.id.et_releaserecruit_school);
        sexRl = (RelativeLayout) findViewById(R.id.rl_releaserecruit_sex);
        // Each popup inflates its own copy of popup_view. The area popup uses both of its lists:
        // lv_popup for provinces and lv_popups for cities. The sex popup uses only lv_popup.
        areaV = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        areaLv = (ListView) bindView(areaV, R.id.lv_popup);
        sexV = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        sexLv = (ListView) bindView(sexV, R.id.lv_popup);
        areasLv = (ListView) bindView(areaV, R.id.lv_popups);
    }

    @Override
    protected void initData() {
        //设置标题和按钮文字
        titleTv.setText("发布招聘");
        // Any value other than "-1" is treated as an existing post id and sent as n_id by getData
        // and getReleaseModify.
        tenderId = getIntent().getStringExtra("TENDER");
        if (tenderId.equals("-1")) {
            titleTv.setText("发布招聘");
            sureTv.setText("发布");
        } else {
            titleTv.setText("招聘修改");
            sureTv.setText("修改");
            // Edit mode fetches the stored post so that the fields, areaId and cityId reflect it
            // and a resubmit keeps the unchanged values.
            getData();
        }

        //地域适配
        areaAdapter = new HomeFragAreaAdapter(this);
        areaLv.setAdapter(areaAdapter);
        // Provinces come from a JSON array cached in shared preferences under "area". If nothing
        // is cached, getDataList returns an empty list and the popup shows no rows.
        areaList = getDataList(SharedPreferenceUtil.getSharedStringData(this, "area"), PayAreaBean.DataBean.class);
        areaAdapter.setList(areaList);
        areaP = new PopupWindow(areaV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        areaP.setTouchable(true);
        areaP.setOutsideTouchable(true);
        // The popup gets a background drawable, even one with a null bitmap, so that
        // setOutsideTouchable can dismiss it on platform versions that require a background.
        areaP.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province pick replaces any earlier "province city" text with just the province
                // name, so picks never stack. The popup stays open, and getCity swaps it to the
                // city list.
                areaTv.setText(areaAdapter.getList().get(position).getP_name());
                areaId = areaAdapter.getList().get(position).getP_id();
                getCity(areaId);
            }
        });

        //城市适配
        cityAdapter = new CityPopupAdapter(this);
        areasLv.setAdapter(cityAdapter);
        areasLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city name is appended to the province text already shown, e.g. "P" becomes
                // "P C". The popup then closes, and the lists are reset so the next opening starts
                // at provinces again.
                String area = areaTv.getText().toString();
                areaTv.setText(area + " " + cityAdapter.getList().get(position).getC_name());
                cityId = cityAdapter.getList().get(position).getC_id();
                areaP.dismiss();
                areaLv.setVisibility(View.VISIBLE);
                areasLv.setVisibility(View.GONE);
            }
        });

        //选择性别
        sexAdapter = new SexPopupAdapter(this);
        sexLv.setAdapter(sexAdapter);
        // The position in the sex popup indexes this list, and the chosen string itself is what
        // gets submitted.
        sexList.add("男");
        sexList.add("女");
        sexList.add("不限");
        sexAdapter.setList(sexList);
        sexP = new PopupWindow(sexV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        sexP.setTouchable(true);
        sexP.setOutsideTouchable(true);
        sexP.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        sexLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sexTv.setText(sexAdapter.getList().get(position));
                sexP.dismiss();
            }
        });
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        areaRl.setOnClickListener(this);
        sexRl.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.rl_releaserecruit_area:
                // Both popups open as drop-downs anchored under the row that was tapped.
                areaP.showAsDropDown(areaRl);
                break;
            case R.id.rl_releaserecruit_sex:
                sexP.showAsDropDown(sexRl);
                break;
            case R.id.tv_releaserecruit_sure:
                // All six EditTexts must be non-empty, and an empty string counts as missing. The
                // area and sex choices are not part of this check.
                if (TextUtils.isEmpty(nameEt.getText().toString()) || TextUtils.isEmpty(companyEt.getText().toString()) || TextUtils.isEmpty(detailsEt.getText().toString()) || TextUtils.isEmpty(numEt.getText().toString()) || TextUtils.isEmpty(schoolEt.getText().toString())|| TextUtils.isEmpty(telEt.getText().toString())) {
                    Toast.makeText(ReleaseRecruitActivity.this, "内容必须全部填写", Toast.LENGTH_SHORT).show();
                } else {
                    // The same tenderId test as in initData picks the request, so the button label
                    // and the endpoint always agree.
                    if (tenderId.equals("-1")) {
                        getReleaseTender();
                    } else {
                        getReleaseModify();
                    }
                }
                break;
        }
    }

    /**
     * 方法描述：发布招聘网络请求
     * */
    private void getReleaseTender() {
        // Field-to-key mapping: name→n_args1, num→n_args2, sex→n_args3, school→n_args4,
        // company→n_args5, tel→n_args6, details→n_args7. getData reads the same keys back, so
        // changing one side requires changing the other.
        Map<String,String> map = new HashMap<>();
        // The member id comes from the "mid" shared-preference entry.
        map.put("n_member_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        map.put("n_province_id", areaId);
        map.put("n_city_id", cityId);
        map.put("n_args1", nameEt.getText().toString());
        map.put("n_args2", numEt.getText().toString());
        map.put("n_args3", sexTv.getText().toString());
        map.put("n_args4", schoolEt.getText().toString());
        map.put("n_args5", companyEt.getText().toString());
        map.put("n_args6", telEt.getText().toString());
        map.put("n_args7", detailsEt.getText().toString());
        map.put("n_cnt", "9");
        // On success the activity closes. On error it stays open with the input intact, so the
        // user can tap submit again.
        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/News/add", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                finish();
            }

            @Override
            public void onError(String msg, int code) {
                Toast.makeText(ReleaseRecruitActivity.this, "新建失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 方法描述：修改招聘网络请求
     * */
    private void getReleaseModify() {
        Map<String,String> map = new HashMap<>();
        // Unlike the create request, this one carries the post id as n_id instead of the member id
        // and has no n_cnt entry. The seven n_args keys are the same.
        map.put("n_id", tenderId);
        map.put("n_province_id", areaId);
        map.put("n_city_id", cityId);
        map.put("n_args1", nameEt.getText().toString());
        map.put("n_args2", numEt.getText().toString());
        map.put("n_args3", sexTv.getText().toString());
        map.put("n_args4", schoolEt.getText().toString());
        map.put("n_args5", companyEt.getText().toString());
        map.put("n_args6", telEt.getText().toString());
        map.put("n_args7", detailsEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/News/edit", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                finish();
            }

            @Override
            public void onError(String msg, int code) {
                Toast.makeText(ReleaseRecruitActivity.this, "新建失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 方法描述：获取招聘详情并填充控件
     * */
    private void getData() {
        Map<String,String> map = new HashMap<>();
        map.put("n_id", tenderId);
        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/News/detail", map, new NetworkUtil.RequestCallBack<HomeListDetailsBean>() {
            @Override
            public void onResponse(HomeListDetailsBean homeListDetailsBean) {
                // Each n_args value goes back into the view it was sent from, and the area text is
                // rebuilt as "province city" to match what a manual pick shows.
                nameEt.setText(homeListDetailsBean.getData().getN_args1());
                companyEt.setText(homeListDetailsBean.getData().getN_args5());
                areaTv.setText(homeListDetailsBean.getData().getP_name()+" "+homeListDetailsBean.getData().getC_name());
                numEt.setText(homeListDetailsBean.getData().getN_args2());
                sexTv.setText(homeListDetailsBean.getData().getN_args3());
                schoolEt.setText(homeListDetailsBean.getData().getN_args4());
                detailsEt.setText(homeListDetailsBean.getData().getN_args7());
                telEt.setText(homeListDetailsBean.getData().getN_args6());
                // Keeping the stored ids means a resubmit without a new region pick sends the
                // post's existing province and city rather than the "1" defaults.
                areaId = homeListDetailsBean.getData().getN_province_id();
                cityId = homeListDetailsBean.getData().getN_city_id();
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    /**
     * 方法描述：城市网络请求
     * */
    private void getCity(String id) {
        // Posts the province id as p_id. The response replaces the city adapter's list and hides
        // the province list in favour of the city list inside the same popup.
        Map<String,String> map = new HashMap<>();
        map.put("p_id", id);
        NetworkUtil.getInstance().postRequest(this, "http://app.shipnet.example/App/Public/city", map, new NetworkUtil.RequestCallBack<CityBean>() {
            @Override
            public void onResponse(CityBean cityBean) {
                cityAdapter.setList(cityBean.getData());
                areaLv.setVisibility(View.GONE);
                areasLv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    //Gson解析
    public <T> List<T> getDataList(String cacheResult, Class<T> cls) {
        // A null input yields an empty list.
        List<T> datas = new ArrayList<>();
        if (cacheResult == null) {
            return datas;
        }
        final Gson gson = new Gson();
        // Otherwise the whole string is parsed as a JSON array, and one Gson instance converts
        // each element to cls in order, so "[{..},{..}]" yields two items. A string whose top
        // level is not an array makes getAsJsonArray throw.
        JsonArray array = new JsonParser().parse(cacheResult).getAsJsonArray();
        for (final JsonElement elem : array) {
            datas.add(gson.fromJson(elem, cls));
        }
        return datas;
    }
}
