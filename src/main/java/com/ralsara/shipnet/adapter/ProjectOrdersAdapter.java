/*
 * Lists project orders, showing each row's title, a 1-based number, its company and its state.
 * setList replaces the rows and setI stores the i flag; both redraw the list.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.ProjectOrdersBean;

import java.util.List;

/**
 * 项目订单适配器
 */
public class ProjectOrdersAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectOrdersBean.DataBean> list;
    private int i = 0;

    public ProjectOrdersAdapter(Context context) {
        this.context = context;
    }

    public List<ProjectOrdersBean.DataBean> getList() {
        return list;

    }

    public void setList(List<ProjectOrdersBean.DataBean> list) {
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
        // A null list counts as zero rows.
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
        // Each row is inflated once and its holder kept in the tag. Later binds reuse the holder
        // and overwrite every text, so nothing from an earlier order remains.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_projectorders, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(getList().get(position).getPo_title());
        // Made visible on every bind, whatever state a recycled row had.
        holder.numsTv.setVisibility(View.VISIBLE);
        // Evaluated left to right, so position + 1 is added as numbers first and then joined to
        // two spaces: position 0 shows 1 followed by two spaces. Passing a String avoids
        // setText(int), which would treat the number as a resource id.
        holder.numsTv.setText(position + 1+"  ");
        holder.nameTv.setText(getList().get(position).getPo_company());
        holder.stateTv.setText(getList().get(position).getPo_state());
        return convertView;
    }

    class ViewHolder {
        private TextView titleTv;    //标题
        private TextView numsTv;    //数字
        private TextView nameTv;    //公司
        private TextView stateTv;    //状态

        public ViewHolder(View converView) {
            titleTv = converView.findViewById(R.id.tv_item_projectorder_num);
            numsTv = converView.findViewById(R.id.tv_item_projectorder_nums);
            nameTv = converView.findViewById(R.id.tv_item_projectorder_name);
            stateTv = converView.findViewById(R.id.tv_item_projectorder_state);
        }
    }
}
