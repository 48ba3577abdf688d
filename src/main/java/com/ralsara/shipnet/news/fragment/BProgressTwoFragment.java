/*
 * Shows the progress projects received by the signed-in user, fetched once by posting the stored
 * phone number. Tapping a row opens BProgressDetailsActivity with types "1" where the launched
 * list sends "0". No receivers are registered, so the list changes only when initData runs again.
 */
package com.ralsara.shipnet.news.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BProgressDetailsActivity;
import com.ralsara.shipnet.adapter.BProgressOneAdapter;
import com.ralsara.shipnet.bean.BProgressBean;
import com.ralsara.shipnet.fragment.BaseFragment;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class BProgressTwoFragment extends BaseFragment {

    private ListView oneLv;
    private BProgressOneAdapter oneAdapter;

    @Override
    protected void initView() {
        oneLv = (ListView) bindView(R.id.lv_bprogress_one);
    }

    @Override
    protected void initData() {
        oneAdapter = new BProgressOneAdapter(getContext());
        // The adapter is set before the request, so a later response fills it.
        oneLv.setAdapter(oneAdapter);
        getDatas();
    }

    @Override
    protected void initEvent() {
        oneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), BProgressDetailsActivity.class);
                // Passes the tapped row's s_id and s_name from the adapter's current list,
                // together with types "1".
                intent.putExtra("id", oneAdapter.getList().get(position).getS_id());
                intent.putExtra("name", oneAdapter.getList().get(position).getS_name());
                intent.putExtra("types", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.frag_bprogresstwo;
    }

    /**
     * Posts the stored "tel" as phone and replaces the adapter's list on success; errors are
     * ignored, leaving the list as it was.
     */
    private void getDatas() {

        Map<String, String> param = new HashMap<>();
        param.put("phone", SharedPreferenceUtil.getSharedStringData(getContext(), "tel"));
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.backend.example/App/Speed/received",
                param,
                new NetworkUtil.RequestCallBack<BProgressBean>() {
                    @Override
                    public void onResponse(BProgressBean response) {
                        oneAdapter.setList(response.getData());
                    }

                    @Override
                    public void onError(String errorMessage, int code) {

                    }
                });
    }
}
