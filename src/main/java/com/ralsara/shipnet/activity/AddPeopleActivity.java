/*
 * Shows the user's contact book as a letter-indexed list, lets the user pick contacts and returns
 * them to the caller; it also offers adding a friend by invite code and inviting through WeChat.
 * getTel fetches the book for the member id stored under "mid", sorts it with ListSort.sortBooks
 * and hands it to AddVisitorAdapter together with the phone list passed in as "list". Confirming
 * copies the adapter's selected names, phones and ids into three JSON arrays and finishes with
 * result code 1. A successful invite-code add hides the code panel and reloads the book through
 * getTel.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.adapter.AddVisitorAdapter;
import com.ralsara.shipnet.bean.TelListBean;
import com.ralsara.shipnet.index.IndexTouchListener;
import com.ralsara.shipnet.index.LetterIndexView;
import com.ralsara.shipnet.index.ListSort;
import com.ralsara.shipnet.index.TopLayoutManager;
import com.google.gson.Gson;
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

public class AddPeopleActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView rightTv;
    private RecyclerView recyclerView;
    private LetterIndexView li;

    /**
     * Kept in the sorted order also given to the adapter, so an index here is the matching
     * RecyclerView position used by the letter index.
     */
    private List<TelListBean.DataBean.BookBean> list = new ArrayList<>();
    private TextView titleTv, addTv, wxTv, sureTv, noTv;
    private EditText codeEt;
    private LinearLayout addcodeLl;
    private AddVisitorAdapter adapter;
    /**
     * nameL, phoneL and idL are filled position by position in setTel, so entry i of each
     * describes the same contact.
     */
    private List<String> nameL = new ArrayList<>();
    private List<String> phoneL = new ArrayList<>();
    private List<String> idL = new ArrayList<>();
    /**
     * Phones passed in by the caller, handed to the adapter after each load.
     */
    private List<String> phone = new ArrayList<>();
    private String wxShareUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet";

    private IWXAPI wxApi;//微信的注册

    @Override
    protected int setLayout() {
        return R.layout.activity_addpeople;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.rv_addvisitor);
        li = findViewById(R.id.li_addvisitor);
        titleTv = findViewById(R.id.tv_include_title);
        rightTv = findViewById(R.id.tv_include_right);
        backIv = findViewById(R.id.iv_include_back);
        addTv = findViewById(R.id.tv_frag_tel_add);
        wxTv = findViewById(R.id.tv_frag_tel_wx);
        addcodeLl = findViewById(R.id.ll_addcode);
        codeEt = findViewById(R.id.et_code);
        noTv = findViewById(R.id.tv_no);
        sureTv = findViewById(R.id.tv_sure);
    }

    @Override
    protected void initData() {
        titleTv.setText("选择通讯录好友");
        rightTv.setText("确认");
        phone = getIntent().getStringArrayListExtra("list");
        // Creates the WeChat API handle and registers the app id with WeChat before any share
        // request is sent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        // getTel's callback uses the adapter assigned a few lines below, so that adapter must
        // exist before the response is handled.
        getTel();
        TopLayoutManager topLayoutManager = new TopLayoutManager(AddPeopleActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(topLayoutManager);
        adapter = new AddVisitorAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initOnclick() {
        li.setOnLetterTouchListener(new IndexTouchListener() {
            @Override
            public void onTouch(String letter, boolean isTouched) {
                for (int i = 0; i < list.size(); i++) {
                    // Scrolls to the first contact whose pinyin starts with the touched letter; if
                    // none matches, the list does not move.
                    if (letter.equals("" + list.get(i).getPinyin().charAt(0))) {
                        recyclerView.smoothScrollToPosition(i);
                        break;
                    }
                }
            }
        });
        backIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        wxTv.setOnClickListener(this);
        noTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    private void getTel() {
        Map<String, String> map = new HashMap<>();
        map.put("mb_member_id", SharedPreferenceUtil.getSharedStringData(this, "mid"));
        NetworkUtil.getInstance().postRequest(this, "http://api.server.example/App/MemberBook/index", map, new NetworkUtil.RequestCallBack<TelListBean>() {
            @Override
            public void onResponse(TelListBean bean) {
                list = ListSort.sortBooks(bean.getData().getBook());
                adapter.setList(list);
                adapter.setPhone(phone);
            }

            @Override
            public void onError(String error, int code) {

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
                // Confirm works only when the adapter reports at least one selected phone;
                // otherwise a Toast asks the user to choose a contact.
                if (adapter.getStrings() != null && !adapter.getStrings().isEmpty()) {
                    setTel();
                } else {
                    Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_frag_tel_add://添加好友
                // Clears the last entered code each time the add panel is opened.
                codeEt.setText("");
                addcodeLl.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_frag_tel_wx://微信邀请
                // Scene 1 is non-zero, so shareWeiXin sends this invite to a chat session; the
                // invite text embeds the user's own code stored under "code".
                shareWeiXin(1, wxShareUrl,
                        "甲方快报——项目进度管家！\n企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。",
                        "输入邀请码成为好友\n(邀请码：" + SharedPreferenceUtil.getSharedStringData(AddPeopleActivity.this, "code") + ")");
                break;
            case R.id.tv_no:
                addcodeLl.setVisibility(View.GONE);
                break;
            case R.id.tv_sure://发送邀请码
                if (TextUtils.isEmpty(codeEt.getText().toString())) {
                    Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    getAdd(codeEt.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    private void setTel() {
        // Relies on the adapter's name, phone and id lists being aligned by index and at least as
        // long as the phone list.
        for (int i = 0; i < adapter.getStrings().size(); i++) {
            nameL.add(adapter.getName().get(i));
            phoneL.add(adapter.getStrings().get(i));
            idL.add(adapter.getId().get(i));
        }

        Intent intent = new Intent();
        intent.putExtra("name", new Gson().toJson(nameL));
        intent.putExtra("phone", new Gson().toJson(phoneL));
        intent.putExtra("id", new Gson().toJson(idL));
        // Each list is sent as a JSON array string, for example names A and B become ["A","B"];
        // the caller must parse them back.
        setResult(1, intent);
        finish();
    }

    private void getAdd(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("memberId", SharedPreferenceUtil.getSharedStringData(AddPeopleActivity.this, "mid"));
        map.put("code", code);

        NetworkUtil.getInstance().postRequest(this, "http://api.server.example/App/MemberBook/addMemberBookByCode", map, new NetworkUtil.RequestCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean bean) {
                // Only type 200 counts as success; any other type leaves the panel open with no
                // message.
                if (bean.getType() == 200) {
                    Toast.makeText(AddPeopleActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    getTel();
                    addcodeLl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }

    private void shareWeiXin(int scene, String url, String content, String description) {

        // The launcher-style image resource is decoded only to build the 80x80 thumbnail; the full
        // bitmap is recycled right after scaling.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.k2lo);

        //初始化 WXImageObject 和 WXMediaMessage 对象
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        //设置缩略图
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
        bitmap.recycle();

        //分享链接
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = url;

        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        // The title carries the description argument (the invite-code text) and the description
        // carries the content argument (the promo text), as passed from onClick.
        wxMediaMessage.title = description;

        wxMediaMessage.description = content;

        // The thumbnail becomes PNG bytes, and bmpToByteArray recycles it once encoded.
        wxMediaMessage.thumbData = Util.bmpToByteArray(thumbBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        // Any non-zero scene goes to a chat session, and 0 posts to the timeline.
        req.scene = scene != 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    static class Util {
        /**
         * Encodes the bitmap as PNG into memory; the quality value 100 has no effect on PNG, which
         * is lossless. When needRecycle is true the bitmap must not be used after this call.
         */
        public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            if (needRecycle) {
                bitmap.recycle();
            }

            byte[] result = output.toByteArray();
            try {
                // Closing a ByteArrayOutputStream has no effect, so the bytes returned above stay
                // valid.
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }
}
