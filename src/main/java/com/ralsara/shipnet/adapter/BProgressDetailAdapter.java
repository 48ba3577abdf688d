/*
 * ListView adapter whose rows use item_orderupdate, with a one-based number and the description
 * text. Each row caches its two TextViews in a ViewHolder kept in the view tag. setList replaces
 * the reference and redraws, and getCount treats a null list as empty.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.BProgressDetailsBean;

import java.util.List;

/**
 * ListView adapter that lists the sp_description entries of a process, numbered from 1.
 */
public class BProgressDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * The descriptions of one process; null until setList is called.
     */
    private List<BProgressDetailsBean.DataBean.ProcessBean.SpDescriptionBean> list;

    public BProgressDetailAdapter(Context context) {
        this.context = context;
    }

    public List<BProgressDetailsBean.DataBean.ProcessBean.SpDescriptionBean> getList() {
        return list;
    }

    public void setList(List<BProgressDetailsBean.DataBean.ProcessBean.SpDescriptionBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null when no list is set instead of throwing.
        return getList() != null ? getList().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        // Only new rows are inflated and looked up. Recycled rows bring their ViewHolder in the
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_orderupdate, viewGroup,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The displayed number is one-based, so index 0 shows "1".
        holder.numTv.setText((i + 1) + "");
        // A progress description has no price, so the row shows only its text (spd_args1).
        holder.textTv.setText(getList().get(i).getSpd_args1());

        return view;
    }

    /**
     * Holds the text and number views of one row.
     */
    class ViewHolder {
        private TextView textTv;
        private TextView numTv;

        public ViewHolder(View view) {
            textTv = view.findViewById(R.id.tv_item_orderupdate);
            numTv = view.findViewById(R.id.tv_item_orderupdate_num);
        }

    }
}
