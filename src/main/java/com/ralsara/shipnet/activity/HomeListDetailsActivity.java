/*
 * Shows the details of one listing fetched from the server by the key passed in the "num" extra,
 * and lets the user follow it, open its source link, share it to WeChat or delete it. The base
 * class hooks bind the views and register the WeChat API, set the heading from the "title" extra
 * code, and wire the clicks. initData starts the detail request, and its response fills the text
 * views and stores the id and source url that later clicks read. The delete path needs that stored
 * id. On success it broadcasts action "home" with a page number and then closes the screen.
 */
package com.ralsara.shipnet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.HomeListDetailsBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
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
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the hooks of BaseActivity and is itself the click listener for every clickable view.
 * onClick tells the views apart by their resource id.
 */
public class HomeListDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv, shareIv, shoucangIv, sharesIv, pyqIv;
    private RelativeLayout shareRl;
    private TextView canceTv, titleTv, titlesTv, numTv, sexTv, companyTv, timeTv, textTv, schoolTv, telTv, deleteTv,
            baiduTv, detailsTv, peopleTv, telsTv;
    private LinearLayout oneLl, twoLl, threeLl, fourLl;
    /**
     * title holds the category code from the intent ("0", "1", "2", "3" or "9") and picks both the
     * heading and the delete dialog. num is the item key sent as n_id and appended to the share
     * link. id and url stay null until the detail response in getTexts arrives.
     */
    private String title, id, url, num;
    /**
     * Created and registered in initView, then used by shareWeiXin to send share requests.
     */
    private IWXAPI wxApi;

    //微信分享
    private String shareTitle = "-甲方快报", shareContent = "企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";
    /**
     * Base of the shared page link; num is appended, so a num of "123" ends the link with
     * "id=123".
     */
    private String wxShareUrl = "http://app.procure.example/Wap/News/detail?id=";

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.iv_homelistdetails_back);
        shareIv = (ImageView) findViewById(R.id.iv_homelistdetails_share);
        shareRl = (RelativeLayout) findViewById(R.id.rl_homelistdetails_share);
        canceTv = (TextView) findViewById(R.id.tv_homelistdetails_cance);
        titleTv = (TextView) findViewById(R.id.tv_homelistdetails_title);
        titlesTv = (TextView) findViewById(R.id.tv_homelistdetails_titles);
        numTv = (TextView) findViewById(R.id.tv_homelistdetails_num);
        sexTv = (TextView) findViewById(R.id.tv_homelistdetails_sex);
        companyTv = (TextView) findViewById(R.id.tv_homelistdetails_company);
        timeTv = (TextView) findViewById(R.id.tv_homelistdetails_time);
        textTv = (TextView) findViewById(R.id.tv_homelistdetails_text);
        schoolTv = (TextView) findViewById(R.id.tv_homelistdetails_school);
        telTv = (TextView) findViewById(R.id.tv_homelistdetails_tel);
        detailsTv = (TextView) findViewById(R.id.tv_homelistdetails_details);
        oneLl = (LinearLayout) findViewById(R.id.ll_homelistdetails_one);
        twoLl = (LinearLayout) findViewById(R.id.ll_homelistdetails_two);
        threeLl = (LinearLayout) findViewById(R.id.ll_homelistdetails_three);
        deleteTv = (TextView) findViewById(R.id.tv_homelistdetails_delete);
        fourLl = (LinearLayout) findViewById(R.id.ll_homelistdetails_four);
        baiduTv = (TextView) findViewById(R.id.tv_homelistdetails_baidu);
        shoucangIv = (ImageView) findViewById(R.id.iv_homelistdetails_shoucang);
        sharesIv = (ImageView) findViewById(R.id.iv_homelistdetails_shares);
        pyqIv = (ImageView) findViewById(R.id.iv_homelistdetails_pengyouquan);

        // The same app id string goes to createWXAPI and registerApp; the third argument true asks
        // the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        peopleTv = (TextView) findViewById(R.id.tv_homelistdetails_people);
        telsTv = (TextView) findViewById(R.id.tv_homelistdetails_tels);
    }

    @Override
    protected void initData() {
        // Both values come from the launching intent. title is compared with equals below, so the
        // caller must always supply it.
        title = getIntent().getStringExtra("title");
        num = getIntent().getStringExtra("num");
        // Maps the category code to a heading. Any code not listed keeps the heading from the
        // layout. Code "9" also reveals the four extra rows and the details label used by
        // recruitment items.
        if (title.equals("0")) {
            titleTv.setText("详情");
        } else if (title.equals("1")) {
            titleTv.setText("招标详情");
        } else if (title.equals("2")) {
            titleTv.setText("询价详情");
        } else if (title.equals("3")) {
            titleTv.setText("新船详情");
        } else if (title.equals("9")) {
            titleTv.setText("招聘详情");
            detailsTv.setVisibility(View.VISIBLE);
            oneLl.setVisibility(View.VISIBLE);
            twoLl.setVisibility(View.VISIBLE);
            threeLl.setVisibility(View.VISIBLE);
            fourLl.setVisibility(View.VISIBLE);
        }
        // Starts the asynchronous detail request, so the text views, id and url are filled only
        // when its response arrives.
        getTexts();

        // The stored "madmid" flag "1" reveals the publisher phone and name views; getTexts fills
        // their text whatever the flag.
        if (SharedPreferenceUtil.getSharedStringData(HomeListDetailsActivity.this, "madmid").equals("1")) {
            telsTv.setVisibility(View.VISIBLE);
            peopleTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initOnclick() {
        // Each view registered here has a matching case in onClick.
        backIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        canceTv.setOnClickListener(this);
        shoucangIv.setOnClickListener(this);
        baiduTv.setOnClickListener(this);
        sharesIv.setOnClickListener(this);
        pyqIv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_homelistdetails;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_homelistdetails_back:
                // While the share panel is showing, the back icon does nothing; the user must
                // close the panel with the cancel text first.
                if (shareRl.getVisibility() == View.GONE) {
                    finish();
                }
                break;
            case R.id.iv_homelistdetails_share:
                if (shareRl.getVisibility() == View.GONE) {
                    shareRl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_homelistdetails_cance:
                shareRl.setVisibility(View.GONE);
                break;
            case R.id.iv_homelistdetails_shoucang:
                //点击收藏
                getSubscribe();
                break;
            case R.id.tv_homelistdetails_baidu:
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url;
                    if (url.substring(0, 4).equals("http")) {
                        content_url = Uri.parse(url);
                    } else {
                        content_url = Uri.parse("http://" + url);
                    }
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    Toast.makeText(HomeListDetailsActivity.this, "无原始信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_homelistdetails_shares:
                // Type 1 sends to a chat session. The description is the company and time on two
                // lines, and the title is the headline plus shareTitle. The panel is hidden after
                // sending.
                shareWeiXin(1, wxShareUrl + num, companyTv.getText().toString() + "\n" + timeTv.getText().toString(),
                        titlesTv.getText().toString() + shareTitle);
                shareRl.setVisibility(View.GONE);
                break;
            case R.id.iv_homelistdetails_pengyouquan:
                // Type 0 sends the same content to the timeline.
                shareWeiXin(0, wxShareUrl + num, companyTv.getText().toString() + "\n" + timeTv.getText().toString(),
                        titlesTv.getText().toString() + shareTitle);
                shareRl.setVisibility(View.GONE);
                break;
            case R.id.tv_homelistdetails_delete:
                // Codes "1", "3" and "9" use the tender wording and broadcast page "1"; code "2"
                // uses the inquiry wording and broadcast page "2". Any other code shows no dialog.
                if (title.equals("1") || title.equals("3") || title.equals("9")) {
                    new AlertView("", "您是否要删除当前选择的招标", "取消",
                            new String[]{"确认"}, null, HomeListDetailsActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 0 is the first entry of the others array, the single
                            // confirm button.
                            if (position == 0) {
                                Map<String, String> map = new HashMap<String, String>();
                                // Deletion is keyed by the server id stored from the detail
                                // response, not by num.
                                map.put("ids", id);
                                NetworkUtil.getInstance().postRequest(HomeListDetailsActivity.this,
                                        "http://app.procure.example/App/News/del", map, new NetworkUtil.RequestCallBack<BaseBean>() {
                                            @Override
                                            public void onError(String errorMsg, int errorCode) {
                                            }

                                            @Override
                                            public void onResponse(BaseBean response) {
                                                // Tells any receiver registered for action "home"
                                                // which page ("1") the deleted item belonged to,
                                                // then closes this screen.
                                                Intent intent = new Intent();
                                                intent.putExtra("page", "1");
                                                intent.setAction("home");
                                                sendBroadcast(intent);
                                                finish();
                                            }
                                        });
                            }
                        }
                    }).show();
                } else if (title.equals("2")) {
                    new AlertView("", "您是否要删除当前选择的询价", "取消",
                            new String[]{"确认"}, null, HomeListDetailsActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("ids", id);
                                NetworkUtil.getInstance().postRequest(HomeListDetailsActivity.this,
                                        "http://app.procure.example/App/News/del", map, new NetworkUtil.RequestCallBack<BaseBean>() {
                                            @Override
                                            public void onError(String errorMsg, int errorCode) {
                                            }

                                            @Override
                                            public void onResponse(BaseBean response) {
                                                Intent intent = new Intent();
                                                // Same as the tender branch, but reports page "2"
                                                // for inquiries.
                                                intent.putExtra("page", "2");
                                                intent.setAction("home");
                                                sendBroadcast(intent);
                                                finish();
                                            }
                                        });
                            }
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * 获取关注
     */
    private void getSubscribe() {
        // Posts the item key and the stored member id "mid". The result is read from which
        // callback fires: success shows the filled icon and a followed toast, while the error path
        // shows the outline icon, broadcasts "RUSHGUANZHU" and reports the item as unfollowed.
        Map<String, String> map = new HashMap<String, String>();
        map.put("n_id", num);
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(HomeListDetailsActivity.this, "mid"));
        NetworkUtil.getInstance().postRequest(HomeListDetailsActivity.this,
                "http://app.procure.example/App/News/subscribe", map, new NetworkUtil.RequestCallBack<BaseBean>() {
                    @Override
                    public void onError(String errorMsg, int errorCode) {
                        // Same outline icon that getTexts shows when n_subscribe is 0.
                        shoucangIv.setImageResource(R.mipmap.shoucang_1);
                        sendBroadcast(new Intent("RUSHGUANZHU"));
                        Toast.makeText(HomeListDetailsActivity.this, "取消关注", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        shoucangIv.setImageResource(R.mipmap.shoucang);
                        Toast.makeText(HomeListDetailsActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取文字
     */
    private void getTexts() {
        // Requests the item details with the same two parameters as getSubscribe. Errors are
        // ignored, which leaves the views with their layout text and id and url null.
        Map<String, String> map = new HashMap<String, String>();
        map.put("n_id", num);
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(HomeListDetailsActivity.this, "mid"));
        NetworkUtil.getInstance().postRequest(HomeListDetailsActivity.this,
                "http://app.procure.example/App/News/detail", map, new NetworkUtil.RequestCallBack<HomeListDetailsBean>() {
                    @Override
                    public void onError(String errorMsg, int errorCode) {
                    }

                    @Override
                    public void onResponse(HomeListDetailsBean response) {
                        // Kept for the delete request.
                        id = response.getData().getN_id();
                        titlesTv.setText(response.getData().getN_args1());
                        companyTv.setText(response.getData().getN_args5());
                        timeTv.setText(response.getData().getN_addtime());
                        numTv.setText(response.getData().getN_args2());
                        sexTv.setText(response.getData().getN_args3());
                        schoolTv.setText(response.getData().getN_args4());
                        telTv.setText(response.getData().getN_args6());
                        textTv.setText(response.getData().getN_args7());
                        // An n_subscribe of 0 means not followed and shows the outline icon; any
                        // other value shows the filled one.
                        if (response.getData().getN_subscribe() == 0) {
                            shoucangIv.setImageResource(R.mipmap.shoucang_1);
                        } else {
                            shoucangIv.setImageResource(R.mipmap.shoucang);
                        }
                        // Read later by the source-link click.
                        url = response.getData().getN_args8();

                        // These are filled on every response but are only visible when initData
                        // found the "madmid" flag set to "1".
                        telsTv.setText("手机号：" + response.getData().getM_phone());
                        peopleTv.setText("发布人：" + response.getData().getM_truename());

                        // The delete button appears when the admin flag is "1" or the current
                        // member posted the item, and never for category "0". Neither check hides
                        // it again.
                        if (SharedPreferenceUtil.getSharedStringData(HomeListDetailsActivity.this, "madmid").equals("1")) {
                            if (!title.equals("0")) {
                                deleteTv.setVisibility(View.VISIBLE);
                            }
                        }
                        if (SharedPreferenceUtil.getSharedStringData(HomeListDetailsActivity.this, "mid").equals(response.getData().getN_member_id())) {
                            if (!title.equals("0")) {
                                deleteTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * 分享到微信
     */
    private void shareWeiXin(int type, String url, String content, String title) {
        // Builds a WeChat webpage message: the given url, title and description plus an 80x80 PNG
        // thumbnail made from the R.mipmap.k2lo image. A type of 0 targets the timeline and any
        // other value targets a chat session.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                R.mipmap.k2lo);
        WXImageObject imageObject = new WXImageObject(thumb);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The scaled copy is made before the source bitmap is recycled, because a recycled bitmap
        // can no longer be read.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(thumb, 80, 80, true);
        thumb.recycle();

        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage webpageMessage = new WXMediaMessage(webPage);
        webpageMessage.title = title;
        webpageMessage.description = content;
        // Passing true recycles thumbBitmap once its PNG bytes are taken.
        webpageMessage.thumbData = Util.bmpToByteArray(thumbBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds tags this request so it can be matched with its reply.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = webpageMessage;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    static class Util {
        /**
         * Encodes the bitmap as PNG, where the quality value 100 has no effect because PNG is
         * lossless. It recycles the bitmap afterwards when needRecycle is true, so callers must
         * not use the bitmap again in that case. A failure while closing the stream is only
         * printed, and the bytes are still returned.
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
}
