/*
 * Runs a supplier search screen. Before any query, a panel shows up to six hot search terms
 * fetched from the server and up to six recent searches read from shared preferences. A query
 * typed and submitted with Enter or the search label, or a tapped tag, is posted to the result
 * endpoint, and the returned suppliers fill the list while the panel is hidden. Typed queries are
 * also stored in a comma-joined history string, newest first and capped at eight entries, which
 * rush reads when initData runs. Tapping a result opens the shop screen with that supplier's id.
 */
package com.ralsara.shipnet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.MoreSupplierAdapter;
import com.ralsara.shipnet.bean.HotSearchBean;
import com.ralsara.shipnet.bean.MoreSupplierBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:供应商搜索界面
 */

public class SuppliersSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Container for the hot and recent tag panel; getData hides it once results arrive, and
     * nothing here shows it again.
     */
    private LinearLayout allLl;
    private ListView listView;
    private TextView searhTv ;
    private ImageView backIv;
    private EditText searchEt;
    /**
     * The "one"/"two" rows and labels hold hot terms; the "ones"/"twos" rows and labels hold
     * recent searches, three labels per row.
     */
    private LinearLayout oneLl,twoLl,onesLl,twosLl;
    private TextView oneTv,twoTv,threeTv,fourTv,fiveTv,sixTv,onesTv,twosTv,threesTv,foursTv,fivesTv,sixsTv;
    private MoreSupplierAdapter adapter;
    /**
     * Preference file and key under which the history is kept as one comma-separated string with a
     * trailing comma, e.g. "b,a,".
     */
    private static final String PREFERENCE_NAME = "superservice_ly";
    private static final String SEARCH_HISTORY = "linya_history";

    @Override
    protected int setLayout() {
        return R.layout.activity_supplierssearch;
    }

    @Override
    protected void initView() {

        allLl = (LinearLayout) findViewById(R.id.ll_search);
        listView = (ListView) findViewById(R.id.lv_search);
        searhTv = (TextView) findViewById(R.id.tv_search_back);
        backIv = (ImageView) findViewById(R.id.iv_search_back);
        searchEt = (EditText) findViewById(R.id.et_search);
        oneLl = (LinearLayout) findViewById(R.id.ll_search_one);
        twoLl = (LinearLayout) findViewById(R.id.ll_search_two);
        oneTv = (TextView) findViewById(R.id.tv_search_one);
        twoTv = (TextView) findViewById(R.id.tv_search_two);
        threeTv = (TextView) findViewById(R.id.tv_search_three);
        fourTv = (TextView) findViewById(R.id.tv_search_four);
        fiveTv = (TextView) findViewById(R.id.tv_search_five);
        sixTv = (TextView) findViewById(R.id.tv_search_six);
        onesLl = (LinearLayout) findViewById(R.id.ll_search_ones);
        twosLl = (LinearLayout) findViewById(R.id.ll_search_twos);
        onesTv = (TextView) findViewById(R.id.tv_search_ones);
        twosTv = (TextView) findViewById(R.id.tv_search_twos);
        threesTv = (TextView) findViewById(R.id.tv_search_threes);
        foursTv = (TextView) findViewById(R.id.tv_search_fours);
        fivesTv = (TextView) findViewById(R.id.tv_search_fives);
        sixsTv = (TextView) findViewById(R.id.tv_search_sixs);
    }

    @Override
    protected void initData() {
        // getHot only starts an asynchronous request, while rush fills the history tags at once
        // from preferences; the adapter is attached right after, and no results appear until
        // getData answers.
        getHot();
        rush();
        adapter = new MoreSupplierAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initOnclick() {

        // Enter submits the query and saves it to history, the same as the search label in
        // onClick.
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of the press is handled, so one Enter runs one search;
                // returning true consumes it so the field does not act on the key itself.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {//修改回车键功能
                    getData(searchEt.getText().toString());
                    saveSearchHistory(searchEt.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // The row position indexes the adapter's current list, so it matches the results from the
        // most recent getData response.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SuppliersSearchActivity.this,ShopInformationActivity.class);
                // The shop screen receives the supplier's ms_id under the extra "id".
                intent.putExtra("id",adapter.getList().get(position).getMs_id());
                startActivity(intent);
            }
        });

        backIv.setOnClickListener(this);
        searhTv.setOnClickListener(this);
        oneTv.setOnClickListener(this);
        twoTv.setOnClickListener(this);
        threeTv.setOnClickListener(this);
        fourTv.setOnClickListener(this);
        fiveTv.setOnClickListener(this);
        sixTv.setOnClickListener(this);
        onesTv.setOnClickListener(this);
        twosTv.setOnClickListener(this);
        threesTv.setOnClickListener(this);
        foursTv.setOnClickListener(this);
        fivesTv.setOnClickListener(this);
        sixsTv.setOnClickListener(this);
    }

    /*
    * 获取热搜
    * */
    private void getHot(){
        // Posts with no parameters; the response's data list supplies the hot term names shown in
        // the tags.
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/Supplier/search", null, new NetworkUtil.RequestCallBack<HotSearchBean>() {
            @Override
            public void onResponse(HotSearchBean bean) {

                // The branches map the count of hot terms onto six labels: GONE hides a row
                // entirely, and INVISIBLE keeps an empty slot so the filled labels stay in their
                // columns. For example, with 2 terms the first two labels get names, the third
                // stays blank but holds its place, and the second row is removed.
                if (bean.getData().size() == 0){
                    oneLl.setVisibility(View.GONE);
                    oneTv.setVisibility(View.GONE);
                    twoTv.setVisibility(View.GONE);
                    threeTv.setVisibility(View.GONE);
                    twoLl.setVisibility(View.GONE);
                    fourTv.setVisibility(View.GONE);
                    fiveTv.setVisibility(View.GONE);
                    sixTv.setVisibility(View.GONE);
                }else if (bean.getData().size() == 1){
                    // With one term, only the first label is filled and the rest of its row keeps
                    // blank slots.
                    oneTv.setText(bean.getData().get(0).getS_name());
                    twoTv.setVisibility(View.INVISIBLE);
                    threeTv.setVisibility(View.INVISIBLE);
                    twoLl.setVisibility(View.GONE);
                    fourTv.setVisibility(View.GONE);
                    fiveTv.setVisibility(View.GONE);
                    sixTv.setVisibility(View.GONE);
                }else if (bean.getData().size() == 2){
                    oneTv.setText(bean.getData().get(0).getS_name());
                    twoTv.setText(bean.getData().get(1).getS_name());
                    threeTv.setVisibility(View.INVISIBLE);
                    twoLl.setVisibility(View.GONE);
                    fourTv.setVisibility(View.GONE);
                    fiveTv.setVisibility(View.GONE);
                    sixTv.setVisibility(View.GONE);
                }else if (bean.getData().size() == 3){
                    oneTv.setText(bean.getData().get(0).getS_name());
                    twoTv.setText(bean.getData().get(1).getS_name());
                    threeTv.setText(bean.getData().get(2).getS_name());
                    twoLl.setVisibility(View.GONE);
                    fourTv.setVisibility(View.GONE);
                    fiveTv.setVisibility(View.GONE);
                    sixTv.setVisibility(View.GONE);
                }else if (bean.getData().size() ==4){
                    // Four terms fill the whole first row and the first label of the second row.
                    oneTv.setText(bean.getData().get(0).getS_name());
                    twoTv.setText(bean.getData().get(1).getS_name());
                    threeTv.setText(bean.getData().get(2).getS_name());
                    fourTv.setText(bean.getData().get(3).getS_name());
                    fiveTv.setVisibility(View.INVISIBLE);
                    sixTv.setVisibility(View.INVISIBLE);
                }else if (bean.getData().size() == 5){
                    oneTv.setText(bean.getData().get(0).getS_name());
                    twoTv.setText(bean.getData().get(1).getS_name());
                    threeTv.setText(bean.getData().get(2).getS_name());
                    fourTv.setText(bean.getData().get(3).getS_name());
                    fiveTv.setText(bean.getData().get(4).getS_name());
                    sixTv.setVisibility(View.INVISIBLE);
                }else if (bean.getData().size() == 6){
                    oneTv.setText(bean.getData().get(0).getS_name());
                    twoTv.setText(bean.getData().get(1).getS_name());
                    threeTv.setText(bean.getData().get(2).getS_name());
                    fourTv.setText(bean.getData().get(3).getS_name());
                    fiveTv.setText(bean.getData().get(4).getS_name());
                    sixTv.setText(bean.getData().get(5).getS_name());
                }else {
                    // More than six terms: only the first six are shown and the rest are ignored.
                    oneTv.setText(bean.getData().get(0).getS_name());
                    twoTv.setText(bean.getData().get(1).getS_name());
                    threeTv.setText(bean.getData().get(2).getS_name());
                    fourTv.setText(bean.getData().get(3).getS_name());
                    fiveTv.setText(bean.getData().get(4).getS_name());
                    sixTv.setText(bean.getData().get(5).getS_name());
                }
            }

            // Errors are ignored, so the tags keep whatever text and visibility the layout gives
            // them.
            @Override
            public void onError(String e, int errorCode) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, and every branch except back runs a search.
        switch (v.getId()){
            case R.id.iv_search_back:
                finish();
                break;
            // Same path as Enter: search with the typed text and record it in history.
            case R.id.tv_search_back:
                getData(searchEt.getText().toString());
                saveSearchHistory(searchEt.getText().toString());
                break;
            // Hot tags search with their shown name but, unlike typed queries, are not added to
            // history.
            case R.id.tv_search_one:
                getData(oneTv.getText().toString());
                break;
            case R.id.tv_search_two:
                getData(twoTv.getText().toString());
                break;
            case R.id.tv_search_three:
                getData(threeTv.getText().toString());
                break;
            case R.id.tv_search_four:
                getData(fourTv.getText().toString());
                break;
            case R.id.tv_search_five:
                getData(fiveTv.getText().toString());
                break;
            case R.id.tv_search_six:
                getData(sixTv.getText().toString());
                break;
            case R.id.tv_search_ones:
            case R.id.tv_search_twos:
            case R.id.tv_search_threes:
            case R.id.tv_search_fours:
            case R.id.tv_search_fives:
            case R.id.tv_search_sixs:
                // A recent search runs again as it was typed.
                getData(((TextView) v).getText().toString());
                break;
            default:
                break;
        }
    }

    /*
    * 根据参数获取列表
    * */
    private void getData(String text){

        // The query is sent as the single form parameter "args"; an empty string is still sent.
        Map<String,String> map = new HashMap<>();
        map.put("args",text);
        NetworkUtil.getInstance().postRequest(this, "http://app.portal.example/App/Supplier/result", map, new NetworkUtil.RequestCallBack<MoreSupplierBean>() {
            @Override
            public void onResponse(MoreSupplierBean bean) {
                // The new results replace the adapter's list, then the tag panel is hidden so the
                // list takes its place.
                adapter.setList(bean.getData());
                allLl.setVisibility(View.GONE);
            }

            @Override
            public void onError(String e, int errorCode) {

            }
        });
    }

    /*
    * 最近搜索
    * */
    private void rush(){
        // Lays out recent searches using the same six-slot scheme as the hot tags, but it also
        // sets the used labels VISIBLE again. getSearchHistory rereads and splits the preference
        // on each call.
        if (getSearchHistory().size() == 0){
            onesLl.setVisibility(View.GONE);
            onesTv.setVisibility(View.GONE);
            twosTv.setVisibility(View.GONE);
            threesTv.setVisibility(View.GONE);
            twosLl.setVisibility(View.GONE);
            foursTv.setVisibility(View.GONE);
            fivesTv.setVisibility(View.GONE);
            sixsTv.setVisibility(View.GONE);
        }else if (getSearchHistory().size() == 1){
            // The row and first label are made visible again in case an earlier empty-history pass
            // removed them.
            onesLl.setVisibility(View.VISIBLE);
            onesTv.setVisibility(View.VISIBLE);
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setVisibility(View.INVISIBLE);
            threesTv.setVisibility(View.INVISIBLE);
            twosLl.setVisibility(View.GONE);
            foursTv.setVisibility(View.GONE);
            fivesTv.setVisibility(View.GONE);
            sixsTv.setVisibility(View.GONE);
        }else if (getSearchHistory().size() == 2){
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setVisibility(View.VISIBLE);
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setVisibility(View.INVISIBLE);
            twosLl.setVisibility(View.GONE);
            foursTv.setVisibility(View.GONE);
            fivesTv.setVisibility(View.GONE);
            sixsTv.setVisibility(View.GONE);
        }else if (getSearchHistory().size() == 3){
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setVisibility(View.VISIBLE);
            threesTv.setText(getSearchHistory().get(2));
            twosLl.setVisibility(View.GONE);
            foursTv.setVisibility(View.GONE);
            fivesTv.setVisibility(View.GONE);
            sixsTv.setVisibility(View.GONE);
        }else if (getSearchHistory().size() ==4){
            // At four entries the second row is shown and its first label filled, with the other
            // two kept as blank slots.
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setText(getSearchHistory().get(2));
            twosLl.setVisibility(View.VISIBLE);
            foursTv.setVisibility(View.VISIBLE);
            foursTv.setText(getSearchHistory().get(3));
            fivesTv.setVisibility(View.INVISIBLE);
            sixsTv.setVisibility(View.INVISIBLE);
        }else if (getSearchHistory().size() == 5){
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setText(getSearchHistory().get(2));
            foursTv.setText(getSearchHistory().get(3));
            fivesTv.setVisibility(View.VISIBLE);
            fivesTv.setText(getSearchHistory().get(4));
            sixsTv.setVisibility(View.INVISIBLE);
        }else if (getSearchHistory().size() == 6){
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setText(getSearchHistory().get(2));
            foursTv.setText(getSearchHistory().get(3));
            fivesTv.setText(getSearchHistory().get(4));
            sixsTv.setVisibility(View.VISIBLE);
            sixsTv.setText(getSearchHistory().get(5));
        }else {
            // History can hold up to eight entries, but only the six newest get a label.
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setText(getSearchHistory().get(2));
            foursTv.setText(getSearchHistory().get(3));
            fivesTv.setText(getSearchHistory().get(4));
            sixsTv.setText(getSearchHistory().get(5));
        }
    }

    /**
     * 保存历史纪录
     * @param record
     */
    public void saveSearchHistory(String record){
        // Empty queries are not stored; the check runs after the preferences are opened.
        SharedPreferences sp = this.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        if(TextUtils.isEmpty(record)){ return; }

        //根据分隔符将字符串分隔成字符串数组
        String[] array = sp.getString(SEARCH_HISTORY,"").split(",");
        // A copy is needed because the list from Arrays.asList cannot grow or shrink. With nothing
        // stored, split returns one empty string, so the list is never empty here. Any record
        // containing a comma will be read back as separate entries.
        List<String> recordList = new ArrayList<String>(Arrays.asList(array));

        SharedPreferences.Editor edit = sp.edit();
        //判断历史纪录是否已经存在，若存在则放到最前
        if(recordList.size() > 0){
            // Only the first equal entry is removed before the record is reinserted at the front.
            // For example, saving "a" over "b,a," gives ["b","a"], then ["b"], then ["a","b"],
            // stored as "a,b,".
            for (int i = 0; i < recordList.size(); i++) {
                String item = recordList.get(i);
                if(record.equals(item)){
                    recordList.remove(i);
                    break;
                }
            }
            //加到开头
            recordList.add(0,record);
            //超过8条则删除最后一条
            if(recordList.size() > 8){
                // The list is at most nine long after the insert, so dropping the last item keeps
                // the eight most recent.
                recordList.remove(recordList.size() - 1);
            }

            // Every entry, the last one included, gets a trailing comma; split drops trailing
            // empty strings when the string is read back.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < recordList.size(); i++) {
                stringBuilder.append(recordList.get(i) + ",");
            }

            //放入sp，存
            edit.putString(SEARCH_HISTORY, stringBuilder.toString());
            // commit writes synchronously, so the history is on disk before the next read.
            edit.commit();
        }else{
            //第一次插入数据
            edit.putString(SEARCH_HISTORY,record + ",");
            edit.commit();
        }
    }

    /**
     * 获取搜索历史纪录
     * @return
     */
    public List<String> getSearchHistory(){
        // Reads the same preference string that saveSearchHistory writes, in stored order, newest
        // first.
        SharedPreferences sp = this.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
        String[] array = sp.getString(SEARCH_HISTORY,"").split(",");
        List<String> recordList = new ArrayList<String>(Arrays.asList(array));

        // An empty or missing preference splits into a single empty string, which is turned into
        // an empty list so callers see a count of zero.
        if(recordList.size() == 1 && recordList.get(0).equals("")){ recordList.clear(); }
        return recordList;
    }

}
