/*
 * Shows the user's address book and handles adding contacts and sharing invitations. getTel posts
 * the stored member id to the server, sorts the returned book list through ListSort.sortBooks, and
 * fills two adapters: the RecyclerView adapter gets the sorted list, and the header ListView
 * adapter gets the starred entries. The letter index scrolls to the first contact whose pinyin
 * starts with the touched letter. Two broadcast receivers are registered in initData and
 * unregistered in onDestroy: "TELRUSH" reloads the list and "SHAREWX" opens the share panel. The
 * invitation-code panel submits a code and reloads the list on success; the share panel sends
 * either an SMS intent or a WeChat request.
 */
package com.ralsara.shipnet.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.SearchTelActivity;
import com.ralsara.shipnet.activity.TelDetailsActivity;
import com.ralsara.shipnet.adapter.TelFragAdapter;
import com.ralsara.shipnet.adapter.TelListAdapter;
import com.ralsara.shipnet.bean.TelListBean;
import com.ralsara.shipnet.index.IndexTouchListener;
import com.ralsara.shipnet.index.LetterIndexView;
import com.ralsara.shipnet.index.ListSort;
import com.ralsara.shipnet.index.TopLayoutManager;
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
 * 名称：通讯录
 */

public class TelFragment extends BaseFragment implements View.OnClickListener {
    private TextView addTv;
    private ListView headLv;
    private View headV;
    private RecyclerView recyclerView;
    private LetterIndexView li;
    /**
     * Replaced by each getTel response; the letter index searches it by index, and each index is
     * one less than its RecyclerView position because of the header.
     */
    private List<TelListBean.DataBean.BookBean> list = new ArrayList<>();
    private TelListAdapter adapter;
    private RushTelReceiver receiver;
    private ShareReceiver shareReceiver;//分享广播
    private RelativeLayout shareRl;//分享弹框
    private TextView canceTv;
    private LinearLayout smsLl;
    private LinearLayout wxLl;
    private TextView wxTv;

    /**
     * Default description and title for the WeChat option in the share panel; the wxTv invite
     * builds its own text instead.
     */
    private String shareContent = "邀请共同使用";
    private String shareTitle = "甲方快报";
    private String wxShareUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet";//分享网址
    private TelFragAdapter headAdapter;
    private TextView searchTv;
    /**
     * Invitation-code panel, shown by the add button and hidden by "no" or by a successful add.
     */
    private LinearLayout addcodeLl;//添加弹框
    private EditText codeEt;
    private TextView noTv;
    private TextView sureTv;

    @Override
    protected int setLayout() {
        return R.layout.frag_tel;
    }

    @Override
    protected void initView() {
        addTv = bindView(R.id.tv_frag_tel_add);
        // The header is inflated with no parent so it can be handed to adapter.addHeaderView
        // below; headLv is found inside this header, not in the fragment layout.
        headV = getLayoutInflater().inflate(R.layout.telfrag_head, null);
        headLv = bindView(headV, R.id.lv_telfrag_head);
        recyclerView = bindView(R.id.rv_frag_tel);
        li = bindView(R.id.li_frag_tel);
        canceTv = bindView(R.id.tv_addtellist_cance);
        shareRl = bindView(R.id.rl_addtellist_share);
        smsLl = bindView(R.id.ll_addtellist_sms);
        wxLl = bindView(R.id.ll_addtellist_wx);
        wxTv = bindView(R.id.tv_frag_tel_wx);
        searchTv = bindView(R.id.tv_frag_tel_search);
        addcodeLl = bindView(R.id.ll_addcode);
        codeEt = bindView(R.id.et_code);
        noTv = bindView(R.id.tv_no);
        sureTv = bindView(R.id.tv_sure);
    }

    @Override
    protected void initData() {
        // The callback writes to adapter and headAdapter, which are only assigned below, so the
        // response has to arrive after initData returns.
        getTel();
        //设置 RecyclerView 布局
        TopLayoutManager manager = new TopLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        //设置适配器
        adapter = new TelListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        headAdapter = new TelFragAdapter(getContext());
        headLv.setAdapter(headAdapter);

        // The header takes adapter position 0, which is why letter scrolling adds 1 to the list
        // index.
        adapter.addHeaderView(headV);

        //广播
        receiver = new RushTelReceiver();
        // Any broadcast with this action calls getTel again through RushTelReceiver.
        IntentFilter filter = new IntentFilter("TELRUSH");
        getContext().registerReceiver(receiver, filter);

        // shareWeiXin sends through wxApi, so no share can work until this line has run.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        //分享广播
        shareReceiver = new ShareReceiver();
        // A broadcast with this action makes the share panel visible through ShareReceiver.
        IntentFilter filters = new IntentFilter("SHAREWX");
        getContext().registerReceiver(shareReceiver, filters);
    }

    @Override
    protected void initEvent() {
        addTv.setOnClickListener(this);
        smsLl.setOnClickListener(this);
        wxLl.setOnClickListener(this);
        canceTv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        noTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        wxTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title carries the invitation code read from preference key "code"; flag 1
                // sends the message to a chat session, not the timeline.
                shareWeiXin(1, wxShareUrl, "甲方快报——项目进度管家！\n" +
                        "企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。", "输入邀请码成为好友\n(邀请码：" + SharedPreferenceUtil.getSharedStringData(getContext(), "code") + ")");
            }
        });

        li.setOnLetterTouchListener(new IndexTouchListener() {
            @Override
            public void onTouch(String letter, boolean isTouched) {
                // A linear scan that stops at the first match, e.g. for sorted entries whose
                // pinyin starts with C, L, L, touching "L" gives i = 1 and scrolls to position 2;
                // if no letter matches, nothing scrolls, and isTouched is not read.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), TelDetailsActivity.class);
                // The clicked row position indexes headAdapter's list directly, because this
                // ListView has no header rows of its own.
                intent.putExtra("id", headAdapter.getLists().get(i).getMb_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取列表
     */
    private void getTel() {
        Map<String, String> map = new HashMap<>();
        // The request is keyed by the member id stored under preference key "mid".
        map.put("mb_member_id", SharedPreferenceUtil.getSharedStringData(getContext(), "mid"));
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.example/App/MemberBook/index", map, new NetworkUtil.RequestCallBack<TelListBean>() {
            @Override
            public void onResponse(TelListBean bookBean) {
                // The sorted list is stored in the field, so the letter index searches the same
                // order the adapter shows; the starred entries go only to the header.
                list = ListSort.sortBooks(bookBean.getData().getBook());
                adapter.setList(list);
                headAdapter.setLists(bookBean.getData().getStar());
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_frag_tel_add:
                // Clears the previous code each time the panel opens.
                codeEt.setText("");
                addcodeLl.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_frag_tel_search:
                startActivity(new Intent(getContext(), SearchTelActivity.class));
                break;
            case R.id.ll_addtellist_sms://短信
                // "smsto:" with no number opens an SMS composer with no recipient; the body
                // carries the invitation text plus the share URL.
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", "甲方宝—企业的移动采购助手！\n" +
                        "【企业采购信息查询、采购项目过程管理、进度反馈、付款跟踪、定制服务】注册链接" + wxShareUrl);
                startActivity(intent);
                // The share panel closes right after the composer is started.
                shareRl.setVisibility(View.GONE);
                break;
            case R.id.ll_addtellist_wx://微信
                shareWeiXin(1, wxShareUrl, shareContent, shareTitle);
                shareRl.setVisibility(View.GONE);
                break;
            case R.id.tv_addtellist_cance://取消
                shareRl.setVisibility(View.GONE);
                break;
            case R.id.tv_no:
                addcodeLl.setVisibility(View.GONE);
                break;
            case R.id.tv_sure:
                // Empty input shows a toast and keeps the panel open; other input is sent
                // untrimmed, so a code of spaces is submitted.
                if (TextUtils.isEmpty(codeEt.getText().toString())) {
                    Toast.makeText(getContext(), "邀请码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    getAdd(codeEt.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Side length in pixels of the square thumbnail sent with a WeChat share.
     */
    private static final int THUMB_SIZE = 80;
    private IWXAPI wxApi;

    /**
     * 分享微信
     *
     * @param flag  传1分享微信好友，传0分享到微信朋友圈
     * @param weburl 要分享的网页链接
     */
    private void shareWeiXin(int flag, String weburl, String description, String title) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.k2lo);
        WXImageObject imageObject = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // The thumbnail is scaled before bmp is recycled on the next line, because a recycled
        // bitmap can no longer be read.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();

        // The message sent is built around this webpage object, so the share shows as a link with
        // title, description and thumbnail.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = weburl;
        msg = new WXMediaMessage(webpageObject);

        msg.title = title;
        msg.description = description;
        // Util encodes the thumbnail as PNG and recycles it, so thumbBmp can't be used after this
        // line.
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only flag 0 picks the timeline; any other value, such as the 1 passed by every caller
        // here, sends to a chat session.
        req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * 邀请码
     */
    private void getAdd(String code) {
        Map<String, String> map = new HashMap<>();
        // The server gets the member id from key "mid" and the entered code.
        map.put("memberId", SharedPreferenceUtil.getSharedStringData(getContext(), "mid"));
        map.put("code", code);
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.example/App/MemberBook/addMemberBookByCode", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                // Only type 200 counts as success: toast, reload and close the panel; any other
                // type leaves the panel open with no message.
                if (baseBean.getType() == 200) {
                    Toast.makeText(getContext(), "添加成功", Toast.LENGTH_SHORT).show();
                    getTel();
                    addcodeLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    /**
     * 广播内部类
     */
    class RushTelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the book list and starred header from the server.
            getTel();
        }
    }

    class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only shows the panel; each share button and cancel hide it again.
            shareRl.setVisibility(View.VISIBLE);
        }
    }

    static class Util {
        /**
         * The bitmap is written into the stream before the optional recycle, so recycling can't
         * change the returned bytes; a failed close is printed and the bytes are still returned.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registerReceiver calls made in initData.
        getContext().unregisterReceiver(receiver);
        getContext().unregisterReceiver(shareReceiver);
    }
}
