/*
 * Shows a contact list in a RecyclerView with an optional single header view at adapter position
 * 0, and shifts data indexes by one when that header exists. Each row shows company, name, phone
 * and avatar, plus a letter label that appears only where the letter differs from the previous
 * entry, and an action button whose label depends on m_book and m_id. Tapping a button for an
 * entry not yet added does one of two things. If m_id is "0", it shares an invitation web page to
 * WeChat through IWXAPI, titled by the adapter's id. Otherwise it posts the phone number to the
 * server and broadcasts "TELRUSH" on success.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.AddTelListBean;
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

public class AddTelListAdapter extends RecyclerView.Adapter<AddTelListAdapter.MyHolder> {
    /**
     * View types: 1000 for data rows and 1001 for the header, which is only ever at position 0.
     */
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = TYPE_NORMAL + 1;

    private IWXAPI wxApi;
    private List<AddTelListBean.DataBean> list = new ArrayList<>();
    private View VIEW_HEADER;
    private Context context;
    private RecyclerView mRecyclerView;
    private String id;

    public AddTelListAdapter(Context context) {
        this.context = context;
        // The API object is created with signature checking on and registered, so the later
        // sendReq in shareWeiXin goes through it.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");


    }


    public String getId() {
        return id;
    }

    /**
     * Selects which invitation title the invite button uses; the click handler calls
     * getId().equals, so id must be non-null before an invite row is tapped.
     */
    public void setId(String id) {
        this.id = id;
        notifyDataSetChanged();
    }

    public List<AddTelListBean.DataBean> getList() {
        return list;
    }

    public void setList(List<AddTelListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private View getLayout(int res) {
        // Inflated with no parent, so the layout params on the item layout's root are not applied.
        return LayoutInflater.from(context).inflate(res, null);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == TYPE_HEADER) {
            // Every header holder wraps the same single VIEW_HEADER instance.
            return new MyHolder(VIEW_HEADER);
        }
        return new MyHolder(getLayout(R.layout.item_addtellist));
    }

    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        // Converts the adapter position to a list index: with a header, position 3 maps to index
        // 2; the header's own position 0 stays 0.
        int position = i;
        if (isHeaderView(i)) {
            position = i;
        } else {
            if (haveHeaderView())
                position = i - 1;
        }

        // If the bound view has no letter label (zimuTv is null), nothing is bound, which is how
        // the header row is skipped.
        if (myHolder.zimuTv != null) {

            String letter = "" + getList().get(position).getM_char();

            // The letter label shows only for the first entry of a run: letters A, A, B show
            // labels at indexes 0 and 2.
            if (position > 0) {
                String previousLetter = "" + list.get(position - 1).getM_char();
                myHolder.zimuTv.setVisibility(letter.equals(previousLetter) ? View.GONE : View.VISIBLE);
            } else {
                myHolder.zimuTv.setVisibility(View.VISIBLE);
            }
            myHolder.oneTv.setText(getList().get(position).getM_company());
            myHolder.twoTv.setText(getList().get(position).getM_truename());
            myHolder.threeTv.setText(getList().get(position).getM_phone());
            // An empty or null head URL falls back to the bundled icon.
            if (!TextUtils.isEmpty(getList().get(position).getM_head())) {
                Glide.with(context).load(getList().get(position).getM_head()).into(myHolder.headIv);
            } else {
                Glide.with(context).load(R.mipmap.icon).into(myHolder.headIv);
            }


            myHolder.zimuTv.setText(letter);
            // m_book 1 means already added (white text on shape_button); m_book 0 shows the invite
            // label when m_id is "0" and the add label otherwise. Any other m_book value leaves
            // the button as its previous binding set it.
            if (getList().get(position).getM_book() == 1) {
                myHolder.fourTv.setText("已添加");
                myHolder.fourTv.setTextColor(context.getResources().getColor(R.color.white));
                myHolder.fourTv.setBackground(context.getDrawable(R.drawable.shape_button));
            } else if (getList().get(position).getM_book() == 0) {
                if (getList().get(position).getM_id().equals("0")) {
                    myHolder.fourTv.setText("邀请");
                    myHolder.fourTv.setTextColor(context.getResources().getColor(R.color.gray_text));
                    myHolder.fourTv.setBackground(context.getDrawable(R.drawable.shape_button1));


                } else {
                    myHolder.fourTv.setText("添加");
                    myHolder.fourTv.setTextColor(context.getResources().getColor(R.color.gray_text));
                    myHolder.fourTv.setBackground(context.getDrawable(R.drawable.shape_button1));
                }
            }

            Log.e("hjy", getId());
            // Effectively final copy of the list index for the click listener.
            int finalPosition = position;
            myHolder.fourTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on rows with m_book 1 do nothing.
                    if (getList().get(finalPosition).getM_book() != 1) {
                        if (getList().get(finalPosition).getM_id().equals("0")) {
                            //微信邀请
                            String url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.ralsara.shipnet";
                            String desc = null;
                            String title = null;
                            // Each id from "1" to "4" picks its own title, and every title embeds
                            // the invite code read from the shared preference "code". Any other id
                            // leaves title and desc null.
                            if (getId().equals("1")) {
                                title = "邀请您使用：“甲方快报”\n(邀请码：" + SharedPreferenceUtil.getSharedStringData(context, "code") + ")";
                                desc = "甲方快报——项目进度管家！\n企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";
                            } else if (getId().equals("2")) {
                                title = "邀请您使用：“进度管家” \n(邀请码：" + SharedPreferenceUtil.getSharedStringData(context, "code") + ")";
                                desc = "甲方快报——项目进度管家！\n企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";

                            } else if (getId().equals("3")) {
                                title = "邀请您使用：“回款管家” \n(邀请码：" + SharedPreferenceUtil.getSharedStringData(context, "code") + ")";
                                desc = "甲方快报——项目进度管家！\n企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";

                            } else if (getId().equals("4")) {
                                title = "邀请您填写：“发票抬头” \n(邀请码：" + SharedPreferenceUtil.getSharedStringData(context, "code") + ")";
                                desc = "甲方快报——项目进度管家！\n企业采购信息查询，采购项目过程管理，进度反馈，付款跟踪，定制服务。";

                            }

                            // Flag 1 sends the share to a chat session, not the timeline.
                            shareWeiXin(1, url, desc, title);
                        } else {
                            Map<String, String> map = new HashMap<>();
                            // The add request carries the current member id from the shared
                            // preference "mid" and the row's phone number.
                            map.put("mb_member_id", SharedPreferenceUtil.getSharedStringData(context, "mid"));
                            map.put("mb_phone", getList().get(finalPosition).getM_phone());
                            NetworkUtil.getInstance().postRequest(context, "http://app.example/App/MemberBook/add", map, new NetworkUtil.RequestCallBack<BaseBean>() {
                                @Override
                                public void onResponse(BaseBean response) {

                                    // The entry's m_book is not changed here; the broadcast is the
                                    // only notice sent out after a successful add.
                                    context.sendBroadcast(new Intent("TELRUSH"));
                                    Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(String error, int code) {

                                }
                            });
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The header adds one row: 5 contacts plus a header gives 6.
        int count = list == null ? 0 : list.size();
        if (VIEW_HEADER != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            if (mRecyclerView == null && mRecyclerView != recyclerView) {
                mRecyclerView = recyclerView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow(MyHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid only the item at layout position 0 spans all columns, so the header
        // stretches across the full width.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * Only one header is allowed, and a second call throws IllegalStateException.
     * notifyItemInserted(0) shifts the existing rows down by one.
     */
    public void addHeaderView(View headerView) {
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //防止出现高度的自适配,将item的宽皆设置为MATCH_PARENT
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
            VIEW_HEADER = headerView;
            notifyItemInserted(0);
        }
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        private TextView oneTv, twoTv, threeTv, fourTv, zimuTv;
        private ImageView headIv;


        public MyHolder(View itemView) {
            super(itemView);
            oneTv = itemView.findViewById(R.id.tv_item_addtellist_one);
            twoTv = itemView.findViewById(R.id.tv_item_addtellist_two);
            threeTv = itemView.findViewById(R.id.tv_item_addtellist_three);
            fourTv = itemView.findViewById(R.id.tv_item_addtellist_four);
            zimuTv = itemView.findViewById(R.id.tv_item_addtellist_zimu);
            headIv = itemView.findViewById(R.id.iv_item_addtellist_head);

        }
    }

    static class Util {
        /**
         * Encodes as PNG, which is lossless, so the quality of 100 has no effect; with needRecycle
         * true the bitmap is recycled after compressing and cannot be used again by the caller.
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

    private void shareWeiXin(int flag, String url, String desc, String title) {

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.k2lo);
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail must be scaled before bmp is recycled, because a recycled bitmap cannot be
        // read; the thumbnail itself is recycled later inside bmpToByteArray.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true);
        bmp.recycle();
        //连接到甲方快报下载页面
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        // The message sent is built on the web page object, with the 80x80 thumbnail as its
        // preview.
        WXMediaMessage msg1 = new WXMediaMessage(webpageObject);
        msg1.title = title;
        msg1.description = desc;
        msg1.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图
        //初始化一个SendMessageToWX.Req对象，填写分享的所需信息
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg1;
        // The current time in milliseconds tags this request so it can be told apart from others.
        req.transaction = String.valueOf(System.currentTimeMillis());
        // flag 0 posts to the timeline; any other value sends to a chat session.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        //调用wxapi的sendReq方法，将请求发送出去
        wxApi.sendReq(req);
    }
}
