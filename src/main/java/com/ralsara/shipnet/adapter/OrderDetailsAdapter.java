/*
 * Lists production-status entries, each with text, a time, a countdown number and a nested
 * ScrollGrid of that entry's details. Every bind builds a fresh StatusOneAdapter for the row's
 * grid and hands it the entry's popd_args2 list. The oneAdapter field only ever holds the adapter
 * made for the most recently bound row.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.ProductionStatusBean;
import com.ralsara.shipnet.custom.ScrollGrid;

import java.util.List;

/**
 * 订单详情适配器
 */
public class OrderDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<ProductionStatusBean.DataBean.PopDescriptionBean> list;
    private StatusOneAdapter oneAdapter;

    public OrderDetailsAdapter(Context context) {
        this.context = context;
    }

    public List<ProductionStatusBean.DataBean.PopDescriptionBean> getList() {
        return list;

    }

    public void setList(List<ProductionStatusBean.DataBean.PopDescriptionBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is bound before setList.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return getList() != null ? getList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orderdetails, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textTv.setText(getList().get(position).getPopd_args1());
        holder.timeTv.setText(getList().get(position).getPopd_addtime());
        // A new adapter per bind means a recycled row's grid never shows the previous entry's
        // details.
        oneAdapter = new StatusOneAdapter(context);
        holder.grid.setAdapter(oneAdapter);
        oneAdapter.setLists(getList().get(position).getPopd_args2());
        holder.numsTv.setVisibility(View.VISIBLE);
        // Numbers run backwards from the list size: with 5 entries, position 0 shows 5 and
        // position 4 shows 1. The string concatenation passes a String, because setText with an
        // int would look the number up as a string resource id.
        holder.numsTv.setText(((getList().size()) - position) + "");
        return convertView;
    }

    class ViewHolder {
        private TextView textTv;    //内容
        private TextView numsTv;    //顺序
        private TextView timeTv;    //时间
        private ScrollGrid grid;    //进度详情

        public ViewHolder(View converView) {
            textTv = converView.findViewById(R.id.tv_item_productionstatus_text);
            numsTv = converView.findViewById(R.id.tv_item_productionstatus_num);
            timeTv = converView.findViewById(R.id.tv_item_productionstatus_time);
            grid = converView.findViewById(R.id.gv_item_productionstatus);
        }
    }
}
