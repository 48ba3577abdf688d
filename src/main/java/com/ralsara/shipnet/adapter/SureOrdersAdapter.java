/*
 * Binds SureOrdersBean entries into the same item_sureorder row layout, each row showing its name
 * and a one-character label chosen from its auth value. Row numbering is offset from the position.
 * Data is set through setList, which rebinds the list.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.SureOrdersBean;

import java.util.List;

public class SureOrdersAdapter extends BaseAdapter{
    private Context context;
    private List<SureOrdersBean.DataBean> list;

    public SureOrdersAdapter(Context context) {
        this.context = context;
    }

    public List<SureOrdersBean.DataBean> getList() {
        return list;
    }

    public void setList(List<SureOrdersBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is bound before setList.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view. Otherwise the cached holder
        // in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sureorder, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Numbering is offset by 3, so position 0 shows "3" and position 1 shows "4".
        viewHolder.numTv.setText((position+3) + "");
        viewHolder.textTv.setText(getList().get(position).getName());
        // getAuth() must be non-null. Only the exact string "1" selects the first label, and any
        // other value selects the second.
        if(getList().get(position).getAuth().equals("1")) {
            viewHolder.authTv.setText("甲");
        }else {
            viewHolder.authTv.setText("乙");
        }
        return convertView;

    }

    /** ViewHolder */
    class ViewHolder {
        private TextView numTv;
        private TextView textTv;
        private TextView authTv;

        /**
         * These ids come from item_sureorder, the same layout the inflate call uses.
         */
        public ViewHolder(View view) {
            numTv = (TextView) view.findViewById(R.id.tv_item_sureorder_num);
            textTv = (TextView) view.findViewById(R.id.tv_item_sureorder_text);
            authTv = (TextView) view.findViewById(R.id.tv_item_sureorder_auth);
        }
    }
}
