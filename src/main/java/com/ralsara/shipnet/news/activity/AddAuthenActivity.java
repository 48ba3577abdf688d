/*
 * Screen for editing a company's certificate record. It loads the record from the server and shows
 * the company name in an editable field, the certificate rows in one list and the people allowed
 * to view them in another. Certificate rows are saved with one request per row; when the response
 * for the last row arrives, either a blank row is inserted and everything reloads, or the company
 * and viewer ids are saved and the screen closes with an "authen" broadcast. While the screen
 * lives, a receiver for "check" broadcasts triggers reloads, and picking people in
 * AddPeopleActivity replaces the viewer list.
 */
package com.ralsara.shipnet.news.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.AddPeopleActivity;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.news.adapter.AddAuthenAdapter;
import com.ralsara.shipnet.news.adapter.AddFaPiaoAdapter;
import com.ralsara.shipnet.news.bean.AuthenDetailBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAuthenActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private TextView sureTv;
    private EditText oneTv;
    private TextView addTv;
    private TextView addsTv;
    private ListView oneLv;
    /**
     * Viewer list adapter: setLists receives names for display and setList receives the matching
     * member ids.
     */
    private AddFaPiaoAdapter adapter;
    private ListView twoLv;
    private String phone="";
    private String name="";
    /**
     * phoneL and nameL hold the parsed picker result; phoneLs and nameLs hold member ids and
     * names, index-aligned so entry i in both is the same person.
     */
    private List<String> phoneL=new ArrayList<>();
    private List<String> nameL=new ArrayList<>();
    private ArrayList<String> phoneLs=new ArrayList<>();
    private ArrayList<String> nameLs=new ArrayList<>();
    private Check check;
    /**
     * Latest server response; it stays null until the first load succeeds, and the add and save
     * handlers do nothing until then.
     */
    private AuthenDetailBean checkMoBanBean;
    private AddAuthenAdapter addAuthenAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_addauthen;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        sureTv = (TextView) findViewById(R.id.tv_sure);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        addTv =(TextView)findViewById(R.id.tv_add);
        addsTv =(TextView)findViewById(R.id.tv_adds);
        oneTv = (EditText)findViewById(R.id.tv_one);
        oneLv = (ListView)findViewById(R.id.lv_one);
        twoLv = (ListView)findViewById(R.id.lv_two);
    }

    @Override
    protected void initData() {
        titleTv.setText("手动录入");
        adapter=new AddFaPiaoAdapter(this);
        twoLv.setAdapter(adapter);
        addAuthenAdapter=new AddAuthenAdapter(this);
        oneLv.setAdapter(addAuthenAdapter);
        // Type 0 also fills the company field. Later reloads pass 1 so text the user has typed
        // there is not overwritten.
        getData(0);
        //注册广播
        check=new Check();
        IntentFilter filter=new IntentFilter("check");
        // Registered here and unregistered in onDestroy, so reloads from "check" broadcasts only
        // happen while this activity exists.
        registerReceiver(check,filter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        addsTv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    private void getData(int type) {
        Map<String, String> map = new HashMap<>();
        // The stored mid identifies whose record is loaded.
        map.put("mid", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        NetworkUtil.getInstance().postRequest(this, "http://api.example/App/Check/check",map, new NetworkUtil.RequestCallBack<AuthenDetailBean>() {
            @Override
            public void onResponse(AuthenDetailBean bean) {
                checkMoBanBean =bean;
                if (type==0)
                oneTv.setText(bean.getData().getC_company());
                addAuthenAdapter.setList(null);
                addAuthenAdapter.setList(bean.getData().getC_cert());
                ArrayList<String> list=new ArrayList<>();
                list.clear();
                // Ids and names are rebuilt from the server's c_look, replacing any unsaved picker
                // selection.
                phoneLs.clear();
                nameLs.clear();
                for (int i = 0; i < bean.getData().getC_look().size(); i++) {
                    list.add(bean.getData().getC_look().get(i).getM_truename());
                    phoneLs.add(bean.getData().getC_look().get(i).getM_id());
                    nameLs.add(bean.getData().getC_look().get(i).getM_truename());
                }
                adapter.setLists(list);
                adapter.setList(phoneLs);
            }

            @Override
            public void onError(String msg, int code) {
                // On failure only a toast appears; the lists keep their previous contents.
                Toast.makeText(AddAuthenActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_add:
                //选择管理人员
                Intent intent = new Intent(this, AddPeopleActivity.class);
                intent.putExtra("id", "4");
                // The current viewer ids go to the picker as the "list" extra; its answer arrives
                // in onActivityResult under request code 1.
                ArrayList<String > list=new ArrayList();
                for (int i = 0; i < phoneLs.size(); i++) {
                    list.add(phoneLs.get(i));
                }
                intent.putStringArrayListExtra("list",list);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_adds:
                //增加证书
                if (checkMoBanBean == null) {
                    break;// nothing has loaded to add to
                }
                // If rows exist, the last row must have a name before another blank row is added;
                // with no rows, a blank row is inserted straight away.
                if (addAuthenAdapter.getList().size()>0){
                    if (TextUtils.isEmpty(addAuthenAdapter.getList().get(addAuthenAdapter.getList().size()-1).getCd_name())){
                        Toast.makeText(this, "请填写证书名称", Toast.LENGTH_SHORT).show();
                    }else {
                        // Every row is saved with its own request. addItem runs only from the
                        // success callback of the last row's request; the error callbacks are
                        // empty, so if that last request fails no row is added.
                        for (int i = 0; i <addAuthenAdapter.getList().size() ; i++) {
                            Map<String,String> map=new HashMap<>();
                            map.put("cd_id",addAuthenAdapter.getList().get(i).getCd_id());
                            map.put("cd_name",addAuthenAdapter.getList().get(i).getCd_name());
                            int finalI = i;
                            NetworkUtil.getInstance().postRequest(this, "http://api.example/App/Check/updateDetail",map, new NetworkUtil.RequestCallBack<BaseBean>() {
                                @Override
                                public void onResponse(BaseBean bean) {
                                    // The index is compared with the list size at response time,
                                    // not at send time.
                                    if (finalI == addAuthenAdapter.getList().size()-1){
                                        addItem();
                                    }
                                }

                                @Override
                                public void onError(String msg, int code) {

                                }
                            });
                        }
                    }
                }else {
                    addItem();
                }
                break;
            case R.id.tv_sure:
                //保存
                if (checkMoBanBean == null) {
                    break;// nothing has loaded to save
                }
                if (addAuthenAdapter.getList().size()>0){
                    // Only the company field and the last row's name are checked; if either is
                    // blank, a dialog asks the user to complete the form and nothing is sent.
                    if (TextUtils.isEmpty(oneTv.getText().toString())||TextUtils.isEmpty(addAuthenAdapter.getList().get(addAuthenAdapter.getList().size()-1).getCd_name())){
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        View view = View.inflate(this, R.layout.activity_dialog, null);
                        TextView title=(TextView)view.findViewById(R.id.tv_dialog_title);
                        View line=(View)view.findViewById(R.id.view);
                        TextView titles=(TextView)view.findViewById(R.id.tv_dialog_titles);
                        TextView sure=(TextView)view.findViewById(R.id.tv_sure);
                        TextView delete=(TextView)view.findViewById(R.id.tv_delete);
                        title.setText("请补全信息");
                        titles.setText("当前有未填写项公司名称或证书为空\n请补全信息在点击保存，否则请返回");
                        // The second button and its divider are hidden, leaving one button that
                        // just closes the dialog.
                        delete.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                        sure.setTextColor(getResources().getColor(R.color.green));
                        dialog.setView(view).create();
                        AlertDialog alertDialog = dialog.show();
                        sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                    }else {
                        // Same per-row save as above, but the last row's success leads to
                        // setAuthen, which saves the whole record.
                        for (int i = 0; i <addAuthenAdapter.getList().size() ; i++) {
                            Map<String,String> map=new HashMap<>();
                            map.put("cd_id",addAuthenAdapter.getList().get(i).getCd_id());
                            map.put("cd_name",addAuthenAdapter.getList().get(i).getCd_name());
                            int finalI = i;
                            NetworkUtil.getInstance().postRequest(this, "http://api.example/App/Check/updateDetail",map, new NetworkUtil.RequestCallBack<BaseBean>() {
                                @Override
                                public void onResponse(BaseBean bean) {
                                    if (finalI == addAuthenAdapter.getList().size()-1){
                                        setAuthen();
                                    }
                                }

                                @Override
                                public void onError(String msg, int code) {

                                }
                            });
                        }
                    }
                }else {
                    // Saving requires at least one certificate row.
                    Toast.makeText(this, "请添加证书", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras arrive as bracketed, quoted, comma-separated text. For example, ["a","b"]
        // loses its first and last characters to become "a","b", has its quotes removed to become
        // a,b, and is split into [a, b].
        if (requestCode == 1 && resultCode == 1) {
            name="";
            name = data.getStringExtra("name");
            name=name.substring(1,name.length()-1);
            nameL = stringToList(name=name.replace("\"",""));
            phone="";
            phone=data.getStringExtra("id");
            phone=phone.substring(1,phone.length()-1);
            phoneL =stringToList(phone=phone.replace("\"",""));
            nameLs.clear();
            phoneLs.clear();
            // Ids are read with the same index as names, so both extras must carry the same number
            // of entries.
            for (int i = 0; i < nameL.size(); i++) {
                nameLs.add(nameL.get(i));
                phoneLs.add(phoneL.get(i));
            }
        }
        // This runs for every result, including a cancelled pick, and then simply redisplays the
        // current lists.
        adapter.setLists(nameLs);//显示姓名
        adapter.setList(phoneLs);//保存id
    }

    /**
     * A string with no commas yields one element, so an empty string gives a single empty entry.
     * Arrays.asList returns a fixed-size list backed by the array.
     */
    private List<String> stringToList(String strs) {
        String str[] = strs.split(",");
        return Arrays.asList(str);
    }
    class Check extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with type 1, which keeps the company name the user typed.
            getData(1);
        }
    }

    /**
     * Sends the record id, the company text and the viewer ids joined by commas; for example, ids
     * x, y and z become "x,y,z". With no viewers, "all" is sent instead.
     */
    private void setAuthen(){
        Map<String,String> map=new HashMap<>();
        map.put("c_id",checkMoBanBean.getData().getC_id());
        map.put("c_company",oneTv.getText().toString());
        String ids="";
        // The nameLs check gates the loop, but the ids themselves are read from the viewer
        // adapter's list.
        if (nameLs.size()>0){
            for (int i = 0; i < adapter.getList().size(); i++) {
                if (i == adapter.getList().size()-1) {
                    ids=ids+adapter.getList().get(i);
                }else {
                    ids=ids+adapter.getList().get(i)+",";
                }
            }
        }
        if (ids.equals("")){
            map.put("ids","all");
        }else {
            map.put("ids",ids);
        }
        NetworkUtil.getInstance().postRequest(this, "http://api.example/App/Check/updateCheck",map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                // Other screens are told through the "authen" broadcast, and the screen closes
                // only on success.
                sendBroadcast(new Intent("authen"));
                finish();
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    /**
     * Inserts a row with an empty name under this record, then reloads with type 1 so the new row
     * appears without overwriting the typed company name.
     */
    private void addItem(){
        Map<String,String> map=new HashMap<>();
        map.put("c_id",checkMoBanBean.getData().getC_id());
        map.put("cd_name","");
        NetworkUtil.getInstance().postRequest(this, "http://api.example/App/Check/insertDetail",map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                getData(1);
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData.
        unregisterReceiver(check);
    }
}
