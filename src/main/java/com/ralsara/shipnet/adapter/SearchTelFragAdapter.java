/*
 * Binds contact book entries to rows showing company, name, phone, a Glide-loaded avatar and a
 * shop icon. The icon depends on mb_shop: 1 shows it with shopo, while 0 hides it and sets a
 * listener that sends a SHAREWX broadcast. Tapping the phone opens the dialer with that number.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.TelListBean;

import java.util.List;

/**
 * 通讯录搜索适配器
 */
public class SearchTelFragAdapter extends BaseAdapter {
    private Context context;
    private List<TelListBean.DataBean.BookBean> lists;


    public SearchTelFragAdapter(Context context) {
        this.context = context;
    }

    public List<TelListBean.DataBean.BookBean> getLists() {
        return lists;

    }

    public void setLists(List<TelListBean.DataBean.BookBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is bound before setLists.
        return getLists() != null ? getLists().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getLists() != null ? getLists().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frag_tel, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.oneTv.setText(getLists().get(position).getM_company());
        holder.twoTv.setText(getLists().get(position).getM_truename());
        holder.threeTv.setText(getLists().get(position).getM_phone());
        // Glide's into replaces any earlier load on the same ImageView, so a recycled row does not
        // end up with the previous avatar.
        Glide.with(context)
                .load(getLists().get(position).getM_head())
                .into(holder.headIv);
        // equals is called on mb_shop, and only 1 and 0 are handled. Any other value leaves the
        // icon's visibility, image and listener as the recycled row last had them.
        if (getLists().get(position).getMb_shop().equals("1")) {
            holder.iconIv.setImageResource(R.mipmap.shopo);
            holder.iconIv.setVisibility(View.VISIBLE);
            // Each bind replaces the listener, so an icon reused from a 0 row stops sending the
            // broadcast.
            holder.iconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (getLists().get(position).getMb_shop().equals("0")) {
            holder.iconIv.setVisibility(View.GONE);
            holder.iconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An intent with only an action, sent with sendBroadcast, reaches any receiver
                    // registered for SHAREWX.
                    Intent intent = new Intent("SHAREWX");
                    context.sendBroadcast(intent);
                }
            });
            holder.iconIv.setImageResource(R.mipmap.shopn);
        }


        holder.threeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves the call to
                // the user, so no call permission is needed. The number is read from the list at
                // tap time using the captured position.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                        getLists().get(position).getM_phone()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    class ViewHolder {
        private TextView oneTv;    //公司
        private TextView twoTv;    //姓名
        private TextView threeTv;    //手机
        private ImageView headIv;    //头像
        private ImageView iconIv;    //店铺

        public ViewHolder(View converView) {
            oneTv = converView.findViewById(R.id.tv_item_frag_tel_one);
            twoTv = converView.findViewById(R.id.tv_item_frag_tel_two);
            threeTv = converView.findViewById(R.id.tv_item_frag_tel_three);
            headIv = converView.findViewById(R.id.iv_item_frag_tel_head);
            iconIv = converView.findViewById(R.id.iv_item_frag_tel_icon);
        }
    }
}
