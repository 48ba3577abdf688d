/*
 * Runs the supplier screen as a two-level browser: a category list on the left and, for the
 * selected category, a subcategory list on the right. getLeft loads the categories and then calls
 * getRight for the first one, and later taps on the left call getRight again. A share panel
 * (shareRl) offers SMS and WeChat invites built from the stored member id. While that panel is
 * visible, the non-share buttons do nothing. The shop button's label, set from the stored "type",
 * both shows and decides where a tap leads.
 */
package com.ralsara.shipnet.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.CollectorActivity;
import com.ralsara.shipnet.activity.MoreSupplierActivity;
import com.ralsara.shipnet.activity.ShopInformationActivity;
import com.ralsara.shipnet.activity.SuppliersSearchActivity;
import com.ralsara.shipnet.adapter.SupplierLeftAdapter;
import com.ralsara.shipnet.adapter.SupplierRightAdapter;
import com.ralsara.shipnet.bean.SupplierLeftBean;
import com.ralsara.shipnet.bean.SupplierRightBean;
import com.ning.fastwork.net.bass.NetworkUtil;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 供应商
 */

public class SupplierFragment extends BaseFragment implements View.OnClickListener {
    private TextView shopTv;
    private TextView gongyingshangTv;
    private TextView canceTv;
    private ImageView shoucangIv;
    private LinearLayout searchLl;
    private RelativeLayout shareRl;
    private ListView leftLv;
    private ListView rightLv;
    private SupplierLeftAdapter leftAdapter;
    private SupplierRightAdapter rightAdapter;
    private LinearLayout smsLl;
    private LinearLayout wxLl;
    /**
     * Text and title of the WeChat webpage card.
     */
    private String shareContent = "注册邀请";
    private String shareTitle = "海集商城";
    /**
     * Ends in "memberid=", so each invite appends the stored "mid" value to make a per-member
     * link.
     */
    private String wxShareUrl = "http://app.marine-market.example/Wap/Share/index?memberid=";

    /**
     * Created and registered in initData. shareWeiXin sends through it, so sharing needs initData
     * to have run.
     */
    private IWXAPI wxApi;

    @Override
    protected int setLayout() {
        return R.layout.frag_supplier;
    }

    @Override
    protected void initView() {
        shopTv = bindView(R.id.tv_frag_supplier_shop);
        gongyingshangTv = bindView(R.id.tv_frag_supplier_gongyingshang);
        canceTv = bindView(R.id.tv_frag_supplier_cance);
        shoucangIv = bindView(R.id.iv_frag_supplier_shoucang);
        searchLl = bindView(R.id.ll_frag_supplier_search);
        shareRl = bindView(R.id.rl_frag_supplier_share);
        leftLv = bindView(R.id.lv_frag_supplier_left);
        rightLv = bindView(R.id.lv_frag_supplier_right);

        smsLl = bindView(R.id.ll_frag_supplier_sms);
        wxLl = bindView(R.id.ll_frag_supplier_wx);
    }


    @Override
    protected void initData() {
        //左侧
        leftAdapter = new SupplierLeftAdapter(getContext());
        leftLv.setAdapter(leftAdapter);
        // The adapter must be attached before getLeft, because the callback writes into it and
        // then loads the right list.
        getLeft();

        //右侧
        rightAdapter = new SupplierRightAdapter(getContext());
        rightLv.setAdapter(rightAdapter);

        // Any stored "type" other than "-1" or "0" labels the button "my shop", and those two
        // values give "open a shop". onClick later compares against this exact label, so the two
        // must stay in step.
        if (!SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("-1") && !SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("0")) {
            shopTv.setText("我的店铺");
        } else {
            shopTv.setText("点击开店");
        }

        // The same app id string is passed both when the API is created and when it is registered.
        wxApi =WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID",true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initEvent() {
        gongyingshangTv.setOnClickListener(this);
        canceTv.setOnClickListener(this);
        shopTv.setOnClickListener(this);
        shoucangIv.setOnClickListener(this);
        searchLl.setOnClickListener(this);
        smsLl.setOnClickListener(this);
        wxLl.setOnClickListener(this);

        // The check runs once, when the events are wired. If the panel starts hidden, both list
        // listeners are attached and stay attached however the panel changes later.
        if (shareRl.getVisibility() == View.GONE) {
            leftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Marks the tapped category in the left adapter before the right list is
                    // reloaded for it.
                    leftAdapter.setI(position);

                    getRight(leftAdapter.getList().get(position).getS1_id());
                }
            });

            rightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getContext(), MoreSupplierActivity.class);
                    intent.putExtra("passwd", "0");
                    // The subcategory id and name go to MoreSupplierActivity, with "passwd" fixed
                    // at "0".
                    intent.putExtra("s2_id", rightAdapter.getList().get(position).getS2_id());
                    intent.putExtra("title", rightAdapter.getList().get(position).getS2_name());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_frag_supplier_cance:
                // Share-panel actions are handled here, before the visibility gate below, so they
                // work while the panel is open.
                shareRl.setVisibility(View.GONE);
                break;
            case R.id.ll_frag_supplier_sms:
                // "smsto:" with no number opens the messaging app with no recipient, and the user
                // picks one.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                // The SMS body is a fixed invite text followed by the share URL and the stored
                // member id.
                intent.putExtra("sms_body", "易采通—企业的移动采购助手！\n【企业采购信息查询、采购项目过程管理、进度反馈、付款跟踪、定制服务】注册链接" + wxShareUrl+SharedPreferenceUtil.getSharedStringData(getContext(),"mid"));
                startActivity(intent);
                shareRl.setVisibility(View.GONE);
                    break;
            case R.id.ll_frag_supplier_wx:
                // flag 0 selects the timeline. Any other value, such as 1, selects WXSceneSession (a chat).
                shareWeiXin(1, wxShareUrl+SharedPreferenceUtil.getSharedStringData(getContext(),"mid"), shareContent, shareTitle);
                shareRl.setVisibility(View.GONE);
                break;
        }
        // The gate runs after the first switch. After an SMS or WeChat tap, the panel has just
        // been hidden, but those ids match no case here, so nothing more happens.
        if (shareRl.getVisibility() == View.GONE) {
            switch (v.getId()) {
                case R.id.tv_frag_supplier_gongyingshang:
                    //显示分享面板
                    if (shareRl.getVisibility() == View.GONE) {
                        shareRl.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.tv_frag_supplier_shop:
                    //店铺
                    if (shareRl.getVisibility() == View.GONE) {
                        // The label set in initData is the only state used: "my shop" opens the
                        // shop with the stored "ids", and anything else broadcasts "MYSHOP".
                        if (shopTv.getText().toString().equals("我的店铺")) {
                            Intent intent1 = new Intent(getContext(), ShopInformationActivity.class);
                            intent1.putExtra("id", SharedPreferenceUtil.getSharedStringData(getContext(), "ids"));
                            startActivity(intent1);
                        } else {
                            getContext().sendBroadcast(new Intent("MYSHOP"));
                        }
                    }
                    break;
                case R.id.iv_frag_supplier_shoucang:
                    //收藏
                    Intent intent1 = new Intent(getContext(), CollectorActivity.class);
                    // CollectorActivity is always opened with the "id" extra set to "0" from here.
                    intent1.putExtra("id", "0");
                    startActivity(intent1);
                    break;
                case R.id.ll_frag_supplier_search:
                    //搜索
                    startActivity(new Intent(getContext(), SuppliersSearchActivity.class));
                    break;
            }
        }
    }

    private void getLeft() {
        // No parameters are sent. The whole category list comes back at once.
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.marine-market.example/App/Supplier/type", null, new NetworkUtil.RequestCallBack<SupplierLeftBean>() {
            @Override
            public void onResponse(SupplierLeftBean response) {
                leftAdapter.setList(response.getData());

                // Assumes at least one category, since it reads entry 0 to preload that category's
                // subcategories.
                getRight(response.getData().get(0).getS1_id());
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }

    /**
     * Each call replaces the right list with the subcategories of s1_id.
     */
    private void getRight(String s1_id) {
        Map<String, String> map = new HashMap<>();
        map.put("s1_id", s1_id);
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.marine-market.example/App/Supplier/index", map, new NetworkUtil.RequestCallBack<SupplierRightBean>() {
            @Override
            public void onResponse(SupplierRightBean response) {
                // Quick taps on the left can leave several requests in flight, and whichever
                // response arrives last sets the list.
                rightAdapter.setList(response.getData());
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }

    private void shareWeiXin(int flag, String url, String dec, String title) {
        // The app icon serves as the thumbnail source.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);

        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail is scaled to 40x40 before the source is recycled, because scaling a
        // recycled bitmap fails.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 40, 40, true);
        bmp.recycle();

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg2 = new WXMediaMessage(webPage);
        msg2.title = title;
        msg2.description = dec;

        // Passing true recycles thumbBmp once it is encoded, so it must not be used after this
        // line.
        msg2.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg2;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    static class Util {

        /**
         * Encodes bmp as PNG bytes and, if needRecycle is true, recycles it. The caller must not
         * touch bmp after asking for recycling.
         */
        public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

            ByteArrayOutputStream output = new ByteArrayOutputStream();

            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

            if (needRecycle) {

                // Recycling is safe here because the encoded bytes are already in the stream.
                bmp.recycle();

            }

            byte[] result = output.toByteArray();

            try {

                // The byte array was copied out on the line above, so closing the stream does not
                // affect the result.
                output.close();

            } catch (Exception e) {

                e.printStackTrace();

            }

            return result;

        }

    }
}
