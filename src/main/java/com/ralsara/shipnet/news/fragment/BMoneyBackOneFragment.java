/*
 * Shows the money-back records that the signed-in member launched, fetched by posting the stored
 * member id, and reloads them whenever a MONEYCREATE or DELETEMONEY broadcast arrives. The host
 * BMoneyBackActivity supplies a state string in onAttach, which decides whether the banner row is
 * shown. initData uses widgets bound in initView, so initView must run first. initData then builds
 * the share title, registers the WeChat API, loads the list and registers both receivers, which
 * onDestroy later unregisters. Tapping a row opens its details, and the banner buttons open a shop
 * screen, share an invite link to WeChat or start a video.
 */
package com.ralsara.shipnet.news.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.AddBMoneyBackActivity;
import com.ralsara.shipnet.activity.BMoneyBackActivity;
import com.ralsara.shipnet.activity.BMoneyBackDetailsActivity;
import com.ralsara.shipnet.activity.OpenShopActivity;
import com.ralsara.shipnet.activity.ShopPayActivity;
import com.ralsara.shipnet.adapter.BMoneyBackOneAdapter;
import com.ralsara.shipnet.bean.MoneyLaunchBean;
import com.ralsara.shipnet.fragment.BaseFragment;
import com.ralsara.shipnet.activity.VideoPlayerActivity;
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

public class BMoneyBackOneFragment extends BaseFragment implements View.OnClickListener {

    private ListView oneLv;
    private BMoneyBackOneAdapter oneAdapter;
    private TextView addTv;
    private MoneyBackReceiver receiver;
    private RelativeLayout stateRl;
    /**
     * Read from the host activity at attach time; initData compares it with "0".
     */
    private String state;
    private TextView onesTv, twosTv, threesTv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity,
        // and state must be set before initData calls equals on it.
        state = ((BMoneyBackActivity) context).getState();
    }

    @Override
    protected void initView() {
        addTv = (TextView) bindView(R.id.tv_bmoneyback_add);
        oneLv = (ListView) bindView(R.id.lv_bmoneyback_one);

        stateRl = (RelativeLayout) bindView(R.id.rl_bprogress_state);
        onesTv = (TextView) bindView(R.id.tv_bprogress_ones);
        twosTv = (TextView) bindView(R.id.tv_bprogress_twos);
        threesTv = (TextView) bindView(R.id.tv_bprogress_threes);
    }

    @Override
    protected void initData() {
        // Joins the invite text with the stored "code" value; shareWeiXin sends it as the WeChat
        // message title.
        shareTitle = "邀请您使用：“回款管家” \n(邀请码：" + SharedPreferenceUtil.getSharedStringData(getContext(), "code") + ")";
        // Only the exact string "0" makes the banner visible; any other value leaves the layout's
        // own visibility unchanged.
        if (state.equals("0")){
            stateRl.setVisibility(View.VISIBLE);
        }
        // The handle is created and the app id registered before any share, because shareWeiXin
        // sends through this api field.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        oneAdapter = new BMoneyBackOneAdapter(getContext());
        oneLv.setAdapter(oneAdapter);
        getOneData();

        receiver = new MoneyBackReceiver();
        IntentFilter filter = new IntentFilter("MONEYCREATE");
        // Both receivers are registered on the context and remain active until onDestroy
        // unregisters these same instances.
        getContext().registerReceiver(receiver, filter);

        deleteProjectReceiver = new DeleteProjectReceiver();
        IntentFilter deleteFilter = new IntentFilter("DELETEMONEY");
        getContext().registerReceiver(deleteProjectReceiver, deleteFilter);
    }

    @Override
    protected void initEvent() {
        addTv.setOnClickListener(this);
        onesTv.setOnClickListener(this);
        twosTv.setOnClickListener(this);
        threesTv.setOnClickListener(this);
        oneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), BMoneyBackDetailsActivity.class);
                // The position indexes the adapter's current list, so the list a tap reads is the
                // one most recently set by getOneData.
                intent.putExtra("id", oneAdapter.getList().get(position).getM_id());
                startActivity(intent);
            }
        });
    }

    private String shareContent = "甲方快报——项目进度管家！\n企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";

    // Built in initData: the stored code can be read only once the screen has a context.
    private String shareTitle;


    @Override
    protected int setLayout() {
        return R.layout.frag_bmoneybackone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bmoneyback_add:
                startActivity(new Intent(getContext(), AddBMoneyBackActivity.class));
                break;

            case R.id.tv_bprogress_ones:
                // A stored type of "-1" opens OpenShopActivity and "0" opens ShopPayActivity; any
                // other value makes the tap do nothing.
                if (SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("-1")) {
                    startActivity(new Intent(getContext(), OpenShopActivity.class));
                } else if (SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("0")) {
                    startActivity(new Intent(getContext(), ShopPayActivity.class));
                }
                break;
            case R.id.tv_bprogress_twos:
                // Flag 1 makes shareWeiXin choose WXSceneSession, so the link goes to a chat and
                // not to the timeline.
                shareWeiXin(1, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet", shareContent, shareTitle);
                break;
            case R.id.tv_bprogress_threes:
                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                // Passes "2" as the id extra, while the progress fragment passes "1" to the same
                // player.
                intent.putExtra("id", "2");
                startActivity(intent);
                break;
        }
    }

    private IWXAPI api;

    static class Util {
        /**
         * Compresses to PNG before the optional recycle, because a recycled bitmap cannot be
         * compressed, and copies the bytes out before closing the stream.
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
     * Decodes the mipmap image, scales an 80x80 thumbnail from it, and sends a webpage message
     * carrying the url, title, description and the thumbnail's PNG bytes. A flag of 0 targets the
     * timeline and any other value targets a chat.
     */
    private void shareWeiXin(int flag, String url, String text, String title) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.k2lo);
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
        // The full-size bitmap is freed once the thumbnail exists; bmpToByteArray then frees the
        // thumbnail as well.
        bmp.recycle();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msgs = new WXMediaMessage(webpage);
        msgs.title = title;
        msgs.description = text;
        msgs.thumbData = Util.bmpToByteArray(thumbBmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msgs;
        //WXSceneTimeline 表示发送给朋友圈，WXSceneSession 表示发送给好友
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }


    /**
     * Posts the stored "mid" value as memberid and, on success, replaces the adapter's list.
     * Errors are ignored, so a failed reload keeps whatever list is shown.
     */
    private void getOneData() {

        Map<String, String> param = new HashMap<>();
        param.put("memberid", SharedPreferenceUtil.getSharedStringData(getContext(), "mid"));
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.backend.example/App/Money/launch",
                param,
                new NetworkUtil.RequestCallBack<MoneyLaunchBean>() {
                    @Override
                    public void onResponse(MoneyLaunchBean response) {
                        // Passes 0 to setI before setting the list; the received-list fragment
                        // passes 1 to the same adapter type.
                        oneAdapter.setI(0);
                        oneAdapter.setList(response.getData());
                    }

                    @Override
                    public void onError(String errorMessage, int code) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on initData having run.
        getContext().unregisterReceiver(receiver);
        getContext().unregisterReceiver(deleteProjectReceiver);
    }

    /**
     * Reloads the list on MONEYCREATE and ignores the intent's contents.
     */
    class MoneyBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getOneData();
        }
    }

    private DeleteProjectReceiver deleteProjectReceiver;

    /**
     * Reloads the list on DELETEMONEY, again ignoring the intent's contents.
     */
    class DeleteProjectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getOneData();
        }
    }
}
