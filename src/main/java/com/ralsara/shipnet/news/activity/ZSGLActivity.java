/*
 * Shows one certificate record's detail and lets the user mark each of three review items as
 * passed or enter a reason, then posts the result. initData calls getData, which attaches the file
 * list and photo grid adapters and posts the "id" intent extra as cd_id to the detail endpoint;
 * the response fills the name, both adapters and the three items. Each item's state is a boolean
 * (one, two, three) shown by an icon, a label colour and an edit field. onClick toggles these, and
 * the submit button reads them to build the three values that setData posts before closing the
 * screen.
 */
package com.ralsara.shipnet.news.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.news.adapter.PhotoZsAdapter;
import com.ralsara.shipnet.news.adapter.SeePDFAdapter;
import com.ralsara.shipnet.news.bean.ZSAddBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class ZSGLActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameTv;
    private GridView gridView;
    private ListView listView;
    private TextView oneTv;
    private TextView twoTv;
    private TextView threeTv;
    private TextView sureTv;
    private EditText oneEt;
    private EditText twoEt;
    private EditText threeEt;
    private ImageView oneIv;
    private ImageView twoIv;
    private ImageView threeIv;
    /**
     * True means the item is marked passed. getData sets it from the response, an icon tap flips
     * it, and submit reads it to choose between the fixed pass string and the edit field text.
     */
    private boolean one = false;
    private boolean two = false;
    private boolean three = false;
    /**
     * Shows cd_file from the detail response; created in getData rather than initView, together
     * with oneAdapter.
     */
    private SeePDFAdapter adapter;
    /**
     * Shows cd_pic from the detail response in the photo grid.
     */
    private PhotoZsAdapter oneAdapter;
    private ImageView backIv;
    private TextView titleTv;

    @Override
    protected int setLayout() {
        // Layout whose view ids initView looks up; every id used there must exist in it.
        return R.layout.activity_zsgl;
    }

    @Override
    protected void initView() {
        nameTv = findViewById(R.id.tv_name);
        sureTv = findViewById(R.id.tv_sure);
        backIv = findViewById(R.id.iv_include_back);
        titleTv = findViewById(R.id.tv_include_title);
        oneIv = findViewById(R.id.iv_one);
        twoIv = findViewById(R.id.iv_two);
        threeIv = findViewById(R.id.iv_three);
        oneTv = findViewById(R.id.tv_one);
        twoTv = findViewById(R.id.tv_two);
        threeTv = findViewById(R.id.tv_three);
        oneEt = findViewById(R.id.et_one);
        twoEt = findViewById(R.id.et_two);
        threeEt = findViewById(R.id.et_three);
        listView = findViewById(R.id.lv_pdf);
        gridView = findViewById(R.id.gv_photo);
    }

    @Override
    protected void initData() {
        // getData attaches both adapters before the request goes out, so the response callback
        // always has adapters to fill.
        getData();
        titleTv.setText("认证监测");
    }

    @Override
    protected void initOnclick() {
        oneIv.setOnClickListener(this);
        twoIv.setOnClickListener(this);
        threeIv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    /**
     * Loads the record named by the "id" extra and sets the three review items from cd_args1,
     * cd_args2 and cd_args3.
     */
    private void getData() {
        adapter = new SeePDFAdapter(this);
        listView.setAdapter(adapter);
        oneAdapter = new PhotoZsAdapter(this);
        gridView.setAdapter(oneAdapter);
        Map<String, String> map = new HashMap<>();
        // The "id" extra identifies the record; setData sends the same value again, so both
        // requests address one record.
        map.put("cd_id", getIntent().getStringExtra("id"));
        NetworkUtil.getInstance().postRequest(this, "http://app.appserver.example/App/Check/showDetail", map, new NetworkUtil.RequestCallBack<ZSAddBean>() {
            @Override
            public void onResponse(ZSAddBean response) {
                nameTv.setText(response.getData().getCd_name());
                // Only an exact match of 审核通过 counts as passed. Any other value is treated as a
                // failure reason and copied into the field, so it can be edited and sent back.
                if (response.getData().getCd_args1().equals("审核通过")) {//审核通过
                    // Passed state: fpxz icon, green label and hidden field. INVISIBLE keeps the
                    // field's space, so the layout does not shift when it toggles.
                    oneIv.setImageResource(R.mipmap.fpxz);
                    oneTv.setTextColor(getResources().getColor(R.color.green));
                    oneEt.setVisibility(View.INVISIBLE);
                    one = true;
                } else {
                    // Failed state: fpwx icon, black label, and the field shown with the server's
                    // text already in it.
                    oneIv.setImageResource(R.mipmap.fpwx);
                    oneTv.setTextColor(getResources().getColor(R.color.black));
                    oneEt.setVisibility(View.VISIBLE);
                    oneEt.setText(response.getData().getCd_args1());
                    one = false;
                }
                // Same pass rule for the second item, using cd_args2.
                if (response.getData().getCd_args2().equals("审核通过")) {//审核通过
                    twoIv.setImageResource(R.mipmap.fpxz);
                    twoTv.setTextColor(getResources().getColor(R.color.green));
                    twoEt.setVisibility(View.INVISIBLE);
                    two = true;
                } else {
                    twoIv.setImageResource(R.mipmap.fpwx);
                    twoTv.setTextColor(getResources().getColor(R.color.black));
                    twoEt.setVisibility(View.VISIBLE);
                    twoEt.setText(response.getData().getCd_args2());
                    two = false;
                }
                // Same pass rule for the third item, using cd_args3.
                if (response.getData().getCd_args3().equals("审核通过")) {//审核通过
                    threeIv.setImageResource(R.mipmap.fpxz);
                    threeTv.setTextColor(getResources().getColor(R.color.green));
                    threeEt.setVisibility(View.INVISIBLE);
                    three = true;
                } else {
                    threeIv.setImageResource(R.mipmap.fpwx);
                    threeTv.setTextColor(getResources().getColor(R.color.black));
                    threeEt.setVisibility(View.VISIBLE);
                    threeEt.setText(response.getData().getCd_args3());
                    three = false;
                }
                // Each setter replaces its adapter's list, which also refreshes the view.
                oneAdapter.setLists(response.getData().getCd_pic());
                adapter.setList(response.getData().getCd_file());
            }

            // A failed load changes nothing on screen; the items keep their unset defaults and the
            // flags stay false.
            @Override
            public void onError(String des, int code) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves back, the three item icons and submit; the ids must match those
        // wired in initOnclick.
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.iv_one:
                // Toggling to passed hides the field without clearing it, so toggling back shows
                // whatever text it held before.
                if (!one) {
                    oneIv.setImageResource(R.mipmap.fpxz);
                    oneTv.setTextColor(getResources().getColor(R.color.green));
                    oneEt.setVisibility(View.INVISIBLE);
                    one = true;
                } else {
                    oneIv.setImageResource(R.mipmap.fpwx);
                    oneTv.setTextColor(getResources().getColor(R.color.black));
                    oneEt.setVisibility(View.VISIBLE);
                    one = false;
                }
                break;
            case R.id.iv_two:
                // Same toggle for the second item.
                if (!two) {
                    twoIv.setImageResource(R.mipmap.fpxz);
                    twoTv.setTextColor(getResources().getColor(R.color.green));
                    twoEt.setVisibility(View.INVISIBLE);
                    two = true;
                } else {
                    twoIv.setImageResource(R.mipmap.fpwx);
                    twoTv.setTextColor(getResources().getColor(R.color.black));
                    twoEt.setVisibility(View.VISIBLE);
                    two = false;
                }
                break;
            case R.id.iv_three:
                // Same toggle for the third item.
                if (!three) {
                    threeIv.setImageResource(R.mipmap.fpxz);
                    threeTv.setTextColor(getResources().getColor(R.color.green));
                    threeEt.setVisibility(View.INVISIBLE);
                    three = true;
                } else {
                    threeIv.setImageResource(R.mipmap.fpwx);
                    threeTv.setTextColor(getResources().getColor(R.color.black));
                    threeEt.setVisibility(View.VISIBLE);
                    three = false;
                }
                break;
            // Each item must be either passed or have a non-empty reason. The first item that
            // fails shows its toast and breaks out of the switch, so nothing is sent and later
            // items are not checked. Example: one true, two false with "x", three true posts
            // ("审核通过", "x", "审核通过").
            case R.id.tv_sure://提交
                String s1, s2, s3;
                // Only an unpassed item needs text; a passed item's hidden field is ignored even
                // if it still holds old text.
                if (one == false && TextUtils.isEmpty(oneEt.getText().toString())) {
                    Toast.makeText(this, "请填写官网查询审核", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    if (one == true) {
                        s1 = "审核通过";
                    } else {
                        s1 = oneEt.getText().toString();
                    }
                }
                if (two == false && TextUtils.isEmpty(twoEt.getText().toString())) {
                    Toast.makeText(this, "请填写时效监测审核", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    if (two == true) {
                        s2 = "审核通过";
                    } else {
                        s2 = twoEt.getText().toString();
                    }
                }
                if (three == false && TextUtils.isEmpty(threeEt.getText().toString())) {
                    Toast.makeText(this, "请填写内容监测审核", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    if (three == true) {
                        s3 = "审核通过";
                    } else {
                        s3 = threeEt.getText().toString();
                    }
                }
                setData(s1, s2, s3);
                break;
        }
    }

    /**
     * Posts the record id and the three chosen values to the examine endpoint.
     */
    private void setData(String s1, String s2, String s3) {
        Map<String, String> map = new HashMap<>();
        map.put("cd_id", getIntent().getStringExtra("id"));
        map.put("cd_args1", s1);
        map.put("cd_args2", s2);
        map.put("cd_args3", s3);
        NetworkUtil.getInstance().postRequest(this, "http://app.appserver.example/App/Check/examine", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // On success the toast is shown, then finish closes the screen; the error callback
                // does nothing, so the user stays here with the form as it was.
                Toast.makeText(ZSGLActivity.this, "审核成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String des, int code) {

            }
        });
    }
}
