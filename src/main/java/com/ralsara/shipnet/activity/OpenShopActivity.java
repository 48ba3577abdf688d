/*
 * Collects company, phone and contact name plus a two-level shop category, then posts a
 * shop-opening application. initData fetches the category tree into the first popup's list.
 * Picking a category fills the second popup's list with that category's sub-list, and picking a
 * subcategory stores its id in twoId. The confirm button checks the three text fields and, if all
 * are filled, posts them with twoId and the stored member id. A successful response moves on to
 * ShopPayActivity.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.OpenShopAdapter;
import com.ralsara.shipnet.adapter.OpenShopAdapters;
import com.ralsara.shipnet.bean.OpenShopBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class OpenShopActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView titleTv,oneTv,twoTv,sureTv;
    private EditText companyEt,telEt,nameEt;
    private LinearLayout oneLl,twoLl;
    private ListView oneLv,twoLv;
    /**
     * Subcategory id sent as ms_stype_id; it stays the empty string until a row in the second
     * popup is tapped.
     */
    private String twoId="";
    /**
     * Position of the last tapped row in oneAdapter's list, written by the category popup's click
     * handler.
     */
    private int oneId=0;
    private PopupWindow oneP,twoP;
    private View oneV,twoV;
    private OpenShopAdapter oneAdapter;
    private OpenShopAdapters twoAdapter;
    @Override
    protected int setLayout() {
        return R.layout.activity_openshop;
    }

    @Override
    protected void initView() {
        backIv= (ImageView) findViewById(R.id.iv_include_back);
        titleTv= (TextView) findViewById(R.id.tv_include_title);
        oneTv= (TextView) findViewById(R.id.tv_openshop_one);
        twoTv= (TextView) findViewById(R.id.tv_openshop_two);
        sureTv= (TextView) findViewById(R.id.tv_openshop_sure);
        companyEt= (EditText) findViewById(R.id.et_openshop_company);
        telEt= (EditText) findViewById(R.id.et_openshop_tel);
        nameEt= (EditText) findViewById(R.id.et_openshop_name);
        oneLl= (LinearLayout) findViewById(R.id.ll_openshop_one);
        twoLl= (LinearLayout) findViewById(R.id.ll_openshop_two);
        // Each popup inflates its own popup_view, so oneLv and twoLv are separate ListView
        // instances even though both are looked up by R.id.lv_popup.
        oneV= LayoutInflater.from(this).inflate(R.layout.popup_view,null);
        oneLv= (ListView) bindView(oneV, R.id.lv_popup);
        twoV= LayoutInflater.from(this).inflate(R.layout.popup_view,null);
        twoLv= (ListView) bindView(twoV, R.id.lv_popup);
    }

    @Override
    protected void initData() {
        // The request is asynchronous; its response handler fills oneAdapter once the categories
        // arrive.
        getData();
        titleTv.setText("开通店铺");
        oneAdapter=new OpenShopAdapter(this);
        oneLv.setAdapter(oneAdapter);
        //大类的popupwindow
        oneP=new PopupWindow(oneV, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // The popup built above matches the parent's width, wraps its list's height and is
        // focusable (last constructor argument), so it takes focus while shown.
        oneP.setTouchable(true);//使点击事件生效
        oneP.setOutsideTouchable(true);//使popupwindow以外可以点击
        // Setting a background drawable, even an empty one, is what lets older Android releases
        // dismiss a PopupWindow on an outside touch.
        oneP.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));//让popupwindow以外能够显示为透明
        oneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes oneAdapter's current list, so the sub-list loaded always
                // belongs to the tapped row; tapping the third category loads get(2).getS1_list()
                // into the second popup.
                twoAdapter.setList(oneAdapter.getList().get(i).getS1_list());
                oneTv.setText(oneAdapter.getList().get(i).getS1_name());
                oneId=i;
                oneP.dismiss();
            }
        });
        twoAdapter=new OpenShopAdapters(this);
        twoLv.setAdapter(twoAdapter);
        //小类的popupwindow
        twoP=new PopupWindow(twoV, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        twoP.setTouchable(true);//使点击事件生效
        twoP.setOutsideTouchable(true);//使popupwindow以外可以点击
        twoP.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));//让popupwindow以外能够显示为透明
        twoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the label and id of the tapped subcategory are kept; the popup then closes
                // so the form is visible again.
                twoTv.setText(twoAdapter.getList().get(i).getS2_name());
                twoId=twoAdapter.getList().get(i).getS2_id();
                twoP.dismiss();
            }
        });
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        oneLl.setOnClickListener(this);
        twoLl.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            //返回
            case R.id.iv_include_back:
                finish();
                break;
            //大类
            case R.id.ll_openshop_one:
                oneP.showAsDropDown(oneLl);
                break;
            //小类
            case R.id.ll_openshop_two:
                // Until a category row is tapped the label still reads 选择分类 and the subcategory
                // list is empty, so the category popup opens instead of an empty one.
                if (oneTv.getText().toString().equals("选择分类"))
                {
                    oneP.showAsDropDown(oneLl);
                }
                else
                {
                    twoP.showAsDropDown(twoLl);
                }
                break;
            //确定
            case R.id.tv_openshop_sure:
                // Only the three text fields are tested here; the category choice is not part of
                // this check.
                if (TextUtils.isEmpty(companyEt.getText().toString())||TextUtils.isEmpty(telEt.getText().toString())||TextUtils.isEmpty(nameEt.getText().toString()))
                {
                    Toast.makeText(this, "请填写全部信息", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    setData();
                }
                break;
        }
    }
    //获取分类
    private void getData()
    {
        // Posts with no parameters; the response's data list becomes the category list, and errors
        // are ignored, leaving the popup list empty.
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Public/stype", null, new NetworkUtil.RequestCallBack<OpenShopBean>() {
            @Override
            public void onResponse(OpenShopBean openShopBean) {
                oneAdapter.setList(openShopBean.getData());
            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }
    //申请开店
    private void setData()
    {
        Map<String,String> map=new HashMap<>();
        // Member id is read from the shared preference key mid.
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(this,"mid"));
        map.put("ms_company",companyEt.getText().toString());
        map.put("ms_tel",telEt.getText().toString());
        map.put("ms_name",nameEt.getText().toString());
        map.put("ms_stype_id",twoId);
        NetworkUtil.getInstance().postRequest(this, "http://app.tradeportal.example/App/Shop/apply",map,new NetworkUtil.RequestCallBack<BaseBean>(){
            @Override
            public void onResponse(BaseBean baseBean) {
                // On success the payment screen opens, a RUSHOPENSHOP broadcast is sent, and this
                // form finishes so Back from the payment screen does not return to it.
                Intent intent=new Intent(OpenShopActivity.this,ShopPayActivity.class);
                startActivity(intent);
                sendBroadcast(new Intent("RUSHOPENSHOP"));
                finish();
            }

            @Override
            public void onError(String s, int i) {
                // A failure only shows a toast; the form keeps its entries so the user can press
                // confirm again.
                Toast.makeText(OpenShopActivity.this, "申请失败请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
