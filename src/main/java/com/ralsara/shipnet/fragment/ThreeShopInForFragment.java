/*
 * Lists a supplier shop's samples and opens the details of a tapped sample. onAttach reads the
 * shop id from the host ShopInformationActivity, initData posts that id to the supplier sample
 * endpoint and hands the returned data to the adapter, and a row tap starts SampleDetailsActivity
 * with that row's mss_id.
 */
package com.ralsara.shipnet.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.SampleDetailsActivity;
import com.ralsara.shipnet.activity.ShopInformationActivity;
import com.ralsara.shipnet.adapter.ThreeShopInForFragAdapter;
import com.ralsara.shipnet.bean.ThreeShopInForFragBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class ThreeShopInForFragment extends BaseFragment{
    private ListView listView;
    private String ms_id;
    private ThreeShopInForFragAdapter adapter;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ShopInformationActivity or this cast throws; the id is read at attach
        // time so it is set before initData sends it.
        ms_id = ((ShopInformationActivity) context).getTitles();
    }
    @Override
    protected int setLayout() {
        return R.layout.frag_shopinforthree;
    }

    @Override
    protected void initView() {
        listView= bindView(R.id.lv_frag_shopinforthree);

    }

    @Override
    protected void initData() {
        adapter=new ThreeShopInForFragAdapter(getContext());
        listView.setAdapter(adapter);
        getData();
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getContext(), SampleDetailsActivity.class);
                // The position indexes the adapter's list directly, because this ListView has no
                // header rows.
                intent.putExtra("mss_id",adapter.getList().get(position).getMss_id());
                startActivity(intent);
            }
        });
    }
    private void getData(){
        Map<String,String> map=new HashMap<>();
        map.put("ms_id",ms_id);
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.example/App/Supplier/sample", map, new NetworkUtil.RequestCallBack<ThreeShopInForFragBean>() {
            @Override
            public void onResponse(ThreeShopInForFragBean threeShopInForFragBean) {
                // The response data replaces the adapter's list; errors leave it as it was.
                adapter.setList(threeShopInForFragBean.getData());
            }
            @Override
            public void onError(String msg, int code) {
            }
        });
    }

}
