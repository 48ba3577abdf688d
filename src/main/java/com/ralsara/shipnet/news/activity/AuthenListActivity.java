/*
 * Shows the user's certification-monitor list. On start it posts the stored mid to a list
 * endpoint, puts entries whose c_star is "1" into a ListView shown as a header, and puts the full
 * list from ListSort.sortAuthens into a RecyclerView whose letter index jumps to matching rows. A
 * popup from the right icon switches the adapter into an edit mode, where rows can be selected,
 * all selected or cleared, and then deleted after a confirm dialog. A successful delete reloads
 * the data and returns to normal mode. Any "authen" broadcast also reloads the list, and the
 * invite row shares an app link carrying the stored invite code to a WeChat chat.
 */
package com.ralsara.shipnet.news.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ralsara.shipnet.index.IndexTouchListener;
import com.ralsara.shipnet.index.LetterIndexView;
import com.ralsara.shipnet.index.ListSort;
import com.ralsara.shipnet.index.TopLayoutManager;
import com.ralsara.shipnet.news.adapter.AuthenListAdapter;
import com.ralsara.shipnet.news.adapter.AuthenStarAdapter;
import com.ralsara.shipnet.news.bean.AuthenListBean;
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

/**
 * 认证监测
 */
public class AuthenListActivity extends BaseActivity implements View.OnClickListener {

    private LetterIndexView li;
    private RecyclerView recyclerView;
    private AuthenListAdapter adapter;
    /**
     * Reassigned to the sorted result of each load. The letter index scans this list, so its order
     * has to match the adapter's rows for the scroll position to land on the right item.
     */
    private List<AuthenListBean.DataBean.ListBean> list = new ArrayList<>();
    private ListView headLv;
    private View headV;
    private AuthenStarAdapter starAdapter;
    private TextView titleTv;
    private ImageView rightIv;
    private LinearLayout oneLl, twoLl;
    private ImageView qxIv;
    private TextView qxTv;
    private TextView deleteTv;
    /**
     * Select-all state shared by the icon and the text. It starts false, so the first tap sends
     * mode 2 and the next sends mode 3.
     */
    private boolean isCheck = false;
    private ImageView backIv;
    private LinearLayout yaoqingLl;
    private LinearLayout addLl;
    /**
     * Inflated once in initView and wrapped by popupWindow in initData; its delete item is the way
     * into edit mode.
     */
    private View popupView;
    private TextView onePTv;
    private PopupWindow popupWindow;
    private IWXAPI wxApi;

    private String shareContent = "甲方快报——项目进度管家！\n" +
            "企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";
    // Built in initData: the stored code can be read only once the screen has a context.
    private String shareTitle;

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_authen);
        li = (LetterIndexView) findViewById(R.id.li_authen);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
        rightIv = (ImageView) findViewById(R.id.iv_include_right);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        yaoqingLl = (LinearLayout) findViewById(R.id.ll_yaoqing);
        addLl = (LinearLayout) findViewById(R.id.ll_add);
        oneLl = (LinearLayout) findViewById(R.id.ll_one);
        twoLl = (LinearLayout) findViewById(R.id.ll_two);
        qxIv = (ImageView) findViewById(R.id.iv_quanxuan);
        qxTv = (TextView) findViewById(R.id.tv_quanxuan);
        deleteTv = (TextView) findViewById(R.id.tv_delete);

        headV = getLayoutInflater().inflate(R.layout.authen_head, null);
        headLv = (ListView) bindView(headV,R.id.lv_head);
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_authen, null);
        onePTv = (TextView) popupView.findViewById(R.id.tv_popupdelete_one);
    }

    @Override
    protected void initData() {
        // Embeds the invite code saved under the "code" preference key into the share title.
        shareTitle = "邀请您开通：“认证监测”\n（邀请码：" + SharedPreferenceUtil.getSharedStringData(this, "code") + "）";
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.gengduo);
        // Creates a focusable popup of a fixed 260x110 pixel size. A background drawable is set,
        // even one wrapping no bitmap, so that touches outside the window dismiss it.
        popupWindow = new PopupWindow(popupView, 260, 110, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Creates and registers the WeChat API handle here, before the invite row can trigger a
        // share.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Starts the first load; its response fills both starAdapter and adapter.
        getData();
        TopLayoutManager manager = new TopLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new AuthenListAdapter(this);
        recyclerView.setAdapter(adapter);

        starAdapter = new AuthenStarAdapter(this);
        headLv.setAdapter(starAdapter);
        // The star ListView becomes the RecyclerView's header, so adapter positions run one ahead
        // of indexes into list.
        adapter.addHeaderView(headV);
        // Mode 0 is the normal state; it is set again after a successful delete.
        adapter.setI(0);
        faPiao = new FaPiao();
        // Any broadcast with action "authen" triggers getData; onDestroy unregisters this
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("authen");
        registerReceiver(faPiao,filter);
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        yaoqingLl.setOnClickListener(this);
        addLl.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        qxIv.setOnClickListener(this);
        qxTv.setOnClickListener(this);
        onePTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);

        li.setOnLetterTouchListener(new IndexTouchListener() {
            @Override
            public void onTouch(String s, boolean b) {
                // Linear scan for the first item, in list order, whose pinyin starts with the
                // touched letter. If no item matches, nothing scrolls.
                for (int i = 0; i < list.size(); i++) {
                    if (s.equals("" + list.get(i).getPinyin().charAt(0))) {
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
                Intent intent = new Intent(AuthenListActivity.this,AuthenDetailActivity.class);
                // position indexes the star list directly, because the header ListView has its own
                // adapter. The entry's c_id goes out as the "id" extra.
                intent.putExtra("id",starAdapter.getLists().get(position).getC_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.iv_include_right:
                popupWindow.showAsDropDown(rightIv);
                break;
            // Enters edit mode: adapter mode 1, the bottom bar swaps from oneLl to twoLl, and the
            // menu icon stays hidden until a delete succeeds.
            case R.id.tv_popupdelete_one:
                adapter.setI(1);
                oneLl.setVisibility(View.GONE);
                twoLl.setVisibility(View.VISIBLE);
                rightIv.setVisibility(View.GONE);
                popupWindow.dismiss();
                break;
            // The icon and the text run the same toggle, so either one flips isCheck and switches
            // between mode 2 and mode 3.
            case R.id.iv_quanxuan:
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
            // Builds a confirm dialog from a custom layout. The dialog returned by show is kept so
            // each button can dismiss it; only the confirm button calls getDelete.
            case R.id.tv_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogV = View.inflate(this, R.layout.activity_dialog, null);
                TextView tiTv = (TextView) dialogV.findViewById(R.id.tv_dialog_title);
                TextView coTv = (TextView) dialogV.findViewById(R.id.tv_dialog_titles);
                TextView sureTv = (TextView) dialogV.findViewById(R.id.tv_sure);
                TextView delTv = (TextView) dialogV.findViewById(R.id.tv_delete);
                tiTv.setText("确认删除？");
                coTv.setText("您是否要删除当前认证监测");
                builder.setView(dialogV).create();
                AlertDialog dialog = builder.show();

                delTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                sureTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        getDelete();
                    }
                });
                break;
            case R.id.ll_add:
                startActivity(new Intent(this, AddAuthenActivity.class));
                break;
            case R.id.ll_yaoqing:
                // Type 1 selects a chat share rather than the timeline.
                shareWeiXin(1, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet", shareContent, shareTitle);
                break;
        }
    }

    /**
     * Posts the stored mid and, on success, sets the title with the returned time, hands the
     * starred entries to the header adapter, and passes the sorted full list to the main adapter.
     * A state other than "0" hides the add row, and nothing here shows it again. Errors are
     * ignored, so the previous contents stay on screen.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("mid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Check/index", params, new NetworkUtil.RequestCallBack<AuthenListBean>() {
            @Override
            public void onResponse(AuthenListBean response) {

                titleTv.setText("认证监测(" + response.getData().getTime() + ")");
                List<AuthenListBean.DataBean.ListBean> starList = new ArrayList<>();
                starList.clear();
                for (int i = 0; i < response.getData().getList().size(); i++) {
                    // Exact string match: only "1" marks an entry as starred.
                    if (response.getData().getList().get(i).getC_star().equals("1")) {
                        starList.add(response.getData().getList().get(i));
                    }
                }
                starAdapter.setLists(starList);

                // Reassigning the field keeps the letter index searching the latest load.
                list = ListSort.sortAuthens(response.getData().getList());
                adapter.setList(list);
                if (!response.getData().getState().equals("0")) {
                    addLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    /**
     * Joins the adapter's selected ids with commas; for example, ["3","7","9"] becomes "3,7,9",
     * and no selection sends an empty string. On success it reloads and undoes what the popup's
     * delete item set: oneLl and the menu icon come back and the adapter returns to mode 0. On
     * error the screen stays in edit mode.
     */
    private void getDelete() {
        Map<String, String> params = new HashMap<>();
        String ids = "";
        if (adapter.getStrings().size() > 0) {
            for (int i = 0; i < adapter.getStrings().size(); i++) {
                if (i == adapter.getStrings().size() - 1) {
                    ids += adapter.getStrings().get(i);
                } else {
                    ids += adapter.getStrings().get(i) + ",";
                }
            }
        }
        params.put("ids", ids);
        params.put("mid", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://app.example/App/Check/deleteCheck", params, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean response) {
                getData();

                oneLl.setVisibility(View.VISIBLE);
                twoLl.setVisibility(View.GONE);
                rightIv.setVisibility(View.VISIBLE);
                adapter.setI(0);
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });

    }

    /**
     * Sends a web page link to WeChat with a title, a description and an 80x80 thumbnail made from
     * the k2lo image. Type 0 targets the timeline; any other value targets a chat. The full-size
     * bitmap is recycled right after scaling, and the thumbnail is recycled inside bmpToByteArray,
     * so neither can be drawn afterwards.
     */
    private void shareWeiXin(int type, String url, String content, String title) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.k2lo);
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
        bitmap.recycle();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msgs = new WXMediaMessage(webpage);
        msgs.title = title;
        msgs.description = content;
        msgs.thumbData = Util.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id for the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msgs;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    static class Util {
        /**
         * Compresses to PNG before the optional recycle, because a recycled bitmap can no longer
         * be compressed. PNG is lossless, so the quality value of 100 has no effect.
         */
        public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (needRecycle) {
                bmp.recycle();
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

    private FaPiao faPiao;
    /**
     * Receiver for the "authen" action; each broadcast reloads the list through the enclosing
     * activity's getData.
     */
    class FaPiao extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData; without it the destroyed activity
        // would leak the registered receiver.
        unregisterReceiver(faPiao);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_authenlist;
    }
}
