/*
 * Shows the signed-in user's profile screen. initView binds the views and the call popup, initData
 * fills them from SharedPreferences, chooses shop or open-shop rows by the stored account type,
 * registers three broadcast receivers and the WeChat API, and initEvent routes every click to
 * onClick. onClick folds sections open and shut, starts other activities, confirms logout or
 * account cancellation, and opens a share panel whose buttons send a webpage card to WeChat. Keys
 * such as type, mid, head, code and voice are read from and written to SharedPreferences, and the
 * receivers registered in initData are unregistered in onDestroy, so both rely on initData having
 * run once.
 */
package com.ralsara.shipnet.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.InquiryManagementActivity;
import com.ralsara.shipnet.activity.InvitationRecordActivity;
import com.ralsara.shipnet.activity.LoginActivity;
import com.ralsara.shipnet.activity.NewShipManagementActivity;
import com.ralsara.shipnet.activity.PersonInformationActivity;
import com.ralsara.shipnet.activity.RecruitManagementActivity;
import com.ralsara.shipnet.activity.ShopPayActivity;
import com.ralsara.shipnet.activity.TenderingManagementActivity;
import com.ralsara.shipnet.activity.Xieyi1Activity;
import com.ralsara.shipnet.activity.Xieyi2Activity;
import com.ralsara.shipnet.bean.ShopInformationBean;
import com.ralsara.shipnet.bean.UserInformationBean;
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
 * Acts as the single click listener for every view wired in initEvent, including the row inside
 * the call popup, and dispatches on the view id in onClick.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    private ChangeHeadReceiver receiver;
    /**
     * Wraps popupV; created in initData, shown under callTv and dismissed after the dialer is
     * opened.
     */
    private PopupWindow popupWindow;
    private RushOpenShopReceiver shopReceiver;
    /**
     * Inflated without a parent so its row can be bound in initView before initData wraps it in
     * the PopupWindow.
     */
    private View popupV;
    private UserInformationReceiver userInformationReceiver;
    private IWXAPI wxApi;
    /**
     * Description text of every WeChat share card, whichever button opened the share panel.
     */
    private String shareContent = "甲方快报——项目进度管家！\n企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";
    // Built in initData: the stored code can be read only once the screen has a context.
    private String shareTitle;
    /**
     * 1 when the share panel was opened from the supplier referral row, 2 when opened from the
     * share row; only the two WeChat buttons read it, and only to choose the card title.
     */
    int shareType=1;
    private RelativeLayout fabuRl;
    private LinearLayout fabuLl;
    private ImageView fabuIv1;
    private ImageView fabuIv2;
    private LinearLayout shopRl;
    private RelativeLayout setRl;
    private LinearLayout setLl;
    private ImageView setIv1;
    private ImageView setIv2;
    private RelativeLayout tenderingRl;
    private RelativeLayout inquiryRl;
    private RelativeLayout newshipRl;
    private RelativeLayout recruitRl;
    private RelativeLayout citypartenrRl;
    private LinearLayout openshopRl;
    private LinearLayout personLl;

    private ImageView headIv;
    private TextView nameTv;
    private TextView companyTv;
    private TextView telTv;
    private TextView exitTv;
    private TextView callTv;
    private LinearLayout callLl;
    private LinearLayout gysLl;
    private TextView updateTv;
    private RelativeLayout voiceRl;
    private ImageView voiceIv;
    private RelativeLayout shareRl;
    private RelativeLayout sharesRl;
    private ImageView wxIv;
    private ImageView pyqIv;
    private TextView canceTv;
    private TextView xieyi1Tv;
    private TextView xieyi2Tv;
    private TextView zhuxiaoTv;

    @Override
    protected void initView() {
        fabuRl = (RelativeLayout) bindView(R.id.rl_frag_me_fabu);
        fabuLl = (LinearLayout) bindView(R.id.ll_frag_me_fabu);
        fabuIv1 = (ImageView) bindView(R.id.iv_frag_me_fabu1);
        fabuIv2 = (ImageView) bindView(R.id.iv_frag_me_fabu2);
        shopRl = (LinearLayout) bindView(R.id.rl_frag_me_shop);
        setRl = (RelativeLayout) bindView(R.id.rl_frag_me_set);
        setLl = (LinearLayout) bindView(R.id.ll_frag_me_set);
        setIv1 = (ImageView) bindView(R.id.iv_frag_me_set1);
        setIv2 = (ImageView) bindView(R.id.iv_frag_me_set2);
        tenderingRl = (RelativeLayout) bindView(R.id.rl_frag_me_tendering);
        inquiryRl = (RelativeLayout) bindView(R.id.rl_frag_me_inquiry);
        newshipRl = (RelativeLayout) bindView(R.id.rl_frag_me_newship);
        recruitRl = (RelativeLayout) bindView(R.id.rl_frag_me_recruit);
        citypartenrRl = (RelativeLayout) bindView(R.id.rl_frag_me_citypartner);
        openshopRl = (LinearLayout) bindView(R.id.rl_frag_me_openshop);
        personLl = (LinearLayout) bindView(R.id.ll_frag_me_person);

        headIv = (ImageView) bindView(R.id.iv_frag_me_head);
        nameTv = (TextView) bindView(R.id.tv_frag_me_name);
        companyTv = (TextView) bindView(R.id.tv_frag_me_company);
        telTv = (TextView) bindView(R.id.tv_frag_me_tel);
        exitTv = (TextView) bindView(R.id.tv_frag_me_exit);
        callTv = (TextView) bindView(R.id.iv_frag_me_call);
        gysLl = (LinearLayout) bindView(R.id.ll_frag_me_gys);
        updateTv = (TextView) bindView(R.id.tv_frag_me_update);
        voiceRl = (RelativeLayout) bindView(R.id.rl_frag_me_voice);
        voiceIv = (ImageView) bindView(R.id.iv_frag_me_voice);
        shareRl = (RelativeLayout) bindView(R.id.rl_frag_me_shares);
        sharesRl = (RelativeLayout) bindView(R.id.rl_frag_me_share);
        wxIv = (ImageView) bindView(R.id.iv_frag_me_shares);
        pyqIv = (ImageView) bindView(R.id.iv_frag_me_pengyouquan);
        canceTv = (TextView) bindView(R.id.tv_frag_me_cance);
        xieyi1Tv = (TextView) bindView(R.id.tv_frag_me_xieyi1);
        xieyi2Tv = (TextView) bindView(R.id.tv_frag_me_xieyi2);

        popupV=LayoutInflater.from(getContext()).inflate(R.layout.popup_call,null);
        // Uses the two-argument bindView so the id is looked up inside the popup view, not in the
        // fragment layout.
        callLl = (LinearLayout) bindView(popupV, R.id.ll_popup_call);

        zhuxiaoTv = (TextView) bindView(R.id.tv_frag_me_zhuxiao);
    }

    @Override
    protected void initData() {
        shareTitle = "邀请您下载：“甲方快报”\n(邀请码：" + SharedPreferenceUtil.getSharedStringData(getContext(), "code")+")";
        // Type "1" shows the shop row and fetches the shop id; "-1" or "0" show the open-shop row
        // instead; any other value leaves both rows as the layout declares them.
        if (SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("1")) {
            openshopRl.setVisibility(View.GONE);
            shopRl.setVisibility(View.VISIBLE);
            citypartenrRl.setVisibility(View.VISIBLE);

            // Stores the shop id under key "id" once the request returns; the screen itself does
            // not wait for it.
            getData();
        } else if (SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("-1")||SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("0")) {
            openshopRl.setVisibility(View.VISIBLE);
            shopRl.setVisibility(View.GONE);
            citypartenrRl.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(SharedPreferenceUtil.getSharedStringData(getContext(), "head"))) {
            // A value starting with "h" is loaded as a full URL; anything else is treated as a
            // server path and prefixed with the host, so "/upload/a.jpg" becomes host plus
            // "/upload/a.jpg". The isEmpty check above keeps substring(0,1) from failing on an
            // empty value.
            if(SharedPreferenceUtil.getSharedStringData(getContext(), "head").substring(0,1).equals("h")) {
                Glide.with(getContext()).load(SharedPreferenceUtil.getSharedStringData(getContext(), "head")).into(headIv);
            }else {
                Glide.with(getContext()).load("http://app.platform.example" + SharedPreferenceUtil.getSharedStringData(getContext(), "head")).into(headIv);
            }
        }

        // Only "1" shows the sound-on icon; "0" or any other value shows the muted icon, the same
        // mapping the voice toggle in onClick keeps.
        if (SharedPreferenceUtil.getSharedStringData(getContext(), "voice").equals("1")) {
            voiceIv.setImageResource(R.mipmap.shengyin);
        } else {
            voiceIv.setImageResource(R.mipmap.shengyin_1);
        }

        nameTv.setText(SharedPreferenceUtil.getSharedStringData(getContext(), "name"));
        companyTv.setText(SharedPreferenceUtil.getSharedStringData(getContext(),"company"));
        telTv.setText("邀请码：" + SharedPreferenceUtil.getSharedStringData(getContext(), "code"));

        // A "CHANGEHEAD" broadcast makes ChangeHeadReceiver reload the avatar from the stored head
        // value.
        receiver = new ChangeHeadReceiver();
        IntentFilter intentFilter = new IntentFilter("CHANGEHEAD");
        getContext().registerReceiver(receiver, intentFilter);

        // The last argument makes the popup focusable; together with setOutsideTouchable and a
        // non-null background drawable, a touch outside the popup dismisses it.
        popupWindow = new PopupWindow(popupV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // "RUSHOPENSHOP" is also sent by setData after a successful shop application, so this
        // receiver switches the rows without the screen being rebuilt.
        shopReceiver = new RushOpenShopReceiver();
        IntentFilter intentFilter1 = new IntentFilter("RUSHOPENSHOP");
        getContext().registerReceiver(shopReceiver, intentFilter1);

        // A "USERINFORMATION" broadcast triggers a fresh profile request that rewrites the name
        // and company text.
        userInformationReceiver = new UserInformationReceiver();
        IntentFilter intentFilter2 = new IntentFilter("USERINFORMATION");
        getContext().registerReceiver(userInformationReceiver, intentFilter2);

        // Creates the WeChat API with signature checking on; registerApp must run before
        // shareWeiXin can call sendReq.
        wxApi= WXAPIFactory.createWXAPI(getContext(),"YOUR_WX_APP_ID",true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void initEvent() {
        fabuRl.setOnClickListener(this);
        shopRl.setOnClickListener(this);
        setRl.setOnClickListener(this);
        tenderingRl.setOnClickListener(this);
        inquiryRl.setOnClickListener(this);
        newshipRl.setOnClickListener(this);
        recruitRl.setOnClickListener(this);
        openshopRl.setOnClickListener(this);
        personLl.setOnClickListener(this);
        exitTv.setOnClickListener(this);
        callTv.setOnClickListener(this);
        // callLl lives in the popup, not in the fragment layout, but shares the same onClick
        // handler.
        callLl.setOnClickListener(this);
        citypartenrRl.setOnClickListener(this);
        gysLl.setOnClickListener(this);
        updateTv.setOnClickListener(this);
        voiceRl.setOnClickListener(this);
        canceTv.setOnClickListener(this);
        wxIv.setOnClickListener(this);
        pyqIv.setOnClickListener(this);
        xieyi1Tv.setOnClickListener(this);
        xieyi2Tv.setOnClickListener(this);
        sharesRl.setOnClickListener(this);
        zhuxiaoTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_frag_me_fabu://发布
                // The visibility of fabuIv1 serves as the fold state: visible means collapsed, so
                // a click swaps the two arrow icons and shows the fabuLl section, and a second
                // click reverses all three.
                if(fabuIv1.getVisibility()==View.VISIBLE){
                    fabuIv1.setVisibility(View.GONE);
                    fabuIv2.setVisibility(View.VISIBLE);
                    fabuLl.setVisibility(View.VISIBLE);
                }else{
                    fabuIv1.setVisibility(View.VISIBLE);
                    fabuIv2.setVisibility(View.GONE);
                    fabuLl.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_frag_me_shop://店铺
                // Sends a bare "ME" broadcast instead of starting an activity; no receiver in this
                // fragment listens for it.
                getContext().sendBroadcast(new Intent("ME"));
                break;
            case R.id.rl_frag_me_set://设置
                // Same fold toggle as the publish section, with setIv1 holding the state.
                if(setIv1.getVisibility()==View.VISIBLE){
                    setIv1.setVisibility(View.GONE);
                    setIv2.setVisibility(View.VISIBLE);
                    setLl.setVisibility(View.VISIBLE);
                }else{
                    setIv1.setVisibility(View.VISIBLE);
                    setIv2.setVisibility(View.GONE);
                    setLl.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_frag_me_tendering://投标
                startActivity(new Intent(getContext(),TenderingManagementActivity.class));
                break;
            case R.id.rl_frag_me_inquiry://询价
                startActivity(new Intent(getContext(),InquiryManagementActivity.class));
                break;
            case R.id.rl_frag_me_newship://新船
                startActivity(new Intent(getContext(),NewShipManagementActivity.class));
                break;
            case R.id.rl_frag_me_recruit://招聘
                startActivity(new Intent(getContext(),RecruitManagementActivity.class));
                break;
            case R.id.ll_frag_me_person://个人信息
                startActivity(new Intent(getContext(),PersonInformationActivity.class));
                break;
            case R.id.tv_frag_me_exit://退出登录
                // position 0 is the index of the only entry in the others array, the confirm
                // button; any other position does nothing.
                AlertView alertView = new AlertView("", "您是否要退出登录", "取消", new String[]{"确认"}, null, getContext(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // Order matters: stored data is cleared first, then "EXITFINISH" is
                            // broadcast, then the login screen is started, so the login screen
                            // opens with nothing stored.
                            SharedPreferenceUtil.removeALLData(getContext());
                            getContext().sendBroadcast(new Intent("EXITFINISH"));
                            startActivity(new Intent(getContext(),LoginActivity.class));
                        }
                    }
                });
                alertView.show();
                break;
            case R.id.iv_frag_me_call://拨打电话弹窗
                // Anchors the popup directly below callTv.
                popupWindow.showAsDropDown(callTv);
                break;
            case R.id.ll_popup_call:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call;
                // NEW_TASK is set on the intent before it is started.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "13800000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Dismissed after starting the dialer so the popup is gone when the user returns.
                popupWindow.dismiss();
                break;
            case R.id.rl_frag_me_citypartner://城市合伙人
                startActivity(new Intent(getContext(),InvitationRecordActivity.class));
                break;
            case R.id.rl_frag_me_openshop://申请开店
                // Type "-1" first submits the application through setData, which opens payment on
                // success; type "0" goes straight to payment; type "1" hides this row in initData,
                // and other values do nothing.
                if(SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("-1")){
                    setData();
                }else if(SharedPreferenceUtil.getSharedStringData(getContext(), "type").equals("0")){
                    startActivity(new Intent(getContext(),ShopPayActivity.class));
                }
                break;
            case R.id.ll_frag_me_gys://引荐供应商
                // Opens the shared panel in referral mode; the WeChat buttons below read shareType
                // to pick the title.
                shareRl.setVisibility(View.VISIBLE);
                shareType=1;
                break;
            case R.id.tv_frag_me_update://升级
                // Shows a fixed "already the latest version" toast; no version check is made.
                Toast.makeText(getContext(),"当前为最新版本",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_frag_me_voice://声音控制
                // Writes the opposite of the current value, so an unset or unexpected value turns
                // sound on with "1".
                if(SharedPreferenceUtil.getSharedStringData(getContext(), "voice").equals("1")){
                    SharedPreferenceUtil.setSharedStringData(getContext(),"voice","0");
                    voiceIv.setImageResource(R.mipmap.shengyin_1);
                }else{
                    SharedPreferenceUtil.setSharedStringData(getContext(),"voice","1");
                    voiceIv.setImageResource(R.mipmap.shengyin);
                }
                break;
            case R.id.iv_frag_me_pengyouquan://微信朋友圈
                // Flag 0 selects the timeline scene in shareWeiXin; type 1 uses shareTitle built
                // in initData.
                if(shareType==1) {
                    shareWeiXin(0, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet", shareContent, shareTitle);
                }else{
                    // Type 2 rebuilds the title from the currently stored code at click time
                    // rather than reusing shareTitle.
                    shareWeiXin(0, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet", shareContent, "邀请您下载：“甲方快报”\n（邀请码：" + SharedPreferenceUtil.getSharedStringData(getContext(), "code")+")");
                }
                // The panel is hidden right after sendReq returns, whether or not the share
                // completes.
                shareRl.setVisibility(View.GONE);
                break;
            case R.id.iv_frag_me_shares://微信
                if(shareType==1) {
                    // Flag 1 selects the chat-session scene.
                    shareWeiXin(1, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet", shareContent, shareTitle);
                }else{
                    shareWeiXin(1, "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet", shareContent, "邀请您下载：“甲方快报”\n（邀请码"+SharedPreferenceUtil.getSharedStringData(getContext(), "code")+")");
                }
                shareRl.setVisibility(View.GONE);
                break;
            case R.id.tv_frag_me_cance://取消微信分享
                shareRl.setVisibility(View.GONE);
                break;
            case R.id.tv_frag_me_xieyi1:
                startActivity(new Intent(getContext(),Xieyi1Activity.class));
                break;
            case R.id.tv_frag_me_xieyi2:
                startActivity(new Intent(getContext(),Xieyi2Activity.class));
                break;
            // Opens the same panel as the referral row, but marks it as type 2.
            case R.id.rl_frag_me_share:
                shareType=2;
                shareRl.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_frag_me_zhuxiao:
                // Confirming only shows a second, informational dialog; no request is made and no
                // stored data is changed here.
                AlertView alertView1 = new AlertView("", "是否确定注销", "取消", new String[]{"确认"}, null, getContext(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
                            // Not cancelable, so back and outside touches leave it open; only the
                            // sure button closes it.
                            builder.setCancelable(false);
                            View v2= View.inflate(getContext(),R.layout.dialog_update,null);
                            TextView tvTitle=(TextView)v2.findViewById(R.id.tv_title);
                            TextView tvSure=(TextView)v2.findViewById(R.id.tv_sure);
                            tvTitle.setText("用户名和手机号已发送到邮箱support@mail.example，如有问题请联系support@mail.example”");

                            builder.setView(v2).create();
                            // builder.show() builds and shows the dialog; its result is kept final
                            // so the sure-button listener can dismiss it.
                            final AlertDialog dialog=builder.show();

                            tvSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
                alertView1.show();
                break;
        }
    }

    /**
     * Posts the stored mid and writes the returned real name and company into the header; errors
     * are ignored, so the old text stays. Only UserInformationReceiver calls it.
     */
    private void getUserInformation(){
        Map<String ,String> map=new HashMap<>();
        map.put("mid",SharedPreferenceUtil.getSharedStringData(getContext(),"mid"));
        // The callback reads getData() without a null check, so a response without data would fail
        // inside onResponse.
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.platform.example/App/Member/getMemberInfo", map, new NetworkUtil.RequestCallBack<UserInformationBean>() {
            @Override
            public void onResponse(UserInformationBean userinformationbean) {
                nameTv.setText(userinformationbean.getData().getM_truename());
                companyTv.setText(userinformationbean.getData().getM_company());
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }

    /**
     * Posts the stored mid as m_id and saves the returned ms_id under key "id", separate from
     * "mid"; a failed request leaves any earlier "id" in place.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(getContext(), "mid"));
        NetworkUtil.getInstance().postRequest(getContext(), "http://app.platform.example/App/Shop/getShopInfo", map, new NetworkUtil.RequestCallBack<ShopInformationBean>() {
            @Override
            public void onResponse(ShopInformationBean shopinformationbean) {
                SharedPreferenceUtil.setSharedStringData(getContext(), "id", shopinformationbean.getData().getMs_id());
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }

    /**
     * Loads the stored head value as-is, without the host prefix initData adds for values not
     * starting with "h".
     */
    class ChangeHeadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Glide.with(getContext()).load(SharedPreferenceUtil.getSharedStringData(getContext(), "head")).into(headIv);
        }
    }

    /**
     * Repeats the type "1" branch of initData: hides the open-shop row, shows the shop and partner
     * rows, and fetches the shop id.
     */
    class RushOpenShopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            openshopRl.setVisibility(View.GONE);
            shopRl.setVisibility(View.VISIBLE);
            citypartenrRl.setVisibility(View.VISIBLE);

            getData();
        }
    }

    class UserInformationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUserInformation();
        }
    }

    /**
     * Sends a webpage card to WeChat: flag 0 targets the timeline, any other value a chat session.
     * The card carries url, title and content, plus an 80×80 PNG thumbnail made from the k2lo
     * drawable.
     */
    private void shareWeiXin(int flag,String url,String content,String title) {
        Bitmap bmp= BitmapFactory.decodeResource(getResources(),R.mipmap.k2lo);
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // Scaled with filtering into a separate bitmap so the full-size source can be recycled
        // right after.
        Bitmap thumb=Bitmap.createScaledBitmap(bmp,80,80,true);
        bmp.recycle();
        WXWebpageObject webpage=new WXWebpageObject();
        webpage.webpageUrl=url;
        WXMediaMessage msg2=new WXMediaMessage(webpage);
        msg2.title=title;
        msg2.description=content;

        // needRecycle is true, so the thumbnail bitmap is recycled once its PNG bytes are taken.
        msg2.thumbData=Util.bmpToByteArray(thumb,true);
        SendMessageToWX.Req req=new SendMessageToWX.Req();
        // The current time in milliseconds gives each request a transaction string that the SDK
        // returns with its response.
        req.transaction=String.valueOf(System.currentTimeMillis());
        req.message=msg2;
        req.scene=flag==0? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //向微信发送请求
        wxApi.sendReq(req);
    }

    /**
     * Holds the bitmap-to-bytes helper used for the share thumbnail.
     */
    static class Util{
        public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle){
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            // Recycling here means the caller must not use the bitmap again after passing true.
            if (needRecycle) {
                bmp.recycle();
            }

            byte[] result = output.toByteArray();
            // Closing a ByteArrayOutputStream releases nothing; an exception would only be
            // printed, and result is already copied out.
            try {
                output.close();
            }catch (Exception e){
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * Submits the shop application for the stored member with fixed company, phone, name and type
     * values. On success it opens the payment screen and broadcasts "RUSHOPENSHOP", which
     * RushOpenShopReceiver turns into the shop layout plus a getData call. On failure it shows a
     * retry toast.
     */
    private void setData() {
        Map<String, String> map = new HashMap<>();
        map.put("m_id", SharedPreferenceUtil.getSharedStringData(getContext(), "mid"));
        map.put("ms_company", "111");
        map.put("ms_tel", "1111");
        map.put("ms_name", "111");
        map.put("ms_stype_id", "1");

        NetworkUtil.getInstance().postRequest(getContext(), "http://app.platform.example/App/Shop/apply", map, new NetworkUtil.RequestCallBack<BaseBean>() {

            @Override
            public void onResponse(BaseBean baseBean) {
                Intent intent=new Intent(getContext(),ShopPayActivity.class);
                startActivity(intent);
                getContext().sendBroadcast(new Intent("RUSHOPENSHOP"));
            }

            @Override
            public void onError(String error, int code) {
                Toast.makeText(getContext(),"申请失败请稍后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(receiver);
        getContext().unregisterReceiver(shopReceiver);
        getContext().unregisterReceiver(userInformationReceiver);
    }

    @Override
    protected int setLayout() {
        return R.layout.frag_me;
    }


}
