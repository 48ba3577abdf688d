/*
 * Invite screen that shares an app download link to WeChat through its open SDK. initData
 * registers the API object; each of the two rows calls shareWeiXin with a scene flag and a title
 * containing the invite code stored under "code". shareWeiXin turns a bundled image into an 80x80
 * thumbnail and sends a webpage message carrying the link, title and shareContent.
 */
package com.ralsara.shipnet.news.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

/**
 * 邀请
 */

public class YaoQingActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backIv;
    private LinearLayout oneLl, twoLl;
    private IWXAPI wxApi;
    /**
     * Sent as the description of every shared message.
     */
    private String shareContent = "甲方快报——项目进度管家！\n" +
            "企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";

    @Override
    protected int setLayout() {
        return R.layout.activity_yaoqing;
    }

    @Override
    protected void initView() {
        oneLl=findViewById(R.id.ll_one);
        twoLl=findViewById(R.id.ll_two);
        backIv=findViewById(R.id.iv_back);
    }

    @Override
    protected void initData() {
        //注册到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // Must run before any share, since onClick's rows use wxApi directly.
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void initOnclick() {
        oneLl.setOnClickListener(this);
        twoLl.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_one://好友
                // Flag 1 selects a chat session share; the title is the same as the timeline one
                // except for the colon after 邀请码.
                shareWeiXin(1,"https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet",shareContent,"邀请您下载：“甲方快报”\n（邀请码"+ SharedPreferenceUtil.getSharedStringData(this,"code")+")");
                break;
            case R.id.ll_two://朋友圈
                shareWeiXin(0,"https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet",shareContent,"邀请您下载：“甲方快报”\n（邀请码："+ SharedPreferenceUtil.getSharedStringData(this,"code")+")");
                break;
            default:
                break;
        }
    }

    static class Util {

        /**
         * Compresses to PNG, for which the quality argument of 100 has no effect. Recycling only
         * happens after compress has read the pixels; the caller passes true when the bitmap is
         * not needed afterwards.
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


    /**
     * 分享到微信
     */
    private void shareWeiXin(int flag, String url, String content,String title) {

        //读取本地图片资源
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.k2lo);
        //创建一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置缩略图
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 80, 80, true);
        bmp.recycle();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msgs = new WXMediaMessage(webpage);

        msgs.title = title;
        msgs.description = content;
        msgs.thumbData = Util.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());//transaction字段用于唯一标示一个请求
        req.message = msgs;
        // Flag 0 posts to the timeline; any other value sends to a chat session.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }
}
