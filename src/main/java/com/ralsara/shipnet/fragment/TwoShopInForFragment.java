/*
 * Lists a supplier shop's goods and opens the details of a tapped item. onAttach takes the shop id
 * from the host ShopInformationActivity, initData posts it to the supplier goods endpoint and
 * fills the adapter from the response, and a row tap starts ProductDetailsActivity with that row's
 * msg_id.
 */
package com.ralsara.shipnet.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.ProductDetailsActivity;
import com.ralsara.shipnet.activity.ShopInformationActivity;
import com.ralsara.shipnet.adapter.TwoShopInForFragAdapter;
import com.ralsara.shipnet.bean.TwoShopInforFragBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class TwoShopInForFragment extends BaseFragment{
    private ListView listView;

    private String ms_id;
    private TwoShopInForFragAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ShopInformationActivity or this cast throws; reading the id here
        // makes it available before getData runs.
        ms_id = ((ShopInformationActivity) context).getTitles();
    }

    @Override
    protected int setLayout() {
        return R.layout.frag_shopinfortwo;
    }

    @Override
    protected void initView() {
        listView=bindView(R.id.lv_frag_shopinfortwo);
    }

    @Override
    protected void initData() {
        adapter=new TwoShopInForFragAdapter(getContext());
        listView.setAdapter(adapter);
        getData();
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getContext(), ProductDetailsActivity.class);
                // The position maps straight into the adapter's list, because this ListView has no
                // header rows.
                intent.putExtra("msg_id",adapter.getList().get(position).getMsg_id());
                startActivity(intent);
            }
        });
    }
    private void getData(){
        Map<String,String> map=new HashMap<>();
        map.put("ms_id",ms_id);
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.example/App/Supplier/goods", map, new NetworkUtil.RequestCallBack<TwoShopInforFragBean>() {
            @Override
            public void onResponse(TwoShopInforFragBean twoShopInforFragBean) {
                // The response data replaces the adapter's list; errors leave it unchanged.
                adapter.setList(twoShopInforFragBean.getData());
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }
}
