/*
 * Shows a numbered list of progress entries, each with its text, add time and a nested grid filled
 * from spd_args2 through a StatusOneAdapter. Entries arrive through setList, which redraws the
 * list; rows have no click handling.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.BProgressProductionStatusBean;
import com.ralsara.shipnet.custom.ScrollGrid;

import java.util.List;

public class BProgressDetailsSAdapter extends BaseAdapter {

    private Context context;

    public BProgressDetailsSAdapter(Context context) {
        this.context = context;
    }

    private List<BProgressProductionStatusBean.DataBean> list;

    public List<BProgressProductionStatusBean.DataBean> getList() {
        return list;
    }

    public void setList(List<BProgressProductionStatusBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflation happens only for new views. Recycled views reuse their tagged holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orderdetails, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textTv.setText(getList().get(position).getSpd_args1());
        viewHolder.timeTv.setText(getList().get(position).getSpd_addtime());

        // The grid reads spd_args2, and a fresh adapter is built on each bind so that every row
        // shows its own values.
        oneAdapter = new StatusOneAdapter(context);
        viewHolder.grid.setAdapter(oneAdapter);
        oneAdapter.setLists(getList().get(position).getSpd_args2());
        // The number label is made visible on every bind and is one-based: position 0 shows "1"
        // and position 2 shows "3".
        viewHolder.numsTv.setVisibility(View.VISIBLE);
        viewHolder.numsTv.setText(position + 1 + "");
        return convertView;
    }

    class ViewHolder {
        private TextView textTv;
        private TextView timeTv;
        private TextView numsTv;
        private ScrollGrid grid;

        public ViewHolder(View convertView) {
            textTv = (TextView) convertView.findViewById(R.id.tv_item_productionstatus_text);
            numsTv = (TextView) convertView.findViewById(R.id.tv_item_productionstatus_num);
            timeTv = (TextView) convertView.findViewById(R.id.tv_item_productionstatus_time);
            grid = (ScrollGrid) convertView.findViewById(R.id.gv_item_productionstatus);
        }
    }

    /**
     * Grid adapter created by the latest getView call.
     */
    private StatusOneAdapter oneAdapter;
}
