/*
 * Creates or edits a purchase listing: the user picks a type, then a province and city, from two
 * popups, fills in text fields and submits to the add or edit endpoint. The TENDER extra chooses
 * the mode in initData. In edit mode initData also loads the existing listing, and in both modes
 * it fills the popups from JSON lists cached in shared preferences. The chosen ids live in typeId,
 * areaId and cityId; the popups and the detail response update them, and both submit methods send
 * them. Creating a listing sends a "home" broadcast before finishing, while editing just finishes.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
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
import com.ralsara.shipnet.adapter.HomeFragTypeAdapter;
import com.ralsara.shipnet.bean.CityBean;
import com.ralsara.shipnet.bean.HomeListDetailsBean;
import com.ralsara.shipnet.bean.PayAreaBean;
import com.ralsara.shipnet.bean.PayTypeBean;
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

public class ReleaseInquiryActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIv;
    private TextView titleTv, typeTv, areaTv, sureTv;
    private EditText nameEt, companyEt, detailsEt,laiyuanEt;
    private RelativeLayout typeRl, areaRl;
    private ListView typeLv, areaLv, areasLv;
    private PopupWindow typeP, areaP;
    /**
     * The ids start at "1" and are sent unchanged if the user never opens a popup; in edit mode
     * getData replaces them with the listing's stored ids. tenderId is "-1" for a new listing and
     * otherwise holds the listing's n_id.
     */
    private String typeId = "1", areaId = "1", cityId = "1", tenderId;
    private View typeV, areaV;
    private HomeFragTypeAdapter typeAdapter;
    private HomeFragAreaAdapter areaAdapter;
    private CityPopupAdapter cityAdapter;
    private List<PayAreaBean.DataBean> areaList = new ArrayList<>();
    private List<PayTypeBean.DataBean> typeList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_releaseinquiry;
    }

    @Override
    protected void initView() {
        backIv = findViewById(R.id.iv_include_back);
        titleTv = findViewById(R.id.tv_include_title);
        typeTv = findViewById(R.id.tv_releaseinquiry_type);
        areaTv = findViewById(R.id.tv_releaseinquiry_area);
        sureTv = findViewById(R.id.tv_releaseinquiry_sure);
        nameEt = findViewById(R.id.et_releaseinquiry_name);
        companyEt = findViewById(R.id.et_releaseinquiry_company);
        detailsEt = findViewById(R.id.et_releaseinquiry_details);
        laiyuanEt = findViewById(R.id.et_releaseinquiry_laiyuan);
        typeRl = findViewById(R.id.rl_releaseinquiry_type);
        areaRl = findViewById(R.id.rl_releaseinquiry_area);
        // Each popup inflates its own copy of the same layout. The area popup also uses the second
        // list, lv_popups, for cities, while the type popup uses only lv_popup.
        typeV = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        typeLv = (ListView) bindView(typeV, R.id.lv_popup);
        areaV = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        areaLv = (ListView) bindView(areaV, R.id.lv_popup);
        areasLv = (ListView) bindView(areaV, R.id.lv_popups);


    }

    @Override
    protected void initData() {
        // Callers must supply a TENDER extra, because equals is called on it directly. "-1" opens
        // create mode; any other value is treated as the id of a listing to load and edit.
        tenderId = getIntent().getStringExtra("TENDER");
        if (tenderId.equals("-1")) {
            titleTv.setText("发布采购");
            sureTv.setText("发布");
        } else {
            titleTv.setText("修改采购");
            sureTv.setText("修改");
            getData();

        }
        typeAdapter = new HomeFragTypeAdapter(this);
        typeLv.setAdapter(typeAdapter);
        // The type and area choices come from JSON arrays cached under "typr" and "area". If the
        // stored value is null, getDataList returns an empty list and the popup shows nothing.
        typeList = getDataList(SharedPreferenceUtil.getSharedStringData(this, "typr"), PayTypeBean.DataBean.class);
        typeAdapter.setList(typeList);
        // The popup is focusable, accepts outside touches and has a non-null background, so a tap
        // outside it dismisses it. areaP is set up the same way below.
        typeP = new PopupWindow(typeV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typeP.setTouchable(true);
        typeP.setOutsideTouchable(true);
        typeP.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeTv.setText(typeAdapter.getList().get(position).getNt_name());
                // The shown name and the id are read from the same adapter row, so typeTv and
                // typeId stay in step.
                typeId = typeAdapter.getList().get(position).getNt_id();
                typeP.dismiss();
            }
        });
        areaAdapter = new HomeFragAreaAdapter(this);
        areaLv.setAdapter(areaAdapter);
        areaList = getDataList(SharedPreferenceUtil.getSharedStringData(this, "area"), PayAreaBean.DataBean.class);
        areaAdapter.setList(areaList);
        areaP = new PopupWindow(areaV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        areaP.setTouchable(true);
        areaP.setOutsideTouchable(true);
        areaP.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a province only records it and fetches its cities; this pick does not
                // dismiss the popup. cityId keeps its earlier value until a city is picked.
                areaTv.setText(areaAdapter.getList().get(position).getP_name());
                areaId = areaAdapter.getList().get(position).getP_id();
                getCity(areaId);
            }
        });
        cityAdapter = new CityPopupAdapter(this);
        areasLv.setAdapter(cityAdapter);
        areasLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = areaTv.getText().toString();
                // The city name is appended to the province name already shown, giving "P C" for
                // province P and city C. Each province pick rewrites the text first, so names from
                // earlier picks do not pile up.
                areaTv.setText(s + " " + cityAdapter.getList().get(position).getC_name());
                cityId = cityAdapter.getList().get(position).getC_id();
                areaP.dismiss();
                // Restoring the province list here means the area popup starts at provinces again
                // the next time it opens.
                areaLv.setVisibility(View.VISIBLE);
                areasLv.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        typeRl.setOnClickListener(this);
        areaRl.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.rl_releaseinquiry_type:
                typeP.showAsDropDown(typeRl);
                break;
            case R.id.rl_releaseinquiry_area:
                areaP.showAsDropDown(areaRl);
                break;
            case R.id.tv_releaseinquiry_sure:
                // Only the company field is checked before sending; every other field may be
                // empty.
                if (!TextUtils.isEmpty(companyEt.getText().toString())) {
                    if (tenderId.equals("-1")) {
                        getReleaseTender();
                    } else {
                        getReleaseModify();
                    }
                } else {
                    Toast.makeText(ReleaseInquiryActivity.this, "内容必须全部填写", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //发布采购
    private void getReleaseTender() {
        Map<String, String> map = new HashMap<>();
        map.put("n_member_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        map.put("n_type_id", typeId);
        map.put("n_province_id", areaId);
        map.put("n_city_id", cityId);
        map.put("n_args1", nameEt.getText().toString());
        map.put("n_args5", companyEt.getText().toString());
        map.put("n_args7", detailsEt.getText().toString());
        map.put("n_args8", laiyuanEt.getText().toString());
        // Only the create request carries the member id and n_cnt "2". The edit request sends n_id
        // instead and leaves both out.
        map.put("n_cnt","2");
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/News/add", map, new NetworkUtil.RequestCallBack<BaseBean>() {

            @Override
            public void onResponse(BaseBean result) {
                // Sends a broadcast with action "home" and extra page "2" before closing; the edit
                // path sends none.
                Intent intent = new Intent();
                intent.putExtra("page", "2");
                intent.setAction("home");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onError(String error, int id) {
                Toast.makeText(ReleaseInquiryActivity.this, "新建失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getReleaseModify() {
        Map<String, String> map = new HashMap<>();
        map.put("n_id", tenderId);
        map.put("n_type_id", typeId);
        map.put("n_province_id", areaId);
        map.put("n_city_id", cityId);
        map.put("n_args1", nameEt.getText().toString());
        map.put("n_args5", companyEt.getText().toString());
        map.put("n_args7", detailsEt.getText().toString());
        map.put("n_args8", laiyuanEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/News/edit", map, new NetworkUtil.RequestCallBack<BaseBean>() {

            @Override
            public void onResponse(BaseBean result) {
                finish();
            }

            @Override
            public void onError(String error, int id) {
                Toast.makeText(ReleaseInquiryActivity.this, "新建失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //调用招标详情
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("n_id", tenderId);
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/News/detail", map, new NetworkUtil.RequestCallBack<HomeListDetailsBean>() {

            @Override
            public void onResponse(HomeListDetailsBean result) {
                // Fills every field and all three ids from the stored listing, so submitting
                // without opening the popups keeps the listing's type, province and city.
                nameEt.setText(result.getData().getN_args1());
                companyEt.setText(result.getData().getN_args5());
                areaTv.setText(result.getData().getP_name() + " " + result.getData().getC_name());
                typeTv.setText(result.getData().getNt_name() + "");
                detailsEt.setText(result.getData().getN_args7());
                laiyuanEt.setText(result.getData().getN_args8());
                typeId = result.getData().getN_type_id();
                areaId = result.getData().getN_province_id();
                cityId = result.getData().getN_city_id();
            }

            @Override
            public void onError(String error, int id) {

            }
        });
    }

    //调用城市
    private void getCity(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("p_id", id);
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/Public/city", map, new NetworkUtil.RequestCallBack<CityBean>() {

            @Override
            public void onResponse(CityBean result) {
                // The area popup switches from provinces to cities only after the city list
                // arrives. On error nothing changes and the province list stays visible.
                cityAdapter.setList(result.getData());
                areaLv.setVisibility(View.GONE);
                areasLv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String error, int id) {

            }
        });
    }

    //json解析
    public <T> List<T> getDataList(String request, Class<T> classOfT) {
        // Parses a JSON array string into a list of classOfT objects, one per element, in array
        // order. A null string gives an empty list, and a string that is not a JSON array makes
        // getAsJsonArray throw. For example, an array of two objects yields a list of two beans.
        List<T> datas = new ArrayList<>();
        if (request == null) {
            return datas;
        }
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonArray array = parser.parse(request).getAsJsonArray();
        for (JsonElement element : array) {
            T json = gson.fromJson(element, classOfT);
            datas.add(json);
        }
        return datas;
    }
}
