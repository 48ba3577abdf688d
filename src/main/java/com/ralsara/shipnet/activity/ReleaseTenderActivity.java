/*
 * Lets the user either publish a new tender or edit an existing one, depending on the "TENDER"
 * extra: "-1" means create, and any other value is the id of the tender being edited. Three
 * dropdown popups choose the industry type, the tender kind and the province then city. The chosen
 * ids are held in string fields that start at "1", and they are posted together with the text
 * fields when the confirm button passes validation. The industry and province lists come from JSON
 * cached in shared preferences. Tender kinds and cities are fetched from the server. In edit mode
 * the existing record is requested only after the tender kinds arrive, so its stored kind id can
 * be shown by name.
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
import com.ralsara.shipnet.adapter.ZhaoBiaoAdapter;
import com.ralsara.shipnet.bean.CityBean;
import com.ralsara.shipnet.bean.HomeListDetailsBean;
import com.ralsara.shipnet.bean.PayAreaBean;
import com.ralsara.shipnet.bean.PayTypeBean;
import com.ralsara.shipnet.bean.ZhaoBiaoBean;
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
 * 发布/修改招标
 */
public class ReleaseTenderActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIv;
    private TextView titleTv;
    private TextView typeTv;
    private TextView areaTv;
    private TextView sureTv;
    private EditText nameEt;
    private EditText companyEt;
    private EditText detailsEt;
    private EditText laiyuanEt;
    private RelativeLayout typeRl;
    private RelativeLayout areaRl;
    private ListView typeLv;
    private PopupWindow typeP;
    private ListView areaLv;
    /**
     * One popup layout holds two lists, areaLv for provinces and areasLv for cities; the popup
     * switches between them by visibility instead of using two popups.
     */
    private View areaV;
    private View typeV;
    private View zhaoV;
    private PopupWindow zhaoP;
    private PopupWindow areaP;
    private ListView areasLv;
    private HomeFragAreaAdapter areaAdapter;
    private CityPopupAdapter cityAdapter;
    private HomeFragTypeAdapter typeAdapter;
    private TextView zhaobiaoTv;
    private RelativeLayout zhaobiaoRl;
    private ListView zhaobiaoLv;
    private ZhaoBiaoAdapter adapter;

    /**
     * "-1" selects create mode; any other value is sent as n_id to both the detail and the edit
     * requests.
     */
    private String tenderId;
    /**
     * These defaults of "1" are what gets posted for type, province, city and kind if the user
     * never picks from a popup and, in edit mode, no detail response has replaced them.
     */
    private String typeId = "1";
    private String areaId = "1";
    private String cityId = "1";
    /**
     * Tender kind id, kept as a string because it is posted as n_args9 and matched against kind
     * ids with equals in getData.
     */
    private String zb = "1";

    private List<PayAreaBean.DataBean> areaList = new ArrayList<>();
    private List<PayTypeBean.DataBean> typeList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_releasetender;
    }

    @Override
    protected void initView() {

        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        typeTv = (TextView) findViewById(R.id.tv_releasetender_type);
        areaTv = (TextView) findViewById(R.id.tv_releasetender_area);
        sureTv = (TextView) findViewById(R.id.tv_releasetender_sure);
        nameEt = (EditText) findViewById(R.id.et_releasetender_name);
        companyEt = (EditText) findViewById(R.id.et_releasetender_company);
        detailsEt = (EditText) findViewById(R.id.et_releasetender_details);
        laiyuanEt = (EditText) findViewById(R.id.et_releasetender_laiyuan);
        typeRl = (RelativeLayout) findViewById(R.id.rl_releasetender_type);
        areaRl = (RelativeLayout) findViewById(R.id.rl_releasetender_area);

        // Each popup inflates its own copy of popup_view, so the type, area and kind lists are
        // separate views even though they share resource ids.
        typeV = LayoutInflater.from(this).inflate(R.layout.popup_view,null);
        typeLv = (ListView) bindView(typeV,R.id.lv_popup);
        areaV = LayoutInflater.from(this).inflate(R.layout.popup_view,null);
        zhaoV = LayoutInflater.from(this).inflate(R.layout.popup_view,null);
        areaLv = (ListView) bindView(areaV,R.id.lv_popup);
        areasLv = (ListView) bindView(areaV,R.id.lv_popups);
        zhaobiaoLv = (ListView) bindView(zhaoV,R.id.lv_popup);
        zhaobiaoTv = (TextView) findViewById(R.id.tv_releasetender_leixing);
        zhaobiaoRl = (RelativeLayout) findViewById(R.id.rl_releasetender_leixing);
    }

    @Override
    protected void initData() {

        tenderId = getIntent().getStringExtra("TENDER");
        // The result of this check also decides, in onClick and getDataS, whether the add or the
        // edit flow runs.
        if(tenderId.equals("-1")){
            titleTv.setText("发布招标");
            sureTv.setText("发布");
        }else {
            titleTv.setText("修改招标");
            sureTv.setText("修改");
        }
        //行业类别
        typeAdapter = new HomeFragTypeAdapter(this);
        typeLv.setAdapter(typeAdapter);
        // Cached under the key "typr"; if the stored string is null, getDataList returns an empty
        // list and the popup shows no rows.
        typeList = getDataList(SharedPreferenceUtil.getSharedStringData(this, "typr"), PayTypeBean.DataBean.class);
        typeAdapter.setList(typeList);

        // The popup is focusable and gets a background drawable built from a null bitmap, so
        // touches outside it or the back key close it.
        typeP = new PopupWindow(typeV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        typeP.setTouchable(true);
        typeP.setOutsideTouchable(true);
        typeP.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter's own list by position, so the label and the id
                // always come from the same entry.
                typeTv.setText(typeAdapter.getList().get(position).getNt_name());
                typeId = typeAdapter.getList().get(position).getNt_id();
                typeP.dismiss();
            }
        });

        adapter = new ZhaoBiaoAdapter(this);
        zhaobiaoLv.setAdapter(adapter);
        zhaoP = new PopupWindow(zhaoV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        zhaoP.setTouchable(true);
        zhaoP.setOutsideTouchable(true);
        zhaoP.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        zhaobiaoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                zhaobiaoTv.setText(adapter.getList().get(position).getName());
                // The kind id is turned into a string so that it matches the form of zb that
                // getData compares against.
                zb = adapter.getList().get(position).getId()+"";
                zhaoP.dismiss();
            }
        });
        // Fetches the tender kinds. In edit mode its success handler goes on to load the tender's
        // details, so the two requests always run in that order.
        getDataS();

        //地区
        areaAdapter = new HomeFragAreaAdapter(this);
        areaLv.setAdapter(areaAdapter);
        areaList = getDataList(SharedPreferenceUtil.getSharedStringData(this, "area"), PayAreaBean.DataBean.class);
        areaAdapter.setList(areaList);

        areaP = new PopupWindow(areaV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        areaP.setTouchable(true);
        areaP.setOutsideTouchable(true);
        areaP.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Picking a province does not close the popup: getCity loads that province's cities and
        // swaps the city list in, so the choice finishes with a city tap.
        areaLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areaTv.setText(areaAdapter.getList().get(position).getP_name());
                areaId = areaAdapter.getList().get(position).getP_id();
                getCity(areaId);
            }
        });

        //市
        cityAdapter = new CityPopupAdapter(this);
        areasLv.setAdapter(cityAdapter);
        areasLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Appends the city to the province text set by the previous click, e.g. province
                // "A" then city "B" shows "A B".
                String s = areaTv.getText().toString();
                areaTv.setText(s + " "+cityAdapter.getList().get(position).getC_name());
                cityId = cityAdapter.getList().get(position).getC_id();
                areaP.dismiss();
                // Puts the province list back so the next time the popup opens it starts again at
                // provinces.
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
        zhaobiaoRl.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.rl_releasetender_type:
                typeP.showAsDropDown(typeRl);
                break;
            case R.id.rl_releasetender_area:
                areaP.showAsDropDown(areaRl);
                break;
            case R.id.rl_releasetender_leixing:
                zhaoP.showAsDropDown(zhaobiaoRl);
                break;
            case R.id.tv_releasetender_sure:
                // Name, company and details are required and share one message. The source field
                // (laiyuanEt) is not checked, and type, area and kind fall back to their current
                // ids.
                if(TextUtils.isEmpty(nameEt.getText().toString())){
                    Toast.makeText(this,"内容必须全部填写",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(companyEt.getText().toString())){
                    Toast.makeText(this,"内容必须全部填写",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(detailsEt.getText().toString())){
                    Toast.makeText(this,"内容必须全部填写",Toast.LENGTH_SHORT).show();
                }else {
                    if(tenderId.equals("-1")){
                        getReleaseTender();
                    }else {
                        getReleaseModify();
                    }
                }
                break;
        }
    }

    /**
     * 新建招标
     */
    private void getReleaseTender() {
        // Create sends the logged-in member id from the "mid" preference and a fixed n_cnt of "1",
        // along with the selected ids and the form text.
        Map<String, String> params = new HashMap<>();
        params.put("n_member_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        params.put("n_type_id", typeId);
        params.put("n_province_id", areaId);
        params.put("n_city_id", cityId);
        params.put("n_args1", nameEt.getText().toString());
        params.put("n_args5", companyEt.getText().toString());
        params.put("n_args7", detailsEt.getText().toString());
        params.put("n_args8", laiyuanEt.getText().toString());
        params.put("n_args9", zb);
        params.put("n_cnt", "1");
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/News/add", params, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean resp) {
                // On success it broadcasts the "home" action with page "1", then closes this
                // screen.
                Intent intent = new Intent();
                intent.putExtra("page","1");
                intent.setAction("home");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onError(String err, int statu) {
                Toast.makeText(ReleaseTenderActivity.this,"新建失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 修改
     */
    private void getReleaseModify() {
        // Edit sends the tender's n_id in place of n_member_id and n_cnt; the other fields match
        // the create request.
        Map<String, String> params = new HashMap<>();
        params.put("n_id", tenderId);
        params.put("n_type_id", typeId);
        params.put("n_province_id", areaId);
        params.put("n_city_id", cityId);
        params.put("n_args1", nameEt.getText().toString());
        params.put("n_args5", companyEt.getText().toString());
        params.put("n_args7", detailsEt.getText().toString());
        params.put("n_args8", laiyuanEt.getText().toString());
        params.put("n_args9", zb);
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/News/edit", params, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean resp) {
                finish();
            }

            @Override
            public void onError(String err, int statu) {
                Toast.makeText(ReleaseTenderActivity.this,"新建失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only called from getDataS's success handler, so the kind adapter is already filled when the
     * loop below looks up the stored kind.
     */
    private void getData(){
        Map<String, String> params = new HashMap<>();
        params.put("n_id", tenderId);
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/News/detail", params, new NetworkUtil.RequestCallBack<HomeListDetailsBean>() {
            @Override
            public void onResponse(HomeListDetailsBean resp) {
                nameEt.setText(resp.getData().getN_args1());
                companyEt.setText(resp.getData().getN_args5());
                // Shows the province and city names the same way a popup selection does, joined by
                // a space.
                areaTv.setText(resp.getData().getP_name()+" "+resp.getData().getC_name());
                typeTv.setText(resp.getData().getNt_name()+"");
                detailsEt.setText(resp.getData().getN_args7());
                laiyuanEt.setText(resp.getData().getN_args8());
                zb = resp.getData().getN_args9();
                // Finds the kind whose id equals the stored n_args9. If none matches, zhaobiaoTv
                // keeps whatever text it already had.
                for (ZhaoBiaoBean.DataBean kind : adapter.getList()) {
                    if (kind.getId().equals(zb)) {
                        zhaobiaoTv.setText(kind.getName());
                    }
                }
                // Restoring the stored ids means that saving an unchanged form posts the tender's
                // own type, province and city instead of the "1" defaults.
                typeId = resp.getData().getN_type_id();
                areaId = resp.getData().getN_province_id();
                cityId = resp.getData().getN_city_id();
            }

            // On failure the form stays empty and the ids keep their defaults.
            @Override
            public void onError(String err, int statu) {

            }
        });
    }

    /**
     * Requests the tender kinds with no parameters and gives them to the kind adapter.
     */
    private void getDataS(){
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/Public/type", null, new NetworkUtil.RequestCallBack<ZhaoBiaoBean>() {
            @Override
            public void onResponse(ZhaoBiaoBean resp) {
                adapter.setList(resp.getData());
                //修改时招标类型到了再取详情，好显示原来的招标类型
                if (!tenderId.equals("-1")) {
                    getData();
                }
            }

            @Override
            public void onError(String err, int statu) {

            }
        });
    }

    /**
     * Loads the cities for a province id and switches the area popup from the province list to the
     * city list. On failure the switch does not happen and the province list stays visible.
     */
    private void getCity(String id){
        Map<String, String> params = new HashMap<>();
        params.put("p_id", id);
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/Public/city", params, new NetworkUtil.RequestCallBack<CityBean>() {
            @Override
            public void onResponse(CityBean resp) {
                cityAdapter.setList(resp.getData());
                areaLv.setVisibility(View.GONE);
                areasLv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String err, int statu) {

            }
        });
    }

    /**
     * Expects json to be a JSON array. Each element is converted by Gson into one cls instance, in
     * order, so an array of two objects gives a list of two; a null string gives an empty list.
     */
    public <T> List<T> getDataList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        Gson gson = new Gson();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }
}
