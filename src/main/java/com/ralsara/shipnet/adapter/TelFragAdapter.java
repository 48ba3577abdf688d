/*
 * Binds TelListBean star contacts to rows showing company, real name, an invite-code line and a
 * head image loaded with Glide. Tapping the invite-code text opens the phone dialer with that
 * row's phone number. Data enters through setLists, which rebinds the list. getView reads the
 * entries both through the lists field and through getLists, which return the same list.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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

public class TelFragAdapter extends BaseAdapter{
    private Context context;
    private List<TelListBean.DataBean.StarBean> lists;

    public TelFragAdapter(Context context) {
        this.context = context;
    }

    public List<TelListBean.DataBean.StarBean> getLists() {
        return lists;
    }

    public void setLists(List<TelListBean.DataBean.StarBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row before setLists.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given. The holder stored in the
            // tag saves later lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frag_tel, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getView runs only for positions below getCount, which is 0 for a null list, so lists is
        // non-null here.
        viewHolder.oneTv.setText(lists.get(position).getM_company());
        viewHolder.twoTv.setText(lists.get(position).getM_truename());
        viewHolder.threeTv.setText("邀请码："+lists.get(position).getM_code());
        // TextUtils.isEmpty is true for null or zero-length text, and in that case the bundled
        // icon resource is shown. Loading into a recycled ImageView through Glide replaces the
        // request still bound to it from the previous row.
        if(TextUtils.isEmpty(lists.get(position).getM_head())) {
            Glide.with(context).load(R.mipmap.icon).into(viewHolder.headIv);
        }else {
            Glide.with(context).load(lists.get(position).getM_head()).into(viewHolder.headIv);
        }

        // A new listener is attached on every bind and replaces the one left on a recycled row, so
        // the captured position matches the row now shown.
        viewHolder.threeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. A phone value of 123 gives the URI tel:123.
                Intent intentPhone = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + getLists().get(position).getM_phone()));
                context.startActivity(intentPhone);
            }
        });

        return convertView;
    }

    /** ViewHolder */
    class ViewHolder {
        private TextView oneTv;
        private TextView twoTv;
        private TextView threeTv;
        private ImageView headIv;
        private ImageView iconIv;

        /**
         * Looks up the row's views once per inflated row. An id missing from item_frag_tel leaves
         * its field null.
         */
        public ViewHolder(View view) {
            oneTv = (TextView) view.findViewById(R.id.tv_item_frag_tel_one);
            twoTv = (TextView) view.findViewById(R.id.tv_item_frag_tel_two);
            threeTv = (TextView) view.findViewById(R.id.tv_item_frag_tel_three);
            headIv = (ImageView) view.findViewById(R.id.iv_item_frag_tel_head);
            iconIv = (ImageView) view.findViewById(R.id.iv_item_frag_tel_icon);
        }
    }
}
