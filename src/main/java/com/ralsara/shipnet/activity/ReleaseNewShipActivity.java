/*
 * Lets the user create a new ship listing or edit an existing one. The intent extra "TENDER"
 * chooses the mode: "-1" means create, and any other value is used as the record id. In edit mode,
 * getData prefills the form from the server. Ship types and provinces are read from JSON lists in
 * shared preferences through getDataList, and the cities for the chosen province are fetched
 * through getCity. Choices made in the two dropdown popups update typeId, areaId and cityId, which
 * the confirm button posts along with the three text fields.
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

public class ReleaseNewShipActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIv;
    private TextView titleTv;
    private RelativeLayout typeRl,areaRl;
    private TextView typeTv,areaTv,sureTv;
    private EditText nameEt,companyEt,detailsEt;

    /**
     * Both popups are focusable full-width dropdowns anchored under their row, and they share no
     * state. areaP cycles between its province list and its city list.
     */
    private PopupWindow typeP,areaP;
    private HomeFragTypeAdapter typeAdapter;
    private HomeFragAreaAdapter areaAdapter;
    private CityPopupAdapter cityAdapter;
    private View typeV,areaV;
    /**
     * typeLv and areaLv are each the lv_popup list of their own inflated view. areasLv is the
     * second list (lv_popups) inside areaV and holds cities.
     */
    private ListView typeLv,areaLv,areasLv;
    /**
     * These start at "1" so a request always has ids even if nothing is picked. Edit mode
     * overwrites them with the server's ids, and each popup selection overwrites them again.
     */
    private String typeId = "1",areaId = "1",cityId = "1";
    /**
     * Holds "-1" in create mode, otherwise the id of the record being edited. It is sent as n_id
     * in the detail and edit requests.
     */
    private String tender;

    private List<PayAreaBean.DataBean> areaList = new ArrayList<>();
    private List<PayTypeBean.DataBean> typeList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_releasenewship;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        typeTv = (TextView) findViewById(R.id.tv_releasenewship_type);
        areaTv = (TextView) findViewById(R.id.tv_releasenewship_area);
        sureTv = (TextView) findViewById(R.id.tv_releasenewship_sure);
        nameEt = (EditText) findViewById(R.id.et_releasenewship_name);
        companyEt = (EditText) findViewById(R.id.et_releasenewship_company);
        detailsEt = (EditText) findViewById(R.id.et_releasenewship_details);
        typeRl = (RelativeLayout) findViewById(R.id.rl_releasenewship_type);
        areaRl = (RelativeLayout) findViewById(R.id.rl_releasenewship_area);

        typeV = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        typeLv = bindView(typeV, R.id.lv_popup);

        // popup_view is inflated a second time so the area popup gets its own view tree. Only this
        // tree uses both of its lists.
        areaV = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        areaLv = bindView(areaV, R.id.lv_popup);
        areasLv = bindView(areaV, R.id.lv_popups);
    }

    @Override
    protected void initData() {

        tender = getIntent().getStringExtra("TENDER");
        // The mode is decided before the adapters are built. getData only starts an asynchronous
        // request, so the prefill arrives later and overwrites the default ids.
        if (tender.equals("-1")){
            titleTv.setText("发布新船");
            sureTv.setText("发布");
        }else {
            titleTv.setText("拟建修改");
            sureTv.setText("修改");

            getData();
        }
        typeAdapter = new HomeFragTypeAdapter(this);
        typeLv.setAdapter(typeAdapter);
        // Type and area choices come from JSON arrays cached in shared preferences under "typr"
        // and "area". A missing key yields an empty list, so the popup shows no rows.
        typeList = getDataList(SharedPreferenceUtil.getSharedStringData(this,"typr"), PayTypeBean.DataBean.class);
        typeAdapter.setList(typeList);
        typeP = new PopupWindow(typeV,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        typeP.setTouchable(true);
        typeP.setOutsideTouchable(true);
        // A PopupWindow needs a background to be dismissed by an outside touch, so it gets an
        // empty BitmapDrawable.
        typeP.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
        typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeTv.setText(typeAdapter.getList().get(position).getNt_name());
                typeId = typeAdapter.getList().get(position).getNt_id();
                typeP.dismiss();
            }
        });

        areaAdapter = new HomeFragAreaAdapter(this);
        areaLv.setAdapter(areaAdapter);
        areaList = getDataList(SharedPreferenceUtil.getSharedStringData(this,"area"), PayAreaBean.DataBean.class);
        areaAdapter.setList(areaList);
        areaP = new PopupWindow(areaV,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        areaP.setTouchable(true);
        areaP.setOutsideTouchable(true);
        areaP.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
        // Picking a province shows only its name and stores its id, and the popup stays open. The
        // city step finishes the selection once getCity's response swaps the lists.
        areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
               // The city name is appended to the province text already shown. For example, "P"
               // becomes "P C". Then the popup closes and the province list is restored, so the
               // next opening starts at provinces again.
               String cit = areaTv.getText().toString();
               areaTv.setText(cit + " " + cityAdapter.getList().get(position).getC_name());
               cityId = cityAdapter.getList().get(position).getC_id();
               areaP.dismiss();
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

        switch (v.getId()){

            case R.id.iv_include_back:
                finish();
                break;

            case R.id.rl_releasenewship_type:
                typeP.showAsDropDown(typeRl);
                break;

            case R.id.rl_releasenewship_area:
                areaP.showAsDropDown(areaRl);
                break;

            case R.id.tv_releasenewship_sure:
                // All three text fields must be non-empty. The type and area are not checked,
                // because they always have ids, either the defaults or chosen ones.
                if (TextUtils.isEmpty(nameEt.getText().toString()) || TextUtils.isEmpty(companyEt.getText().toString())
                        || TextUtils.isEmpty(detailsEt.getText().toString())){
                    Toast.makeText(this,"内容必须全部填写",Toast.LENGTH_SHORT).show();
                }else {
                    if (tender.equals("-1")){
                        getReleaseTender();
                    }else {
                        getReleaseModify();
                    }
                }
                break;
        }
    }

    /**
     * Posts a new record with the stored member id and the current ids and field texts, then
     * closes the screen on success. On error a toast is shown and the form stays as it was, so the
     * user can retry.
     */
    private void getReleaseTender() {

        Map<String,String> map = new HashMap<>();
        map.put("n_member_id",SharedPreferenceUtil.getSharedStringData(this,"mid"));
        map.put("n_type_id",typeId);
        map.put("n_province_id",areaId);
        map.put("n_city_id",cityId);
        map.put("n_args1",nameEt.getText().toString());
        map.put("n_args5",companyEt.getText().toString());
        map.put("n_args7",detailsEt.getText().toString());
        // n_cnt is sent as the constant "3" and only on creation. The edit request does not
        // include it.
        map.put("n_cnt","3");

        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/News/add", map, new NetworkUtil.RequestCallBack<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {
                finish();
            }

            @Override
            public void onError(String result, int resultCode) {
                Toast.makeText(ReleaseNewShipActivity.this,"新建失败，请重试",Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Sends the same fields as creation, keyed by n_id instead of the member id. The response body
     * is ignored and the screen is closed.
     */
    private void getReleaseModify() {

        Map<String,String> map = new HashMap<>();
        map.put("n_id", tender);
        map.put("n_type_id",typeId);
        map.put("n_province_id",areaId);
        map.put("n_city_id",cityId);
        map.put("n_args1",nameEt.getText().toString());
        map.put("n_args5",companyEt.getText().toString());
        map.put("n_args7",detailsEt.getText().toString());

        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/News/edit", map, new NetworkUtil.RequestCallBack<BaseBean>() {

            @Override
            public void onResponse(BaseBean response) {
                finish();
            }

            @Override
            public void onError(String result, int resultCode) {
                Toast.makeText(ReleaseNewShipActivity.this,"新建失败，请重试",Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Fetches the record named by tender and fills every form field from it. The ids are copied
     * too, so an unchanged form posts back the same type, province and city. Errors are silently
     * ignored and the defaults remain.
     */
    private void getData() {
        Map<String,String> map = new HashMap<>();
        map.put("n_id",tender);

        NetworkUtil.getInstance().postRequest(this,"http://app.example/App/News/detail",map,new NetworkUtil.RequestCallBack<HomeListDetailsBean>() {

            @Override
            public void onResponse(HomeListDetailsBean homeListDetailsBean) {

                nameEt.setText(homeListDetailsBean.getData().getN_args1());
                companyEt.setText(homeListDetailsBean.getData().getN_args5());
                // The province and city names are joined with a space, matching the text that the
                // popup selection produces.
                areaTv.setText(homeListDetailsBean.getData().getP_name()+" "+homeListDetailsBean.getData().getC_name());
                typeTv.setText(""+homeListDetailsBean.getData().getNt_name());
                detailsEt.setText(homeListDetailsBean.getData().getN_args7());
                typeId = homeListDetailsBean.getData().getN_type_id();
                areaId = homeListDetailsBean.getData().getN_province_id();
                cityId = homeListDetailsBean.getData().getN_city_id();
            }

            @Override
            public void onError(String result, int resultCode) {

            }
        });
    }

    /**
     * Loads the cities of province id into the second list of the area popup. The list swap
     * happens only after a successful response, so on error the province list stays visible.
     */
    private void getCity(String id) {
        Map<String,String> map = new HashMap<>();
        map.put("p_id",id);
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Public/city", map, new NetworkUtil.RequestCallBack<CityBean>() {

            @Override
            public void onResponse(CityBean response) {

                cityAdapter.setList(response.getData());
                areaLv.setVisibility(View.GONE);
                areasLv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String result, int resultCode) {

            }
        });
    }

    /**
     * Turns a JSON array string into a list of cls, with each element deserialized separately by
     * Gson. A null input gives an empty mutable list. A non-null input must parse to a JSON array,
     * otherwise getAsJsonArray throws.
     */
    public <T> List<T> getDataList(String response, Class<T> cls){

        List<T> mlist = new ArrayList<>();
        if (response==null) return mlist;
        Gson gson=new Gson();
        JsonParser mparser=new JsonParser();
        JsonArray arry=mparser.parse(response).getAsJsonArray();
        for (JsonElement element: arry)
            mlist.add(gson.fromJson(element, cls));
        return mlist;
    }
}
