/*
 * Shows the money-back records received by the signed-in user, fetched once by posting the stored
 * phone number, and opens the details screen for a tapped row. It reuses the launched list's
 * adapter but calls setI(1) where that fragment calls setI(0). It registers no receivers, so the
 * list reloads only when initData runs again.
 */
package com.ralsara.shipnet.news.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BMoneyBackDetailsActivity;
import com.ralsara.shipnet.adapter.BMoneyBackOneAdapter;
import com.ralsara.shipnet.bean.MoneyLaunchBean;
import com.ralsara.shipnet.fragment.BaseFragment;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class BMoneyBackTwoFragment extends BaseFragment {

    private ListView oneLv;
    private BMoneyBackOneAdapter oneAdapter;

    @Override
    protected void initView() {
        oneLv = (ListView) bindView(R.id.lv_bmoneyback_one);
    }

    @Override
    protected void initData() {
        oneAdapter = new BMoneyBackOneAdapter(getContext());
        // The adapter is attached before the request starts, so the response can fill it in.
        oneLv.setAdapter(oneAdapter);
        getTwoData();
    }

    @Override
    protected void initEvent() {
        oneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), BMoneyBackDetailsActivity.class);
                // Reads the tapped row from the adapter's current list and passes its m_id as the
                // "id" extra.
                intent.putExtra("id", oneAdapter.getList().get(position).getM_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.frag_bmoneybacktwo;
    }



    /**
     * Posts the stored "tel" value as phone. On success it calls setI(1) and then replaces the
     * list; errors are ignored, so the previous list stays.
     */
    private void getTwoData() {

        Map<String, String> param = new HashMap<>();
        param.put("phone", SharedPreferenceUtil.getSharedStringData(getContext(), "tel"));
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.backend.example/App/Money/received",
                param,
                new NetworkUtil.RequestCallBack<MoneyLaunchBean>() {
                    @Override
                    public void onResponse(MoneyLaunchBean response) {
                        oneAdapter.setI(1);
                        oneAdapter.setList(response.getData());
                    }

                    @Override
                    public void onError(String errorMessage, int code) {

                    }
                });
    }
}
