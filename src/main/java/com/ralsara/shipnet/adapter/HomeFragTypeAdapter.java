/*
 * Shows the type names from PayTypeBean as a plain list, each row giving the nt_name of one entry.
 * It uses the same row layout and text view as the region list. setList supplies the entries and
 * redraws the list, and with no list set there are no rows. Recycled rows bring their ViewHolder
 * back through the view tag.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.PayTypeBean;

import java.util.List;

/**
 * 功能：首页fragment类型适配器
 **/
public class HomeFragTypeAdapter extends BaseAdapter {
    private Context context;
    private List<PayTypeBean.DataBean> list;
    /**
     * Starts at -1. setI stores a new value and redraws the list, and getI reads the value back.
     */
    private int i = -1;

    public HomeFragTypeAdapter(Context context) {
        this.context = context;
    }

    public List<PayTypeBean.DataBean> getList() {
        return list;
    }

    public void setList(List<PayTypeBean.DataBean> list) {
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
        holder.textTv.setText(getList().get(i).getNt_name());
        return view;
    }

    class ViewHolder {
        private TextView textTv;

        public ViewHolder(View itemView) {
            textTv = itemView.findViewById(R.id.tv_item_frag_home_area_text);
        }
    }
}
