/*
 * Shows one text row per FaPiaoListBean.DataBean, using that entry's i_args1 value. setLists
 * replaces the backing list and calls notifyDataSetChanged so the list view redraws. Until a list
 * is set, getCount reports zero rows and getItem returns null.
 */
package com.ralsara.shipnet.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.news.bean.FaPiaoListBean;

import java.util.List;

public class StarAdapter extends BaseAdapter {

    private Context context;
    private List<FaPiaoListBean.DataBean> lists;


    public StarAdapter(Context context) {
        this.context = context;
    }

    public List<FaPiaoListBean.DataBean> getLists() {
        return lists;
    }

    public void setLists(List<FaPiaoListBean.DataBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getLists() != null ? getLists().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getLists() != null ? getLists().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when no reused view is offered; a reused row carries its
        // ViewHolder in its tag, which spares repeated findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_star, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the i_args1 text is shown; the entry's pinyin sort key has no effect on what the
        // row displays.
        holder.nameTv.setText(getLists().get(position).getI_args1());

        return view;
    }

    class ViewHolder {
        private TextView nameTv;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.tv_name);
        }

    }


}
