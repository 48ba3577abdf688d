/*
 * Shows a ListView of records, each row numbered from 1 and filled with a record's company, phone
 * and add time. setList swaps in the data and redraws the rows. getCount, getItem and getView all
 * read through getList, so a null list shows no rows. Row views are recycled: the first use of a
 * row view inflates item_invitationrecord and tags it with a ViewHolder holding its four
 * TextViews, and later uses reuse those lookups.
 */
package com.ralsara.shipnet.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.YQJLBean;

import java.util.List;

public class AuthenJiLuAdapter extends BaseAdapter{
    private Context context;
    private List<YQJLBean.DataBean> list;

    public List<YQJLBean.DataBean> getList() {
        return list;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up on the next
     * redraw.
     */
    public void setList(List<YQJLBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public AuthenJiLuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return getList() == null ? 0 : getList().size();
    }

    @Override
    public Object getItem(int position) {
        return getList() == null ? null : getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row view is free for reuse, so one is inflated against
        // parent without attaching it and its holder is stored as the tag; otherwise the tag set
        // here is read back.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invitationrecord,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions are zero-based, so the third row (position 2) shows "3".
        holder.numTv.setText((position+1)+"");
        // textTv shows the company, timeTv the phone and timesTv the add time.
        holder.textTv.setText(getList().get(position).getM_company());
        holder.timeTv.setText(getList().get(position).getM_phone());
        holder.timesTv.setText(getList().get(position).getM_addtime());
        return convertView;
    }

    class ViewHolder{
        private TextView numTv;
        private TextView textTv;
        private TextView timeTv;
        private TextView timesTv;

        public ViewHolder(View view) {
            numTv = view.findViewById(R.id.tv_item_invitationrecord_num);
            textTv = view.findViewById(R.id.tv_item_invitationrecord_text);
            timeTv = view.findViewById(R.id.tv_item_invitationrecord_time);
            timesTv = view.findViewById(R.id.tv_item_invitationrecord_times);
        }
    }
}
