/*
 * ListView adapter that numbers each order row from 1 and shows its po_title. It uses the
 * item_ordertrackingone layout, shared with ProjectVisitorAdapter. A null list counts as zero
 * rows. Rows are reused without a holder, so both views are looked up on every bind.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.ProjectOrderBean;

import java.util.List;

/**
 * The orders of a project (title) whose visitors can be chosen.
 */
public class OrderVisitorAdapter extends BaseAdapter {

    private Context context;
    private List<ProjectOrderBean.DataBean> list;

    public OrderVisitorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public List<ProjectOrderBean.DataBean> getList() {
        return list;
    }

    public void setList(List<ProjectOrderBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // No null check. ListView asks only for positions below getCount, which is 0 while the
        // list is null.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated only when no recycled row is offered; both texts are set again below in
            // either case.
            view = LayoutInflater.from(context).inflate(R.layout.item_ordertrackingone, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_item_ordertracking_num)).setText(i + 1 + "");
        ((TextView) view.findViewById(R.id.tv_item_ordertracking_name)).setText(list.get(i).getPo_title());
        return view;
    }
}
