/*
 * Detail screen for one check record, whose id arrives as the "id" extra. getData runs on every
 * onResume, so returning from the edit screen reloads the record. A load fills the company name,
 * both lists and the star icon, and hides the edit controls unless the record's member id equals
 * the stored "mid". Tapping a certificate opens ZSGLActivity when the stored "admin" value is "1",
 * and ZSActivity otherwise. The edit action opens AddAuthenActivity with the id of the last loaded
 * record. Tapping the star posts a request and broadcasts "authen" either way.
 */
package com.ralsara.shipnet.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.news.adapter.AuthenDetailOneAdapter;
import com.ralsara.shipnet.news.adapter.AuthenDetailTwoAdapter;
import com.ralsara.shipnet.news.bean.AuthenDetailBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthenDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView rightTv;
    private TextView titleTv;
    private ImageView backIv;
    private ImageView starIv;
    private ListView oneLv, twoLv;
    private AuthenDetailOneAdapter oneAdapter;
    private AuthenDetailTwoAdapter twoAdapter;
    private TextView oneTv;
    private LinearLayout oneLl;
    private View oneV;
    /**
     * Replaced by each successful load. Until then it is an empty DataBean, so the edit click
     * reads from that empty bean rather than a null.
     */
    private AuthenDetailBean.DataBean bean=new AuthenDetailBean.DataBean();

    protected int setLayout() {
        return R.layout.activity_authendetail;
    }

    protected void initView() {
        oneTv = ((TextView) findViewById(R.id.tv_one));
        titleTv = ((TextView) findViewById(R.id.tv_include_title));
        rightTv = ((TextView) findViewById(R.id.tv_include_right));
        oneLv = ((ListView) findViewById(R.id.lv_one));
        twoLv = ((ListView) findViewById(R.id.lv_two));
        oneLl = ((LinearLayout) findViewById(R.id.ll_one));
        oneV = ((View) findViewById(R.id.view_one));
        backIv=((ImageView) findViewById(R.id.iv_include_back));
        starIv=((ImageView) findViewById(R.id.iv_star));
    }

    protected void initData() {
        titleTv.setText("认证监测信息");
        rightTv.setText("编辑");
        twoAdapter=new AuthenDetailTwoAdapter(this);
        twoLv.setAdapter(twoAdapter);
        twoAdapter.setI(0);
        oneAdapter=new AuthenDetailOneAdapter(this);
        oneLv.setAdapter(oneAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in initData keeps the screen current after the edit or
        // certificate screens return.
        getData();
    }

    protected void initOnclick() {
        backIv.setOnClickListener(this);
        starIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        oneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SharedPreferenceUtil.getSharedStringData(AuthenDetailActivity.this,"admin").equals("1")){
                Intent intent=new Intent(AuthenDetailActivity.this,ZSGLActivity.class);
                // The position indexes the adapter's own list, so it matches the row order that
                // was set from c_cert.
                intent.putExtra("id",oneAdapter.getLists().get(position).getCd_id());
                startActivity(intent);
                }else{
                    Intent intent=new Intent(AuthenDetailActivity.this,ZSActivity.class);
                    intent.putExtra("id",oneAdapter.getLists().get(position).getCd_id());
                    startActivity(intent);
                }
            }
        });
    }

    private  void getData(){
        Map<String,String> map=new HashMap<>();
        map.put("cid",getIntent().getStringExtra("id"));
        map.put("mid", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Check/detail", map, new NetworkUtil.RequestCallBack<AuthenDetailBean>() {
            @Override
            public void onResponse(AuthenDetailBean response) {
                bean=response.getData();
                oneTv.setText(response.getData().getC_company());
                oneAdapter.setLists(response.getData().getC_cert());
                twoAdapter.setLists(response.getData().getC_look());
                // Star values other than "0" or "1" leave the icon unchanged.
                if (response.getData().getC_star().equals("0")){
                    starIv.setImageResource(R.mipmap.nostar);
                }else if (response.getData().getC_star().equals("1")){
                    starIv.setImageResource(R.mipmap.star);
                }
                // For the owner, only the edit button is made visible. For anyone else, the edit
                // button, ll_one, view_one and the second list are hidden. Views hidden by an
                // earlier load are not shown again.
                if (response.getData().getC_member_id().equals(SharedPreferenceUtil.getSharedStringData(AuthenDetailActivity.this,"mid"))){
                    rightTv.setVisibility(View.VISIBLE);
                }else{
                    rightTv.setVisibility(View.GONE);
                    oneLl.setVisibility(View.GONE);
                    oneV.setVisibility(View.GONE);
                    twoLv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error_msg, int error_code) {

            }
        });
    }
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_include_right:
                Intent intent=new Intent(this,AddAuthenActivity.class);
                // Uses the c_id from the loaded record, not the intent extra, so this needs a
                // completed load to carry a real id.
                intent.putExtra("id",bean.getC_id());
                startActivity(intent);
                break;
            case R.id.iv_star:
                setStar();
                break;
        }
    }
    private void setStar(){
        Map<String,String> map=new HashMap<>();
        // The request carries only the record and member ids, with no target star state.
        map.put("cid",getIntent().getStringExtra("id"));
        map.put("mid", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Check/state", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // The success callback is treated as "starred": it shows the set message and the
                // filled star.
                sendBroadcast(new Intent("authen"));
                Toast.makeText(AuthenDetailActivity.this,"设置星标成功",Toast.LENGTH_SHORT).show();
                starIv.setImageResource(R.mipmap.star);
            }

            @Override
            public void onError(String error_msg, int error_code) {
                // The error callback is treated as "unstarred": it shows the cancel message and
                // the empty star, and still broadcasts "authen".
                sendBroadcast(new Intent("authen"));
                Toast.makeText(AuthenDetailActivity.this,"取消星标成功",Toast.LENGTH_SHORT).show();
                starIv.setImageResource(R.mipmap.nostar);
            }
        });
    }
}
