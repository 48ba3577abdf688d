/*
 * Searches the logged-in member's book entries by keyword and lists the results. A search starts
 * from the Enter key in the search field or from the search text view. The request posts the
 * member id from the "mid" preference together with the keyword, and the returned book list goes
 * to SearchTelFragAdapter. Tapping a result opens TelDetailsActivity with that entry's mb_id.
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
import com.ralsara.shipnet.adapter.SearchTelFragAdapter;
import com.ralsara.shipnet.bean.TelListBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchTelActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEt;
    private TextView searchTv;
    private ImageView backIv;
    private ListView listView;
    private SearchTelFragAdapter adapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_searchtel;
    }

    @Override
    protected void initView() {

        searchEt = (EditText) findViewById(R.id.et_search);
        searchTv = (TextView) findViewById(R.id.tv_search_back);
        listView = (ListView) findViewById(R.id.lv_search);
        backIv = (ImageView) findViewById(R.id.iv_search_back);
    }

    @Override
    protected void initData() {

        adapter = new SearchTelFragAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initOnclick() {

        searchTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        // Handles Enter in the search field as a search shortcut.
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // onKey fires for both key down and key up. Only the Enter down event searches and
                // returns true to consume it; every other event returns false, so normal typing
                // still reaches the field.
                if(KeyEvent.KEYCODE_ENTER == i){
                    if(keyEvent.getAction()== KeyEvent.ACTION_DOWN){
                        // Only this Enter path rejects an empty keyword; the search text view
                        // calls getSearch directly.
                        if (!TextUtils.isEmpty(searchEt.getText().toString())) {
                            //内容不为空
                            getSearch();
                        }else {
                            Toast.makeText(SearchTelActivity.this,"关键字不能为空",Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchTelActivity.this,TelDetailsActivity.class);
                // The position indexes adapter.getLists(), the list the adapter displays, so the
                // id belongs to the tapped row.
                intent.putExtra("id",adapter.getLists().get(position).getMb_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_search_back:
                getSearch();
                break;
            case R.id.iv_search_back:
                finish();
                break;
        }
    }

    private void getSearch(){
        Map<String, String> params = new HashMap<>();
        params.put("mb_member_id", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        params.put("keyword", searchEt.getText().toString());
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/MemberBook/index", params, new NetworkUtil.RequestCallBack<TelListBean>() {
            @Override
            public void onResponse(TelListBean resp) {
                // Each successful search hands its own book list to the adapter. A failed request
                // leaves the previous results on screen.
                adapter.setLists(resp.getData().getBook());
            }

            @Override
            public void onError(String err, int statu) {

            }
        });
    }
}
