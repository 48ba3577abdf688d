/*
 * Lists the member's invoice headers and lets them be deleted, added or shared as an invitation.
 * getData loads all headers for the stored "mid", putting those with i_state "1" in a ListView
 * inside the RecyclerView header and the whole list, sorted by ListSort, in the RecyclerView,
 * where a letter index scrolls to the first entry of each letter. Delete mode is driven through
 * the adapter's setI mode and the visibility of oneLl and twoLl; confirming in a dialog posts the
 * adapter's selected ids and reloads. A receiver registered in initData and removed in onDestroy
 * reloads the list whenever a "fapiao" broadcast arrives.
 */
package com.ralsara.shipnet.news.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.index.IndexTouchListener;
import com.ralsara.shipnet.index.LetterIndexView;
import com.ralsara.shipnet.index.ListSort;
import com.ralsara.shipnet.index.TopLayoutManager;
import com.ralsara.shipnet.news.adapter.FaPiaoListAdapter;
import com.ralsara.shipnet.news.adapter.StarAdapter;
import com.ralsara.shipnet.news.bean.FaPiaoListBean;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaPiaoActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private LetterIndexView li;
    private TextView titleTv, rightTv, deleteTv, qxTv;
    private ImageView backIv, qxIv;
    private LinearLayout yaoqingLl, addLl, oneLl, twoLl;
    /**
     * Sorted copy of the last response; the letter index searches it, so its order must match the
     * adapter's rows.
     */
    private List<FaPiaoListBean.DataBean> list = new ArrayList<>();
    private FaPiaoListAdapter adapter;
    private View headV;
    private ListView headLv;
    private StarAdapter starAdapter;
    /**
     * State of the select-all toggle, shared by its icon and its label so either one flips the
     * same state.
     */
    private boolean isCheck = false;
    private String shareContent = "甲方快报——项目进度管家！\n企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";
    // Built in initData: the stored code can be read only once the screen has a context.
    private String shareTitle;
    private IWXAPI wxApi;
    /**
     * Kept in a field so onDestroy can unregister the same instance registered in initData.
     */
    private FaPiao faPiao;

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_fapiao);
        li = (LetterIndexView) findViewById(R.id.li_fapiao);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        rightTv = (TextView) findViewById(R.id.tv_include_right);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        yaoqingLl = (LinearLayout) findViewById(R.id.ll_yaoqing);
        addLl = (LinearLayout) findViewById(R.id.ll_add);
        oneLl = (LinearLayout) findViewById(R.id.ll_one);
        twoLl = (LinearLayout) findViewById(R.id.ll_two);
        qxIv = (ImageView) findViewById(R.id.iv_quanxuan);
        qxTv = (TextView) findViewById(R.id.tv_quanxuan);
        deleteTv = (TextView) findViewById(R.id.tv_delete);
        // Inflated with no parent; it becomes the RecyclerView header that holds the starred list.
        headV = getLayoutInflater().inflate(R.layout.fapiao_head, null);
        headLv = bindView(headV, R.id.lv_head);
    }

    @Override
    protected void initData() {
        shareTitle = "邀请您填写：“发票抬头”\n（邀请码：" + SharedPreferenceUtil.getSharedStringData(this, "code") + "）";
        titleTv.setText("发票抬头");
        rightTv.setText("删除");
        // The WeChat API object must be created and registered before shareWeiXin calls sendReq on
        // it.
        wxApi = WXAPIFactory.createWXAPI(FaPiaoActivity.this, "WECHAT_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        getData();
        TopLayoutManager topLayoutManager = new TopLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(topLayoutManager);
        adapter = new FaPiaoListAdapter(this);
        recyclerView.setAdapter(adapter);
        starAdapter = new StarAdapter(this);
        headLv.setAdapter(starAdapter);
        // The header is added once the adapter is attached; mode 0 is the one getDelete restores
        // when leaving delete mode.
        adapter.addHeaderView(headV);
        adapter.setI(0);
        faPiao = new FaPiao();
        // Any broadcast with action fapiao triggers a reload through FaPiao; it stays registered
        // until onDestroy.
        IntentFilter intentFilter = new IntentFilter("fapiao");
        registerReceiver(faPiao, intentFilter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        yaoqingLl.setOnClickListener(this);
        addLl.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        qxIv.setOnClickListener(this);
        qxTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        li.setOnLetterTouchListener(new IndexTouchListener() {
            @Override
            public void onTouch(String letter, boolean leave) {
                // Linear search from the top, so with the sorted list the first match is the first
                // entry for that letter; a letter with no entries leaves the position unchanged.
                for (int i = 0; i < list.size(); i++) {
                    if (letter.equals(list.get(i).getPinyin().charAt(0) + "")) {
                        // +1 skips the header view
                        recyclerView.smoothScrollToPosition(i + 1);
                        break;
                    }
                }
            }
        });
        headLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FaPiaoActivity.this, FaPiaoDetailActivity.class);
                // Position indexes the starred list held by starAdapter, not the main list, so the
                // id comes from there.
                intent.putExtra("id", starAdapter.getLists().get(position).getI_id());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("mid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Invoice/index", map, new NetworkUtil.RequestCallBack<FaPiaoListBean>() {
            @Override
            public void onResponse(FaPiaoListBean response) {
                // Headers whose i_state is "1" go to the header list; every header, starred or
                // not, also appears in the sorted main list.
                List<FaPiaoListBean.DataBean> starList = new ArrayList<>();
                starList.clear();
                for (int i = 0; i < response.getData().size(); i++) {
                    if (response.getData().get(i).getI_state().equals("1")) {
                        starList.add(response.getData().get(i));
                    }
                }
                starAdapter.setLists(starList);
                list = ListSort.sortFaPiaos(response.getData());
                adapter.setList(list);
            }

            @Override
            public void onError(String msg, int status) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_include_right:
                // Mode 1 is set on entering delete mode, which swaps oneLl for twoLl and hides the
                // delete label until getDelete restores them.
                adapter.setI(1);
                oneLl.setVisibility(View.GONE);
                twoLl.setVisibility(View.VISIBLE);
                rightTv.setVisibility(View.GONE);
                break;
            case R.id.iv_quanxuan:
                // Toggle: the first tap sends mode 2 and shows the selected icon, the next sends
                // mode 3 and the unselected icon.
                if (!isCheck) {
                    adapter.setI(2);
                    isCheck = true;
                    qxIv.setImageResource(R.mipmap.fpxz);
                } else {
                    adapter.setI(3);
                    isCheck = false;
                    qxIv.setImageResource(R.mipmap.fpwx);
                }
                break;
            // Same toggle as the icon so both controls keep isCheck in step.
            case R.id.tv_quanxuan:
                if (!isCheck) {
                    adapter.setI(2);
                    isCheck = true;
                    qxIv.setImageResource(R.mipmap.fpxz);
                } else {
                    adapter.setI(3);
                    isCheck = false;
                    qxIv.setImageResource(R.mipmap.fpwx);
                }
                break;
            case R.id.tv_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = View.inflate(this, R.layout.activity_dialog, null);
                TextView dialogTitleTv = view.findViewById(R.id.tv_dialog_title);
                TextView dialogTitleSubTv = view.findViewById(R.id.tv_dialog_titles);
                TextView sureTv = view.findViewById(R.id.tv_sure);
                // Looked up in the dialog's own view, so this finds the dialog button, not the
                // screen's delete button with the same id.
                TextView cancelTv = view.findViewById(R.id.tv_delete);
                dialogTitleTv.setText("确认删除？");
                dialogTitleSubTv.setText("您是否要删除当前发票抬头");
                builder.setView(view).create();
                AlertDialog dialog = builder.show();
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Confirming closes the dialog first, then posts the deletion; cancelling only
                // closes it.
                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        getDelete();
                    }
                });
                break;
            case R.id.ll_add:
                startActivity(new Intent(this, AddFapiaoActivity.class));
                break;
            case R.id.ll_yaoqing:
                // Flag 1 selects a chat session rather than the timeline in shareWeiXin.
                shareWeiXin(1, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet", shareContent, shareTitle);
                break;
        }
    }

    private void getDelete() {
        Map<String, String> map = new HashMap<>();
        String id = "";
        // Joins the adapter's selected ids with commas, e.g. ["3","8"] becomes "3,8"; with nothing
        // selected ids is sent as an empty string.
        if (adapter.getStrings().size() > 0) {
            for (int i = 0; i < adapter.getStrings().size(); i++) {
                if (i == adapter.getStrings().size() - 1) {
                    id = id + adapter.getStrings().get(i);
                } else {
                    id = id + adapter.getStrings().get(i) + ",";
                }
            }
        }
        map.put("ids", id);
        map.put("mid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Invoice/deleteInvoice", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                // After a successful delete the list is reloaded and the screen leaves delete
                // mode.
                getData();
                oneLl.setVisibility(View.VISIBLE);
                twoLl.setVisibility(View.GONE);
                rightTv.setVisibility(View.VISIBLE);
                adapter.setI(0);
            }

            @Override
            public void onError(String msg, int status) {

            }
        });
    }

    private void shareWeiXin(int flag, String url, String desc, String title) {
        // The full image is only used to make the 80 by 80 thumbnail and is recycled right after
        // scaling.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.k2lo);
        WXImageObject imageobj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageobj;
        int THUMB_SIZE = 80;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        //设置分享内容
        msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction string tagging this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 posts to the timeline; any other value sends to a chat session.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    static class Util {
        /**
         * Compresses to PNG at quality 100 into memory; the bitmap may be recycled once compress
         * has written its bytes, and a close failure is only logged.
         */
        public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (needRecycle) {
                bitmap.recycle();
            }
            byte[] result = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData; the instance must be the same one that was
        // registered.
        unregisterReceiver(faPiao);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_fapaio;
    }

    /**
     * Reloads the list on every received broadcast, ignoring its extras; it runs on the main
     * thread, as receivers registered this way do.
     */
    class FaPiao extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }
}
