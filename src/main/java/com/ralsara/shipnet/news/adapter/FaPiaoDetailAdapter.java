/*
 * Shows a ListView of invoice viewers by real name, each row with a delete icon that removes that
 * person from the list in place. setI switches the icons between hidden (0) and shown (any other
 * value), setLists replaces the data, and both redraw all rows. Deletes edit the same list object
 * passed to setLists, so a caller that holds that list sees the removals.
 */
package com.ralsara.shipnet.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.news.bean.FaPiaoDetailBean;

import java.util.List;

/**
 * 发票查阅方的adapter
 */

public class FaPiaoDetailAdapter extends BaseAdapter{
    private Context context;
    /**
     * 0 hides the delete icons; any other value shows them.
     */
    private int state;
    private List<FaPiaoDetailBean.DataBean.LookBean> lists;

    public List<FaPiaoDetailBean.DataBean.LookBean> getLists() {
        return lists;
    }

    public void setLists(List<FaPiaoDetailBean.DataBean.LookBean> lists) {
            this.lists = lists;
        notifyDataSetChanged();
    }

    public int getI() {
        return state;
    }

    public void setI(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    public FaPiaoDetailAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        return getLists() == null ? 0 : getLists().size();
    }
    @Override
    public Object getItem(int position) {
        return getLists() == null ? null : getLists().get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fapiaodetail,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(getLists().get(position).getM_truename());


        // Set both ways because a recycled row keeps the visibility from its last bind.
        if (getI() == 0){
            holder.deletIv.setVisibility(View.GONE);
        }else {
            holder.deletIv.setVisibility(View.VISIBLE);
        }
        // The listener is rebound on each getView, so it removes the position this row was last
        // bound to; deleting position 1 from [A, B, C] leaves [A, C], and the redraw rebinds C to
        // position 1.
        holder.deletIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLists().remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder{
        private TextView nameTv;
        private ImageView deletIv;

        public ViewHolder(View convertView) {
            nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            deletIv = convertView.findViewById(R.id.iv_delete);
        }
    }
}
