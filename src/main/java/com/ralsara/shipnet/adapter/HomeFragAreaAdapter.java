/*
 * Shows the region names from PayAreaBean as a plain list, each row giving the p_name of one
 * entry. setList supplies the entries and redraws the list, and with no list set getCount gives
 * zero rows. A recycled row keeps its ViewHolder as the view tag, so only new rows are inflated
 * and searched for their text view.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.PayAreaBean;

import java.util.List;

/**
 * 功能：首页fragment地区适配器
 **/
public class HomeFragAreaAdapter extends BaseAdapter {
    private Context context;
    private List<PayAreaBean.DataBean> list;
    /**
     * Starts at -1. setI stores a new value and redraws the list, and getI reads the value back.
     */
    private int i = -1;

    public HomeFragAreaAdapter(Context context) {
        this.context = context;
    }

    public List<PayAreaBean.DataBean> getList() {
        return list;
    }

    public void setList(List<PayAreaBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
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
        // Inflation happens only when the list view offers no row to reuse; a reused row already
        // carries its holder in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_frag_home_area, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textTv.setText(getList().get(i).getP_name());
        return view;
    }

    class ViewHolder {
        private TextView textTv;

        public ViewHolder(View itemView) {
            textTv = itemView.findViewById(R.id.tv_item_frag_home_area_text);
        }
    }
}
