/*
 * Shows home-page list entries, with two row layouts chosen by a type id. The owner passes the
 * entries in through setList and the type through setTypeId, and both calls redraw the list. For
 * type "2" a row shows only the n_args5 text, with the area label and the oneLl block hidden. For
 * any other type it shows the time added, the c_name area and the n_args1 text.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.HomeListBean;

import java.util.List;

/**
 * 功能：首页fragment适配器
 **/
public class HomeFragAdapter extends BaseAdapter {
    private Context context;
    private List<HomeListBean.DataBean> list;
    private String typeId;

    public HomeFragAdapter(Context context) {
        this.context = context;
    }

    public List<HomeListBean.DataBean> getList() {
        return list;
    }

    public void setList(List<HomeListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public String getTypeId() {
        return typeId;
    }

    /**
     * getView calls equals on this value for each row, so it must be set to a non-null string
     * before the list has any rows to draw.
     */
    public void setTypeId(String typeId) {
        this.typeId = typeId;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_frag_me, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set visibility explicitly, because a recycled row may come from the other
        // type and would otherwise keep its old visibility.
        if (getTypeId().equals("2")) {
            holder.areaTv.setVisibility(View.GONE);
            holder.oneLl.setVisibility(View.GONE);
            holder.textTv.setText(getList().get(i).getN_args5());
        } else {
            holder.areaTv.setVisibility(View.VISIBLE);
            holder.oneLl.setVisibility(View.VISIBLE);
            holder.timeTv.setText(getList().get(i).getN_addtime());
            holder.areaTv.setText(getList().get(i).getC_name());
            holder.textTv.setText(getList().get(i).getN_args1());
        }
        return view;
    }

    class ViewHolder {
        private TextView textTv, timeTv, areaTv;
        private LinearLayout oneLl;

        public ViewHolder(View itemView) {
            textTv = itemView.findViewById(R.id.tv_item_frag_me_text);
            timeTv = itemView.findViewById(R.id.tv_item_frag_me_time);
            areaTv = itemView.findViewById(R.id.tv_item_frag_me_area);
            oneLl = itemView.findViewById(R.id.ll_one);
        }
    }
}
