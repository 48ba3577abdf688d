/*
 * Shows a shop's contact people from OneShopInforFragBean data, each row holding the contact's
 * name and phone. It inflates the same item_fragshopinforfive row layout and view ids as
 * FiveShopInForFragAdapter, so the two share one row design while reading different bean types.
 * setList stores the list and redraws, and a null list counts as empty.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.OneShopInforFragBean;

import java.util.List;

/**
 * 店铺信息的联系人适配器
 */
public class FiveShopInForFragAdapters extends BaseAdapter {

    private Context context;
    private List<OneShopInforFragBean.DataBean.MsLinkBean> list;

    public FiveShopInForFragAdapters(Context context) {
        this.context = context;
    }

    public List<OneShopInforFragBean.DataBean.MsLinkBean> getList() {
        return list;
    }

    public void setList(List<OneShopInforFragBean.DataBean.MsLinkBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null stands for no data, so there are zero rows until setList supplies a list.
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
            view = LayoutInflater.from(context).inflate(R.layout.item_fragshopinforfive, viewGroup, false);
            holder = new ViewHolder(view);
            // Keeping the holder as the tag lets recycled rows reuse their looked-up TextViews.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both fields are rewritten on each bind, so no recycled row keeps an old contact.
        holder.nameTv.setText(list.get(i).getMsl_name());
        holder.telTv.setText(list.get(i).getMsl_phone());
        return view;
    }

    class ViewHolder {

        private TextView nameTv, telTv;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.tv_item_fragshopinforfive_name);
            telTv = (TextView) view.findViewById(R.id.tv_item_fragshopinforfive_tel);
        }
    }

}
