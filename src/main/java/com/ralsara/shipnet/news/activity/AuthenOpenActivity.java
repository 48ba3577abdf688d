/*
 * Shows the certification-monitor entry screen with two actions: one opens AuthenPayActivity, and
 * the other shares an app link to a WeChat chat with the stored invite code in its title. initData
 * creates and registers the WeChat API handle, which the share path then uses through shareWeiXin
 * and its PNG helper.
 */
package com.ralsara.shipnet.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BaseActivity;
import com.ning.fastwork.util.SharedPreferenceUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class AuthenOpenActivity extends BaseActivity implements View.OnClickListener {

    private TextView oneTv,twoTv;
    private ImageView backIv;
    private TextView titleTv;
    private IWXAPI wxApi;

    private String shareContent = "甲方快报——项目进度管家！\n" +
            "企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";
    // Built in initData: the stored code can be read only once the screen has a context.
    private String shareTitle;


    @Override
    protected void initView() {
        oneTv = (TextView) findViewById(R.id.tv_one);
        twoTv = (TextView) findViewById(R.id.tv_two);
        backIv = (ImageView) findViewById(R.id.iv_include_back);
        titleTv = (TextView) findViewById(R.id.tv_include_title);
    }

    @Override
    protected void initData() {
        // Reads the invite code from the "code" preference key; it can only be read once the
        // activity exists as a context.
        shareTitle = "邀请您使用：“认证监测” \n(邀请码："+SharedPreferenceUtil.getSharedStringData(this,"code")+")";
        titleTv.setText("认证监测");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initOnclick() {
        backIv.setOnClickListener(this);
        oneTv.setOnClickListener(this);
        twoTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.tv_one:
                startActivity(new Intent(this, AuthenPayActivity.class));
                break;
            case R.id.tv_two:
                // Type 1 selects a chat share rather than the timeline.
                shareWeiXin(1, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet", shareContent, shareTitle);
                break;
        }
    }

    /**
     * Builds a web page message with the given url, title and description, plus an 80x80 PNG
     * thumbnail of the k2lo image. Type 0 sends it to the timeline and any other value to a chat.
     * The full-size bitmap is recycled right after scaling and the thumbnail inside
     * bmpToByteArray, so neither can be used afterwards.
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
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msgs;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    static class Util {
        /**
         * Compresses before the optional recycle, since a recycled bitmap cannot be compressed.
         * PNG ignores the quality value, so the output is lossless.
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
    protected int setLayout() {
        return R.layout.activity_authenopen;
    }
}
