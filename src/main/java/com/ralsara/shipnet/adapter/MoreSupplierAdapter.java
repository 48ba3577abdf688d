/*
 * Shows a list of supplier entries, and each row carries the company name and its description
 * text. A caller supplies the data through setList, which replaces the list and redraws. Until
 * then the list is null and getCount reports zero rows. getView reuses recycled rows through the
 * ViewHolder stored in each row's tag.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.MoreSupplierBean;

import java.util.List;

public class MoreSupplierAdapter extends BaseAdapter {
    private Context context;
    private List<MoreSupplierBean.DataBean> list;

    public MoreSupplierAdapter(Context context) {
        this.context = context;
    }

    public List<MoreSupplierBean.DataBean> getList() {
        return list;
    }

    public void setList(List<MoreSupplierBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before any data arrives.
        return getList() != null ? getList().size() : 0;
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

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_moresupplier, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its looked-up views in its tag, so findViewById is not
            // repeated for it.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(getList().get(position).getMs_company());
        // Concatenating with an empty string turns whatever getMs_about returns into a String; a
        // null value becomes the text "null".
        holder.oneTv.setText(getList().get(position).getMs_about() + "");


        return convertView;
    }

    /**
     * Caches one row's title and description views, so recycled rows skip the view lookups.
     */
    class ViewHolder {
        private TextView titleTv;
        private TextView oneTv;
        private TextView twoTv;
        private TextView threeTv;
        private TextView fourTv;

        public ViewHolder(View convertView) {
            titleTv = (TextView) convertView.findViewById(R.id.tv_item_moresupplier_title);
            oneTv = (TextView) convertView.findViewById(R.id.tv_item_moresupplier_one);

        }
    }
}
