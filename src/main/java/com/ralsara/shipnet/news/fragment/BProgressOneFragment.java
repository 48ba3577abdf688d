/*
 * Shows the progress projects that the signed-in member launched, fetched by posting the stored
 * member id, and reloads them whenever a SUREBPROGRESS or DELETEPROGRESS broadcast arrives. The
 * state string comes from the host BProgressActivity in onAttach, and only "0" reveals the banner
 * row. initData uses widgets bound in initView, so initView must run first. initData then
 * registers the WeChat API, loads the list and registers both receivers, which onDestroy
 * unregisters. Row taps open project details with types "0", and the banner buttons open a shop
 * screen, share an invite link or play a video.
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
import com.ralsara.shipnet.activity.AddBprogressActivity;
import com.ralsara.shipnet.activity.BProgressActivity;
import com.ralsara.shipnet.activity.BProgressDetailsActivity;
import com.ralsara.shipnet.activity.OpenShopActivity;
import com.ralsara.shipnet.activity.ShopPayActivity;
import com.ralsara.shipnet.adapter.BProgressOneAdapter;
import com.ralsara.shipnet.bean.BProgressBean;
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

public class BProgressOneFragment extends BaseFragment implements View.OnClickListener {

    private ListView oneLv;
    private BProgressOneAdapter oneAdapter;
    private TextView addTv;
    private SureBProgreeReceiver receiver;
    private TextView onesTv, twosTv, threesTv;
    private RelativeLayout stateRl;
    /**
     * Set in onAttach from the host activity and read once in initData.
     */
    private String state;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BProgressActivity host works here: any other activity makes the cast throw, and
        // initData needs state to be non-null.
        state = ((BProgressActivity) context).getState();
    }

    @Override
    protected void initView() {
        oneLv = (ListView) bindView(R.id.lv_bprogress_one);
        addTv = (TextView) bindView(R.id.tv_bprogress_add);
        onesTv = (TextView) bindView(R.id.tv_bprogress_ones);
        stateRl = (RelativeLayout) bindView(R.id.rl_bprogress_state);
        twosTv = (TextView) bindView(R.id.tv_bprogress_twos);
        threesTv = (TextView) bindView(R.id.tv_bprogress_threes);
    }

    @Override
    protected void initData() {
        // The invite title ends with the stored "code" value, read through the context that
        // initData can use.
        shareTitle = "邀请您使用：“进度管家” \n(邀请码：" + SharedPreferenceUtil.getSharedStringData(getContext(), "code") + ")";
        if (state.equals("0")){
            stateRl.setVisibility(View.VISIBLE);
        }
        oneAdapter = new BProgressOneAdapter(getContext());
        oneLv.setAdapter(oneAdapter);
        // Registration must come before any click reaches shareWeiXin, which sends through this
        // api.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        getData();

        receiver = new SureBProgreeReceiver();
        IntentFilter filter = new IntentFilter("SUREBPROGRESS");
        // The receivers live on the context until onDestroy, so broadcasts keep triggering reloads
        // while the fragment exists.
        getContext().registerReceiver(receiver, filter);

        deleteProjectReceiver = new DeleteProjectReceiver();
        IntentFilter deleteFilter = new IntentFilter("DELETEPROGRESS");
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
                Intent intent = new Intent(getContext(), BProgressDetailsActivity.class);
                // Passes the row's s_id and s_name. The value "0" in types marks the launched
                // list, and the received list sends "1".
                intent.putExtra("id", oneAdapter.getList().get(position).getS_id());
                intent.putExtra("name", oneAdapter.getList().get(position).getS_name());
                intent.putExtra("types", "0");
                startActivity(intent);
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.frag_bprogressone;
    }

    private String shareContent = "甲方快报——项目进度管家！\n企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";

    // Built in initData: the stored code can be read only once the screen has a context.
    private String shareTitle;

    private IWXAPI api;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bprogress_add:
                startActivity(new Intent(getContext(), AddBprogressActivity.class));
                break;
            case R.id.tv_bprogress_ones:
                // A stored type of "-1" leads to OpenShopActivity and "0" leads to
                // ShopPayActivity; any other value is ignored.
                if (SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("-1")) {
                    startActivity(new Intent(getContext(), OpenShopActivity.class));
                } else if (SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("0")) {
                    startActivity(new Intent(getContext(), ShopPayActivity.class));
                }
                break;
            case R.id.tv_bprogress_twos:
                // Flag 1 selects WXSceneSession in shareWeiXin, sending the link to a chat.
                shareWeiXin(1, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet", shareContent, shareTitle);
                break;
            case R.id.tv_bprogress_threes:
                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                // Sends "1" as the id extra; the money-back fragment sends "2" to the same player.
                intent.putExtra("id", "1");
                startActivity(intent);
                break;
        }
    }

    static class Util {
        /**
         * Compression happens before the optional recycle, since a recycled bitmap can no longer
         * be compressed; a close failure is only logged, and the bytes are still returned.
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
     * Builds an 80x80 thumbnail from the mipmap image and sends a webpage message with the given
     * url, title, description and thumbnail bytes. A flag of 0 posts to the timeline and any other
     * value to a chat.
     */
    private void shareWeiXin(int flag, String url, String text, String title) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.k2lo);
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
        // Frees the decoded bitmap once the thumbnail is scaled; the thumbnail itself is freed
        // inside bmpToByteArray.
        bmp.recycle();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msgs = new WXMediaMessage(webpage);
        msgs.title = title;
        msgs.description = text;
        msgs.thumbData = Util.bmpToByteArray(thumbBmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msgs;
        //WXSceneTimeline 表示发送给朋友圈，WXSceneSession 表示发送给好友
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Posts the stored "mid" as memberid and replaces the adapter's list on success; errors are
     * ignored, so the last list stays on screen.
     */
    private void getData() {

        Map<String, String> param = new HashMap<>();
        param.put("memberid", SharedPreferenceUtil.getSharedStringData(getContext(), "mid"));
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.backend.example/App/Speed/launch",
                param,
                new NetworkUtil.RequestCallBack<BProgressBean>() {
                    @Override
                    public void onResponse(BProgressBean response) {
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
        // These calls throw if initData never registered the receivers.
        getContext().unregisterReceiver(receiver);
        getContext().unregisterReceiver(deleteProjectReceiver);
    }

    /**
     * Reloads the list whenever SUREBPROGRESS is broadcast; the intent's extras are not read.
     */
    class SureBProgreeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }

    private DeleteProjectReceiver deleteProjectReceiver;

    /**
     * Reloads the list whenever DELETEPROGRESS is broadcast.
     */
    class DeleteProjectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }
}
