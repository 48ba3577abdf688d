/*
 * Lists the items of a shop section, each row showing the item's id, title and add time from
 * FourShopInForFragBean data. setList stores the list and redraws. getCount and getItem treat null
 * as empty, and getView reuses rows through a ViewHolder kept in the view's tag.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.FourShopInForFragBean;

import java.util.List;

/**
 * 店铺信息第四部分的列表适配器
 */
public class FourShopInForFragAdapter extends BaseAdapter {

    private Context context;
    private List<FourShopInForFragBean.DataBean> list;

    public FourShopInForFragAdapter(Context context) {
        this.context = context;
    }

    public List<FourShopInForFragBean.DataBean> getList() {
        return list;
    }

    public void setList(List<FourShopInForFragBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so no row is built before setList.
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_fragshopinforfour, viewGroup, false);
            holder = new ViewHolder(view);
            // Tagging the view with its holder lets a recycled row skip the view lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The number column shows the item's own id from getMsa_id, not its position, so it
        // follows the data rather than the row order.
        holder.numTv.setText(list.get(i).getMsa_id());
        holder.textTv.setText(list.get(i).getMsa_title());
        holder.timeTv.setText(list.get(i).getMsa_addtime());
        return view;
    }

    class ViewHolder {
        private TextView textTv, numTv, timeTv;

        public ViewHolder(View view) {
            numTv = (TextView) view.findViewById(R.id.tv_item_fragshopinforfour_num);
            textTv = (TextView) view.findViewById(R.id.tv_item_fragshopinforfour_text);
            timeTv = (TextView) view.findViewById(R.id.tv_item_fragshopinforfour_time);
        }
    }

}
