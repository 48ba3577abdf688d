/*
 * Shows a list of progress entries, each row with a count-down number, the entry's name and its
 * add time. The host passes a list to setList, which keeps the reference and asks the list view to
 * redraw. getCount and getItem treat a null list as empty, and getView reuses rows through a
 * ViewHolder stored in each view's tag.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.BProgressBean;

import java.util.List;

/**
 * 进度追踪动态的列表适配器
 */
public class BProgressOneAdapter extends BaseAdapter {

    private Context context;
    private List<BProgressBean.DataBean> list;

    public BProgressOneAdapter(Context context) {
        this.context = context;
    }

    public List<BProgressBean.DataBean> getList() {
        return list;
    }

    public void setList(List<BProgressBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so the list view asks for no rows until setList supplies
        // data.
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ordertrackingone, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.numTv.setVisibility(View.VISIBLE);
        // Numbers count down from the list size. With 5 entries, row 0 shows "5" and row 4 shows
        // "1". The subtraction runs before the string concatenation because the expression is
        // evaluated left to right.
        holder.numTv.setText(list.size() - i + "");
        holder.textTv.setText(list.get(i).getS_name());
        holder.timeTv.setText(list.get(i).getS_addtime());
        return view;
    }

    class ViewHolder {
        private TextView numTv, textTv, timeTv;

        public ViewHolder(View view) {
            textTv = (TextView) view.findViewById(R.id.tv_item_ordertracking_name);
            timeTv = (TextView) view.findViewById(R.id.tv_item_ordertracking_time);
            numTv = (TextView) view.findViewById(R.id.tv_item_ordertracking_num);
        }
    }
}
