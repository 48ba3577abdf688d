/*
 * Runs a keyword search whose target depends on the string extra state: 2 searches project orders,
 * 6 and 7 search money records launched or received, 8 and 9 search speed records launched or
 * received. The Enter key or the search text view calls the matching getSearch method. That method
 * first attaches its mode's adapter to the single ListView, then posts the keyword with a stored
 * member id or phone number. Tapping a result reads the same mode's adapter to build the detail
 * Intent, so the list shown and the list read on click match. Any other state value runs no
 * search.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.BMoneyBackOneAdapter;
import com.ralsara.shipnet.adapter.BProgressOneAdapter;
import com.ralsara.shipnet.adapter.ProjectOrdersAdapter;
import com.ralsara.shipnet.bean.BProgressBean;
import com.ralsara.shipnet.bean.MoneyLaunchBean;
import com.ralsara.shipnet.bean.ProjectOrdersBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class OrderSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchEt;
    private TextView searchTv;
    private ListView listView;
    private ImageView backIv;
    private ProjectOrdersAdapter twoAdapter;
    /**
     * Two instances of one adapter type keep states 6 and 7 in separate lists; eightAdapter and
     * nineAdapter do the same for states 8 and 9.
     */
    private BMoneyBackOneAdapter sixAdapter,sevenAdapter;
    private BProgressOneAdapter eightAdapter,nineAdapter;
    @Override
    protected int setLayout() {
        return R.layout.activity_ordersearch;
    }

    @Override
    protected void initView() {
        searchEt= (EditText) findViewById(R.id.et_search);
        searchTv= (TextView) findViewById(R.id.tv_search_back);
        listView= (ListView) findViewById(R.id.lv_search);
        backIv= (ImageView) findViewById(R.id.iv_search_back);
    }

    @Override
    protected void initData() {
        // All five adapters are created here but none is attached; each getSearch method attaches
        // its own each time it runs.
        twoAdapter=new ProjectOrdersAdapter(this);
        sixAdapter=new BMoneyBackOneAdapter(this);
        sevenAdapter=new BMoneyBackOneAdapter(this);
        eightAdapter=new BProgressOneAdapter(this);
        nineAdapter=new BProgressOneAdapter(this);
        // Every dispatch in this class calls equals on this extra, so the screen must be started
        // with a non-null state; only state 6 changes the hint, asking for a company name.
        if (getIntent().getStringExtra("state").equals("6"))
        {
            searchEt.setHint("请输入公司名");
        }
    }

    @Override
    protected void initOnclick() {
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down half of Enter triggers a search, so one press searches once;
                // returning true consumes that event, while other keys return false and reach the
                // EditText.
                if (KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // An empty keyword shows a toast instead of sending a request.
                    if (!TextUtils.isEmpty(searchEt.getText().toString()))
                    {
                        if (getIntent().getStringExtra("state").equals("2"))
                        {
                            getSearch2();
                        }
                        else if (getIntent().getStringExtra("state").equals("6")){
                            getSearch6();
                        }
                        else if (getIntent().getStringExtra("state").equals("7")){
                            getSearch7();
                        }
                        else if (getIntent().getStringExtra("state").equals("8")){
                            getSearch8();
                        }
                        else if (getIntent().getStringExtra("state").equals("9")){
                            getSearch9();
                        }
                    }
                    else
                    {
                        Toast.makeText(OrderSearchActivity.this, "关键字不能为空", Toast.LENGTH_SHORT).show();
                    }
                        return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // There is no branch for state 2, so tapping a project order result does nothing
                // on this screen.
                if (getIntent().getStringExtra("state").equals("6")){
                    Intent intent=new Intent(OrderSearchActivity.this,BMoneyBackDetailsActivity.class);
                    // Both money modes pass getM_id as the id extra to the same detail activity.
                    intent.putExtra("id",sixAdapter.getList().get(i).getM_id());
                    startActivity(intent);
                }
                else if (getIntent().getStringExtra("state").equals("7")){
                    Intent intent=new Intent(OrderSearchActivity.this,BMoneyBackDetailsActivity.class);
                    intent.putExtra("id",sevenAdapter.getList().get(i).getM_id());
                    startActivity(intent);
                }
                else if (getIntent().getStringExtra("state").equals("8")){
                    Intent intent=new Intent(OrderSearchActivity.this,BProgressDetailsActivity.class);
                    intent.putExtra("id",eightAdapter.getList().get(i).getS_id());
                    intent.putExtra("name",eightAdapter.getList().get(i).getS_name());
                    // The types extra is 0 for state 8 and 1 for state 9; it is the only extra
                    // value that differs between the two branches apart from the adapter read.
                    intent.putExtra("types","0");
                    startActivity(intent);
                }
                else if (getIntent().getStringExtra("state").equals("9")){
                    Intent intent=new Intent(OrderSearchActivity.this,BProgressDetailsActivity.class);
                    intent.putExtra("id",nineAdapter.getList().get(i).getS_id());
                    intent.putExtra("name",nineAdapter.getList().get(i).getS_name());
                    intent.putExtra("types","1");
                    startActivity(intent);
                }
            }
        });
        searchTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_search_back:
                // Same state dispatch as the Enter key handler.
                if (getIntent().getStringExtra("state").equals("2"))
                {
                    getSearch2();
                }
                else if (getIntent().getStringExtra("state").equals("6")){
                    getSearch6();
                }
                else if (getIntent().getStringExtra("state").equals("7")){
                    getSearch7();
                }
                else if (getIntent().getStringExtra("state").equals("8")){
                    getSearch8();
                }
                else if (getIntent().getStringExtra("state").equals("9")){
                    getSearch9();
                }
                break;
            case R.id.iv_search_back:
                finish();
                break;
        }
    }
    //项目订单
    private void getSearch2()
    {
        // The adapter is attached before the request, so the list shows this adapter's current
        // contents (earlier results, if any) until the response replaces them.
        listView.setAdapter(twoAdapter);
        Map<String,String> map=new HashMap<>();
        // Project orders are matched by the stored phone number (key tel), with the keyword sent
        // as po_args1.
        map.put("m_phone", SharedPreferenceUtil.getSharedStringData(this,"tel"));
        map.put("po_args1",searchEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Tracking/orderSearch", map, new NetworkUtil.RequestCallBack<ProjectOrdersBean>() {
            @Override
            public void onResponse(ProjectOrdersBean projectOrdersBean) {
                twoAdapter.setList(projectOrdersBean.getData());
            }

            // Failures are dropped here and in the other searches; the adapter keeps whatever
            // results it already had.
            @Override
            public void onError(String s, int i) {

            }
        });
    }
    //B付款我的发起
    private void getSearch6()
    {
        listView.setAdapter(sixAdapter);
        Map<String,String> map=new HashMap<>();
        // Launched money records are filtered by member id (key mid), while getSearch7 uses the
        // stored phone number (key tel).
        map.put("memberid", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        map.put("keyword",searchEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Money/launch", map, new NetworkUtil.RequestCallBack<MoneyLaunchBean>() {
            @Override
            public void onResponse(MoneyLaunchBean moneyLaunchBean) {
                sixAdapter.setList(moneyLaunchBean.getData());
            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }
    //B付款我收到
    private void getSearch7()
    {
        listView.setAdapter(sevenAdapter);
        Map<String,String> map=new HashMap<>();
        map.put("phone", SharedPreferenceUtil.getSharedStringData(this,"tel"));
        map.put("keyword",searchEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Money/received", map, new NetworkUtil.RequestCallBack<MoneyLaunchBean>() {
            @Override
            public void onResponse(MoneyLaunchBean moneyLaunchBean) {
                sevenAdapter.setList(moneyLaunchBean.getData());
                // setI(1) is called only on the received list, after its data is set; getSearch6
                // never calls it on sixAdapter.
                sevenAdapter.setI(1);
            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }
    //B加速我的发起
    private void getSearch8()
    {
        listView.setAdapter(eightAdapter);
        Map<String,String> map=new HashMap<>();
        // Same split as the money searches: member id for launched records, phone number for
        // received ones.
        map.put("memberid", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        map.put("keyword",searchEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Speed/launch", map, new NetworkUtil.RequestCallBack<BProgressBean>() {
            @Override
            public void onResponse(BProgressBean bProgressBean) {
                eightAdapter.setList(bProgressBean.getData());
            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }
    //B加速我的收到
    private void getSearch9()
    {
        listView.setAdapter(nineAdapter);
        Map<String,String> map=new HashMap<>();
        map.put("phone", SharedPreferenceUtil.getSharedStringData(this,"tel"));
        map.put("keyword",searchEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Speed/received", map, new NetworkUtil.RequestCallBack<BProgressBean>() {
            @Override
            public void onResponse(BProgressBean bProgressBean) {
                nineAdapter.setList(bProgressBean.getData());
            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }
}
