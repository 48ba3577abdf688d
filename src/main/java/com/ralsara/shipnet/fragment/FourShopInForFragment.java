/*
 * Shows a shop's achievement list in a ListView, loaded by a single POST request keyed on the shop
 * id. The id comes from the hosting ShopInformationActivity during onAttach, before the base class
 * runs initView and then initData. So the id is already set when getData builds the request. The
 * adapter is attached before the request, so the response only has to swap its list.
 */
package com.ralsara.shipnet.fragment;

import android.content.Context;
import android.widget.ListView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.ShopInformationActivity;
import com.ralsara.shipnet.adapter.FourShopInForFragAdapter;
import com.ralsara.shipnet.bean.FourShopInForFragBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class FourShopInForFragment extends BaseFragment {
    private FourShopInForFragAdapter adapter;
    private ListView listView;
    private String ms_id;

    @Override
    protected void initView() {
        listView = bindView(R.id.lv_frag_shopinforfour);
    }

    @Override
    protected void initData() {


        adapter = new FourShopInForFragAdapter(getContext());
        listView.setAdapter(adapter);

        getData();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than ShopInformationActivity makes this cast throw ClassCastException.
        ms_id = ((ShopInformationActivity) context).getTitles();
    }


    private void getData() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("ms_id", ms_id);
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.shipnet.example/App/Supplier/achievement", parmas, new NetworkUtil.RequestCallBack<FourShopInForFragBean>() {
            @Override
            public void onResponse(FourShopInForFragBean bean) {
                adapter.setList(bean.getData());
            }

            // Failures are ignored, so the list keeps whatever the adapter already held.
            @Override
            public void onError(String error, int code) {

            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int setLayout() {
        return R.layout.frag_shopinforfour;
    }
}
