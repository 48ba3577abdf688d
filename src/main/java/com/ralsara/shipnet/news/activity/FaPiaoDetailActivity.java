/*
 * Shows one invoice header's six fields, its star state and its list of allowed viewers, and lets
 * the invoice's owner edit them. getData posts the invoice id from the intent extra "id" and the
 * stored "mid", then fills both the read-only TextViews and the EditTexts with the same values, so
 * edit mode only has to swap visibility. The viewer list lives in the adapter: the fetch seeds it,
 * onActivityResult replaces it with the people picker's result, and setFaPiao joins its m_id
 * values into the "ids" parameter. A successful save and a star request both broadcast the
 * "fapiao" action, and a successful save also closes the screen.
 */
package com.ralsara.shipnet.news.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.AddPeopleActivity;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.news.adapter.FaPiaoDetailAdapter;
import com.ralsara.shipnet.news.bean.FaPiaoDetailBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发票抬头信息编辑
 */

public class FaPiaoDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView oneTv, sixTv, fiveTv, fourTv, threeTv, twoTv;
    private TextView titleTv, rightTv, sureTv, sevenTv;//sevenTv:可查看人
    private EditText oneEt, twoEt, threeEt, fourEt, fiveEt, sixEt;
    private ListView listView;
    private ImageView addIv, starIv, backIv;//backIv：返回按钮
    private LinearLayout oneLl;//oneLl：当前用户隐藏掉编辑查看
    private View oneV;
    private FaPiaoDetailAdapter adapter;
    private String phone = "";//传递过来的手机号并转化成string后的phone列表
    private String name = "";//传递过来的姓名并转化成string后的name列表
    /**
     * Replaced by getData's response; setFaPiao takes the invoice id i_id from here, so a save
     * depends on the fetch having completed.
     */
    private FaPiaoDetailBean.DataBean bean = new FaPiaoDetailBean.DataBean();
    /**
     * phoneL and nameL are parallel: entry i of each describes the same person, and
     * onActivityResult pairs them by index.
     */
    private List<String> phoneL = new ArrayList<>();//传递过来的手机号并转化成string转化成List列表
    private List<String> nameL = new ArrayList<>();//传递过来的姓名并转化成string转化成List列表

    @Override
    protected int setLayout() {
        return R.layout.activity_fapiaodetail;
    }

    @Override
    protected void initView() {
        oneTv = findViewById(R.id.tv_one);
        twoTv = findViewById(R.id.tv_two);
        threeTv = findViewById(R.id.tv_three);
        fourTv = findViewById(R.id.tv_four);
        fiveTv = findViewById(R.id.tv_five);
        sixTv = findViewById(R.id.tv_six);
        oneEt = findViewById(R.id.et_one);
        twoEt = findViewById(R.id.et_two);
        threeEt = findViewById(R.id.et_three);
        fourEt = findViewById(R.id.et_four);
        fiveEt = findViewById(R.id.et_five);
        sixEt = findViewById(R.id.et_six);
        sevenTv = findViewById(R.id.tv_seven);
        titleTv = findViewById(R.id.tv_include_title);
        rightTv = findViewById(R.id.tv_include_right);
        listView = findViewById(R.id.lv_fapiaodetail);
        sureTv = findViewById(R.id.tv_sure);
        addIv = findViewById(R.id.iv_seven);
        oneLl = findViewById(R.id.ll_one);
        oneV = findViewById(R.id.view_one);
        backIv = findViewById(R.id.iv_include_back);
        starIv = findViewById(R.id.iv_star);
    }

    @Override
    protected void initData() {
        titleTv.setText("发票抬头信息");//设置标题
        rightTv.setText("编辑");//右上角编辑

        sevenTv.setText("可查看人");//查看人上边的文字

        // getData only starts the request, and its callback calls adapter.setLists, so the adapter
        // created below must exist by the time the response is delivered.
        getData();//获取信息

        adapter = new FaPiaoDetailAdapter(this);
        listView.setAdapter(adapter);
        // Mode 0 is the read-only state; the edit branch of onClick switches the adapter to 1.
        adapter.setI(0);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);//返回按钮
        starIv.setOnClickListener(this);//星标
        rightTv.setOnClickListener(this);//编辑功能
        sureTv.setOnClickListener(this);//确定功能
        addIv.setOnClickListener(this);//添加可查看人功能
    }

    /**
     * 获取数据
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The launching intent must carry the invoice id under "id"; setStar reads the same extra.
        map.put("iid", getIntent().getStringExtra("id"));//当前发票的id
        map.put("mid", SharedPreferenceUtil.getSharedStringData(this, "mid"));//当前用户的id
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Invoice/detail", map, new NetworkUtil.RequestCallBack<FaPiaoDetailBean>() {
            @Override
            public void onResponse(FaPiaoDetailBean bean) {
                FaPiaoDetailActivity.this.bean = bean.getData();
                oneTv.setText(bean.getData().getInvoice().getI_args1());
                twoTv.setText(bean.getData().getInvoice().getI_args2());
                threeTv.setText(bean.getData().getInvoice().getI_args3());
                fourTv.setText(bean.getData().getInvoice().getI_args4());
                fiveTv.setText(bean.getData().getInvoice().getI_args5());
                sixTv.setText(bean.getData().getInvoice().getI_args6());

                oneEt.setText(bean.getData().getInvoice().getI_args1());
                twoEt.setText(bean.getData().getInvoice().getI_args2());
                threeEt.setText(bean.getData().getInvoice().getI_args3());
                fourEt.setText(bean.getData().getInvoice().getI_args4());
                fiveEt.setText(bean.getData().getInvoice().getI_args5());
                sixEt.setText(bean.getData().getInvoice().getI_args6());
                adapter.setLists(bean.getData().getLook());//可查看人名单

                // I_state is compared as a string, and any value other than "0" or "1" leaves the
                // star image as the layout set it.
                if (bean.getData().getInvoice().getI_state().equals("0")) {//0为未收藏
                    starIv.setImageResource(R.mipmap.nostar);
                } else if (bean.getData().getInvoice().getI_state().equals("1")) {//1为已收藏
                    starIv.setImageResource(R.mipmap.star);
                }
                // Only when the invoice's member id equals the stored "mid" is the edit button
                // shown; otherwise the viewer section, its divider and the list are hidden too, so
                // others see the six fields only.
                if (bean.getData().getInvoice().getI_member_id().equals(SharedPreferenceUtil.getSharedStringData(FaPiaoDetailActivity.this, "mid"))) {
                    rightTv.setVisibility(View.VISIBLE);//编辑按钮显示
                } else {//当前发票发布人不是当前用户
                    rightTv.setVisibility(View.GONE);//编辑按钮隐藏
                    //oneLl：当前用户隐藏掉编辑查看
                    oneLl.setVisibility(View.GONE);//整个隐藏掉
                    oneV.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errorMsg, int flag) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //返回
            case R.id.iv_include_back:
                finish();
                break;

            //编辑
            case R.id.tv_include_right:
                // No branch restores view mode afterwards; the screen leaves edit mode only by
                // closing, either through back or after a successful save.
                rightTv.setVisibility(View.GONE);
                sureTv.setVisibility(View.VISIBLE);//添加确认按钮
                addIv.setVisibility(View.VISIBLE);//添加可查看人名字
                starIv.setVisibility(View.GONE);
                sevenTv.setText("设置可查看人(不设置仅自己可见)");

                adapter.setI(1);//展开隐藏内容并编辑

                //点击编辑隐藏掉tv显示出来et编辑
                oneTv.setVisibility(View.GONE);
                // Each EditText already holds the value getData wrote, so the user edits the
                // current text instead of starting empty.
                oneEt.setVisibility(View.VISIBLE);
                twoTv.setVisibility(View.GONE);
                twoEt.setVisibility(View.VISIBLE);
                threeTv.setVisibility(View.GONE);
                threeEt.setVisibility(View.VISIBLE);
                fourTv.setVisibility(View.GONE);
                fourEt.setVisibility(View.VISIBLE);
                fiveTv.setVisibility(View.GONE);
                fiveEt.setVisibility(View.VISIBLE);
                sixTv.setVisibility(View.GONE);
                sixEt.setVisibility(View.VISIBLE);
                break;

            //确认修改
            case R.id.tv_sure:
                // All six fields are required; if any is empty only a notice dialog appears and
                // nothing is sent. TextUtils.isEmpty is false for whitespace, so a field holding
                // only spaces passes this check.
                if (TextUtils.isEmpty(oneEt.getText().toString()) || TextUtils.isEmpty(twoEt.getText().toString()) || TextUtils.isEmpty(threeEt.getText().toString()) ||
                        TextUtils.isEmpty(fourEt.getText().toString()) || TextUtils.isEmpty(fiveEt.getText().toString()) || TextUtils.isEmpty(sixEt.getText().toString())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    final View dialogView = View.inflate(this, R.layout.activity_dialog, null);

                    TextView tvTitle = dialogView.findViewById(R.id.tv_dialog_title);
                    View line = dialogView.findViewById(R.id.view);
                    TextView tvTitles = dialogView.findViewById(R.id.tv_dialog_titles);
                    TextView tvSure = dialogView.findViewById(R.id.tv_sure);
                    TextView tvDelete = dialogView.findViewById(R.id.tv_delete);

                    tvTitle.setText("请补全发票信息");
                    tvTitles.setText("当前有未填写项发票信息\n请补全信息在点击保存，否则请返回");
                    tvDelete.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    tvSure.setTextColor(getResources().getColor(R.color.green));
                    builder.setView(dialogView).create();
                    // show() builds and displays the dialog that the dialog's own confirm text
                    // later dismisses; its delete button and divider are hidden so only that one
                    // choice remains.
                    final AlertDialog dialog = builder.show();
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {//六个值都有，传进去
                    setFaPiao();
                }
                break;

            //设置可查看人
            case R.id.iv_seven:
                Intent intent = new Intent(this, AddPeopleActivity.class);
                // The current viewers' m_id values go out under "list", and request code 1 is the
                // one onActivityResult matches.
                intent.putExtra("id", "4");//可查看人传递
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < adapter.getLists().size(); i++) {
                    list.add(adapter.getLists().get(i).getM_id());
                }
                intent.putStringArrayListExtra("list", list);
                startActivityForResult(intent, 1);
                break;

            //星标
            case R.id.iv_star:
                setStar();
                break;

            default:
                break;
        }
    }

    /**
     * 可查看人圈圈跳转携带数据返回
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1 with result code 1 is handled; result code 1 is not RESULT_OK (-1), so
        // the picker must return exactly 1.
        if (requestCode == 1 && resultCode == 1) {
			/*将字符串转化为List<String>*/
            name = "";
            name = data.getStringExtra("name");
            // Both extras arrive as array-style strings. Example: name `["a","b"]` loses its first
            // and last character to give `"a","b"`, loses its quotes to give `a,b`, then splits
            // into [a, b]. The id extra is parsed the same way.
            name = name.substring(1, name.length() - 1);
            name = name.replace("\"", "");
            nameL = stringToList(name);

            phone = "";
            phone = data.getStringExtra("id");
            phone = phone.substring(1, phone.length() - 1);
            phone = phone.replace("\"", "");
            phoneL = stringToList(phone);

            adapter.setLists(null);
            List<FaPiaoDetailBean.DataBean.LookBean> looks = new ArrayList<>();
            // The loop runs over nameL's size and indexes phoneL with the same i, so both extras
            // must list the same number of people in the same order.
            for (int i = 0; i < nameL.size(); i++) {
                FaPiaoDetailBean.DataBean.LookBean look = new FaPiaoDetailBean.DataBean.LookBean();
                look.setM_id(phoneL.get(i));
                look.setM_truename(nameL.get(i));
                looks.add(look);
            }
            adapter.setLists(looks);
        }
        // Runs for every returned result, including ones the branch above skips, so the list
        // redraws from whatever the adapter holds.
        adapter.notifyDataSetChanged();
    }

    private List<String> stringToList(String strs) {
        // Arrays.asList gives a fixed-size list backed by the split array. For an empty string
        // split returns one empty element, so a picker result of `[]` yields one entry with an
        // empty id and name.
        return Arrays.asList(strs.split(","));
    }

    /**
     * 设置星标
     */
    private void setStar() {
        // Sends the same iid/mid pair as getData. The star image depends on which callback runs:
        // onResponse shows the filled star and onError the empty one, and both broadcast "fapiao".
        Map<String, String> map = new HashMap<>();
        map.put("iid", getIntent().getStringExtra("id"));//当前发票的id
        map.put("mid", SharedPreferenceUtil.getSharedStringData(this, "mid"));//当前用户的id
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Invoice/state", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                sendBroadcast(new Intent("fapiao"));//发广播发出去
                Toast.makeText(FaPiaoDetailActivity.this, "设置星标成功", Toast.LENGTH_SHORT).show();
                starIv.setImageResource(R.mipmap.star);
            }

            @Override
            public void onError(String errorMsg, int flag) {
                sendBroadcast(new Intent("fapiao"));//发广播发出去
                Toast.makeText(FaPiaoDetailActivity.this, "取消星标成功", Toast.LENGTH_SHORT).show();
                starIv.setImageResource(R.mipmap.nostar);
            }
        });
    }

    private void setFaPiao() {
        Map<String, String> map = new HashMap<>();
        map.put("i_id", bean.getInvoice().getI_id());
        map.put("i_args1", oneEt.getText().toString());
        map.put("i_args2", twoEt.getText().toString());
        map.put("i_args3", threeEt.getText().toString());
        map.put("i_args4", fourEt.getText().toString());
        map.put("i_args5", fiveEt.getText().toString());
        map.put("i_args6", sixEt.getText().toString());
        // Joins the viewers' m_id values with commas and no trailing comma, e.g. m_ids 7 and 9
        // give "7,9"; an empty list sends "", which the edit-mode hint describes as visible only
        // to the owner.
        String ids = "";
        if (adapter.getLists().size() > 0) {
            //将可查看人手机号变成字符串传递出去
            for (int i = 0; i < adapter.getLists().size(); i++) {
                if (i == adapter.getLists().size() - 1) {
                    ids += adapter.getLists().get(i).getM_id();
                } else {
                    ids += adapter.getLists().get(i).getM_id() + ",";
                }
            }
        }
        map.put("ids", ids);
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Invoice/updateInvoice", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                // Notifies receivers registered for the "fapiao" action before the screen closes.
                sendBroadcast(new Intent("fapiao"));//发广播发出去
                finish();
            }

            @Override
            public void onError(String errorMsg, int flag) {

            }
        });
    }
}
