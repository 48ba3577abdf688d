package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.OpenShopBean;

import java.util.List;

/**
 * 功能：开通店铺一级分类弹窗适配器
 **/
public class OpenShopAdapter extends BaseAdapter {
    private Context context;
    private List<OpenShopBean.DataBean> list;

    public OpenShopAdapter(Context context) {
        this.context = context;
    }

    public List<OpenShopBean.DataBean> getList() {
        return list;
    }

    /**
     * Stores the given list itself and redraws. Null shows no rows.
     */
    public void setList(List<OpenShopBean.DataBean> list) {
        this.list = list;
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

    /**
     * Each row shows only the s1_name of its category.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_popup, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textTv.setText(getList().get(i).getS1_name());
        return view;
    }

    class ViewHolder {
        private TextView textTv;

        public ViewHolder(View itemView) {
            textTv = itemView.findViewById(R.id.tv_item_popup_text);
        }
    }
}
