/*
 * Shows a shop's name, email and address plus a list of its links, fetched by one POST request
 * keyed on a shop id. The id is read from the hosting ShopInformationActivity in onAttach, which
 * runs before the base class calls initView, initData and initEvent. So the id is already set when
 * initData creates the adapter and starts the request. The response fills the three text views and
 * hands the link list to the adapter.
 */
package com.ralsara.shipnet.fragment;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.ShopInformationActivity;
import com.ralsara.shipnet.adapter.FiveShopInForFragAdapter;
import com.ralsara.shipnet.bean.FiveShopInForFragBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class FiveShopInForFragment extends BaseFragment {
    private FiveShopInForFragAdapter adapter;
    private TextView nameTv;
    private TextView emalTv;
    private TextView addressTv;
    private ListView listView;
    private String ms_id;

    @Override
    protected void initView() {
        nameTv = bindView(R.id.tv_frag_shopinforfive_name);
        emalTv = bindView(R.id.tv_frag_shopinforfive_email);
        addressTv = bindView(R.id.tv_frag_shopinforfive_address);
        listView = bindView(R.id.lv_frag_shopinforfive);
    }

    @Override
    protected void initData() {


        adapter = new FiveShopInForFragAdapter(getContext());
        listView.setAdapter(adapter);

        getData();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosting this fragment in any other activity makes this cast throw ClassCastException.
        ms_id = ((ShopInformationActivity) context).getTitles();
    }

    private void getData() {
        Map<String, String > parmas = new HashMap<>();
        parmas.put("ms_id", ms_id);
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.shipnet.example/App/Supplier/link", parmas, new NetworkUtil.RequestCallBack<FiveShopInForFragBean>() {
            @Override
            public void onResponse(FiveShopInForFragBean bean) {
                nameTv.setText("店铺名称:  " + bean.getData().getMs_name());
                emalTv.setText("邮        箱:  " + bean.getData().getMs_email());
                // The two address parts are joined with no separator between them.
                addressTv.setText(bean.getData().getMs_address1() + "" + bean.getData().getMs_address2());
                // Replacing the adapter's list is what fills the ListView; the empty error
                // callback leaves every view as it was.
                adapter.setList(bean.getData().getMs_link());
            }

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
        return R.layout.frag_shopinforfive;
    }
}
