/*
 * Shows a shop's achievement records from OneShopInforFragBean in a list view, one row per record
 * with its id, title and time added. The owner passes the data in through setList, which redraws
 * the list. Until then getCount reports zero, so no row is built while the list is null. getView
 * reuses a recycled row by reading its ViewHolder back from the view tag.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.OneShopInforFragBean;

import java.util.List;

/**
 * 功能：业绩适配器
 **/
public class FourShopInForFragAdapters extends BaseAdapter {
    private Context context;
    private List<OneShopInforFragBean.DataBean.MsAchievementBean> list;

    public FourShopInForFragAdapters(Context context) {
        this.context = context;
    }

    public List<OneShopInforFragBean.DataBean.MsAchievementBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list object itself, so changes made to it later show only after another
     * setList or a notifyDataSetChanged call.
     */
    public void setList(List<OneShopInforFragBean.DataBean.MsAchievementBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getList() != null ? getList().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getList() != null ? getList().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated and its holder stored as the tag only when no recycled view is passed
        // in; later calls reach the three text views through the tag without another lookup.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_fragshopinforfour, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.numTv.setText(getList().get(i).getMsa_id());
        holder.textTv.setText(getList().get(i).getMsa_title());
        holder.timeTv.setText(getList().get(i).getMsa_addtime());
        return view;
    }

    class ViewHolder {
        private TextView numTv, textTv, timeTv;

        public ViewHolder(View itemView) {
            numTv = itemView.findViewById(R.id.tv_item_fragshopinforfour_num);
            textTv = itemView.findViewById(R.id.tv_item_fragshopinforfour_text);
            timeTv = itemView.findViewById(R.id.tv_item_fragshopinforfour_time);
        }
    }
}
