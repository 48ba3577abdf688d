/*
 * Lets the user search list entries by keyword, show the results, and open a tapped result in
 * HomeListDetailsActivity. A keyword comes from the edit box, through the Enter key or the search
 * text view, or from one of six history labels. getData posts the keyword with a cnt value chosen
 * from the launching intent's "nums" extra. It then fills sixAdapter from the reply and hides
 * allLl. Typed keywords are stored in SharedPreferences as one comma-joined string, newest first,
 * by saveSearchHistory. getSearchHistory reads that string back, and rush uses it once at start to
 * fill, show or hide the history labels.
 */
package com.ralsara.shipnet.activity;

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
import com.ralsara.shipnet.adapter.HomeFragAdapter;
import com.ralsara.shipnet.bean.HomeListBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Layout hidden by getData's success handler, so the results take its place once a reply
     * arrives.
     */
    private LinearLayout allLl;
    private ListView listView;
    private TextView searhTv;
    private ImageView backIv;
    private EditText searchEt;
    /**
     * Rows toggled by rush: onesLl is made visible at one history entry and twosLl at four.
     */
    private LinearLayout onesLl;
    private LinearLayout twosLl;
    private TextView onesTv;
    private TextView twosTv;
    private TextView threesTv;
    private TextView foursTv;
    private TextView fivesTv;
    private TextView sixsTv;
    /**
     * Holds the search results; it is created in initData, its contents are replaced on each
     * successful search, and item clicks read its list by position.
     */
    private HomeFragAdapter sixAdapter;
    /**
     * Preference key and file name for the comma-joined history string; saveSearchHistory and
     * getSearchHistory must use the same pair.
     */
    private static final String SEARCH_HISTORY    = "linya_history";
    private static final String PREFERENCE_NAME = "superservice_ly";

    @Override
    protected int setLayout() {
        return R.layout.activity_homesearch;
    }

    @Override
    protected void initView() {
        allLl = (LinearLayout) findViewById(R.id.ll_search);
        listView = (ListView) findViewById(R.id.lv_search);
        searhTv = (TextView) findViewById(R.id.tv_search_back);
        backIv = (ImageView) findViewById(R.id.iv_search_back);
        searchEt = (EditText) findViewById(R.id.et_search);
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
        // Reads the stored history once and fills the history labels; it touches only those views,
        // so it does not need the adapter.
        rush();
        sixAdapter = new HomeFragAdapter(this);
        listView.setAdapter(sixAdapter);
    }

    @Override
    protected void initOnclick() {
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press gives one search;
                // returning true consumes it, while other keys fall through to the EditText.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    getData(searchEt.getText().toString());
                    // The search is sent before the keyword is saved; empty text is still
                    // searched, but saveSearchHistory ignores it.
                    saveSearchHistory(searchEt.getText().toString());
                    return true;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HomeSearchActivity.this, HomeListDetailsActivity.class);
                // The position indexes sixAdapter's current list directly, and the title extra "0"
                // goes along with the entry's n_id.
                intent.putExtra("num", sixAdapter.getList().get(position).getN_id());
                intent.putExtra("title", "0");
                startActivity(intent);
            }
        });
        backIv.setOnClickListener(this);
        onesTv.setOnClickListener(this);
        twosTv.setOnClickListener(this);
        threesTv.setOnClickListener(this);
        foursTv.setOnClickListener(this);
        fivesTv.setOnClickListener(this);
        sixsTv.setOnClickListener(this);
        searhTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // History labels search their own text without saving it again, while the search text view
        // both searches and saves the edit box text, just as Enter does.
        switch (v.getId()) {
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.tv_search_back:
                getData(searchEt.getText().toString());
                saveSearchHistory(searchEt.getText().toString());
                break;
            case R.id.tv_search_fives:
                getData(fivesTv.getText().toString());
                break;
            case R.id.tv_search_fours:
                getData(foursTv.getText().toString());
                break;
            case R.id.tv_search_ones:
                getData(onesTv.getText().toString());
                break;
            case R.id.tv_search_sixs:
                getData(sixsTv.getText().toString());
                break;
            case R.id.tv_search_threes:
                getData(threesTv.getText().toString());
                break;
            case R.id.tv_search_twos:
                getData(twosTv.getText().toString());
                break;
        }
    }

    /**
     * 获取数据
     *
     * @param keyword
     */
    private void getData(String keyword) {
        // The "nums" extra, which defaults to 1 when absent, tags the adapter with a type id and
        // picks cnt: 0 sends cnt 99 plus the stored "mid" member id, 1 and 2 send themselves, and
        // any other value sends no cnt at all. Example: nums 0 and keyword "pump" give args=pump,
        // cnt=99 and memberid set to the stored mid.
        sixAdapter.setTypeId(getIntent().getIntExtra("nums", 1) + "");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("args", keyword);
        if (getIntent().getIntExtra("nums", 1) == 0) {
            hashMap.put("cnt", 99 + "");
            hashMap.put("memberid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        } else if (getIntent().getIntExtra("nums", 1) == 1) {
            hashMap.put("cnt", 1 + "");
        } else if (getIntent().getIntExtra("nums", 1) == 2) {
            hashMap.put("cnt", 2 + "");
        }
        NetworkUtil.getInstance().postRequest(this, "http://app.vendor.example/App/News/search", hashMap,
                new NetworkUtil.RequestCallBack<HomeListBean>() {
                    @Override
                    public void onResponse(HomeListBean homeList) {
                        // A reply replaces the adapter's list and hides allLl; onError is empty,
                        // so a failed search leaves the previous results and allLl as they were.
                        sixAdapter.setList(homeList.getData());
                        allLl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String strError, int errCode) {

                    }
                });
    }

    /**
     * 设置搜索记录
     */
    private void rush() {
        // Shows up to six history entries in fixed label slots, with one branch per count, and
        // getSearchHistory re-reads preferences on every call. Unused labels in a shown row are
        // set INVISIBLE, which keeps their space, while an unused row is set GONE together with
        // its labels. Example: with four entries, onesTv to foursTv show entries 0 to 3, and
        // fivesTv and sixsTv keep their space but show nothing.
        if (getSearchHistory().size() == 0) {
            onesLl.setVisibility(View.GONE);
            onesTv.setVisibility(View.GONE);
            twosTv.setVisibility(View.GONE);
            threesTv.setVisibility(View.GONE);
            twosLl.setVisibility(View.GONE);
            foursTv.setVisibility(View.GONE);
            fivesTv.setVisibility(View.GONE);
            sixsTv.setVisibility(View.GONE);
        } else if (getSearchHistory().size() == 1) {
            onesLl.setVisibility(View.VISIBLE);
            onesTv.setVisibility(View.VISIBLE);
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setVisibility(View.INVISIBLE);
            threesTv.setVisibility(View.INVISIBLE);
            twosLl.setVisibility(View.GONE);
            foursTv.setVisibility(View.GONE);
            fivesTv.setVisibility(View.GONE);
            sixsTv.setVisibility(View.GONE);
        } else if (getSearchHistory().size() == 2) {
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setVisibility(View.VISIBLE);
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setVisibility(View.INVISIBLE);
            twosLl.setVisibility(View.GONE);
            foursTv.setVisibility(View.GONE);
            fivesTv.setVisibility(View.GONE);
            sixsTv.setVisibility(View.GONE);
        } else if (getSearchHistory().size() == 3) {
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setVisibility(View.VISIBLE);
            threesTv.setText(getSearchHistory().get(2));
            twosLl.setVisibility(View.GONE);
            foursTv.setVisibility(View.GONE);
            fivesTv.setVisibility(View.GONE);
            sixsTv.setVisibility(View.GONE);
        } else if (getSearchHistory().size() == 4) {
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setText(getSearchHistory().get(2));
            twosLl.setVisibility(View.VISIBLE);
            foursTv.setVisibility(View.VISIBLE);
            foursTv.setText(getSearchHistory().get(3));
            fivesTv.setVisibility(View.INVISIBLE);
            sixsTv.setVisibility(View.INVISIBLE);
        } else if (getSearchHistory().size() == 5) {
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setText(getSearchHistory().get(2));
            foursTv.setText(getSearchHistory().get(3));
            fivesTv.setVisibility(View.VISIBLE);
            fivesTv.setText(getSearchHistory().get(4));
            sixsTv.setVisibility(View.INVISIBLE);
        } else if (getSearchHistory().size() == 6) {
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setText(getSearchHistory().get(2));
            foursTv.setText(getSearchHistory().get(3));
            fivesTv.setText(getSearchHistory().get(4));
            sixsTv.setVisibility(View.VISIBLE);
            sixsTv.setText(getSearchHistory().get(5));
        } else {
            onesTv.setText(getSearchHistory().get(0));
            twosTv.setText(getSearchHistory().get(1));
            threesTv.setText(getSearchHistory().get(2));
            foursTv.setText(getSearchHistory().get(3));
            fivesTv.setText(getSearchHistory().get(4));
            sixsTv.setText(getSearchHistory().get(5));
        }
    }

    /**
     * 保存搜索记录
     *
     * @param text
     */
    public void saveSearchHistory(String text) {
        // Moves text to the front of the stored history, drops any earlier copy, trims the list to
        // eight entries and writes it back synchronously with commit. Example: stored "a,b,c," and
        // text "b" give [a,c], then [b,a,c], which is saved as "b,a,c,".
        SharedPreferences preferences = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        // Null or empty text is never stored.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String longHistory = preferences.getString(SEARCH_HISTORY, "");
        // An empty store splits into one empty string. After the new text is inserted in front of
        // it, it is written as an extra trailing comma, and String.split drops that trailing empty
        // element again on the next read.
        String[] tmpHistory = longHistory.split(",");
        List<String> historyList = new ArrayList<String>(Arrays.asList(tmpHistory));
        SharedPreferences.Editor editor = preferences.edit();
        if (historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                // Only the first matching copy is removed, which is enough because each save keeps
                // entries unique.
                if (text.equals(historyList.get(i))) {
                    historyList.remove(i);
                    break;
                }
            }
            historyList.add(0, text);
            // One entry is added per call, so removing one tail element keeps the list at eight or
            // fewer.
            if (historyList.size() > 8) {
                historyList.remove(historyList.size() - 1);
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                // Each entry is followed by a comma, so the stored string ends with one; a keyword
                // that itself contains a comma reads back as several entries.
                sb.append(historyList.get(i) + ",");
            }
            editor.putString(SEARCH_HISTORY, sb.toString());
            editor.commit();
        } else {
            editor.putString(SEARCH_HISTORY, text + ",");
            editor.commit();
        }
    }

    /**
     * 获得搜索记录
     *
     * @return
     */
    public List<String> getSearchHistory() {
        // Re-reads preferences on every call and returns a new mutable list, newest first. An
        // absent key gives "", whose single empty element is cleared, so no history means an empty
        // list.
        SharedPreferences preferences = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        String longHistory = preferences.getString(SEARCH_HISTORY, "");
        String[] tmpHistory = longHistory.split(",");
        List<String> historyList = new ArrayList<String>(Arrays.asList(tmpHistory));
        if (historyList.size() == 1 && historyList.get(0).equals("")) {
            historyList.clear();
        }
        return historyList;
    }
}
