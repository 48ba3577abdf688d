package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.CityBean;

import java.util.List;

/**
 * 功能：城市选择列表适配器（首页筛选和发布页地区弹窗）
 **/
public class CityPopupAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean.DataBean> list;

    public CityPopupAdapter(Context context) {
        this.context = context;
    }

    public List<CityBean.DataBean> getList() {
        return list;
    }

    /**
     * Stores the given list itself and redraws. Null shows no rows.
     */
    public void setList(List<CityBean.DataBean> list) {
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
     * Each row shows only the c_name of its city.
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
        holder.textTv.setText(getList().get(i).getC_name());
        return view;
    }

    class ViewHolder {
        private TextView textTv;

        public ViewHolder(View itemView) {
            textTv = itemView.findViewById(R.id.tv_item_popup_text);
        }
    }
}
