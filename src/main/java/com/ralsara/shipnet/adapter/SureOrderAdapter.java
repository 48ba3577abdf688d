/*
 * Shows a numbered list of AddProjectOrderBean entries, each with its name and a one-character
 * label chosen from its auth value. Data is set through setList, which rebinds the list. Rows are
 * numbered from 1 by their position.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.AddProjectOrderBean;

import java.util.List;

public class SureOrderAdapter extends BaseAdapter{
    private Context context;
    private List<AddProjectOrderBean> list;

    public SureOrderAdapter(Context context) {
        this.context = context;
    }

    public List<AddProjectOrderBean> getList() {
        return list;
    }

    public void setList(List<AddProjectOrderBean> list) {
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
        // Numbers start at 1, so position 0 shows "1" and position 4 shows "5". Concatenating with
        // "" turns the int into text.
        viewHolder.numTv.setText((position+1) + "");

        viewHolder.textTv.setText(getList().get(position).getName());

        // getAuth() must be non-null. Only the exact string "1" picks the first label, and any
        // other value picks the second.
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

        public ViewHolder(View view) {
            numTv = (TextView) view.findViewById(R.id.tv_item_sureorder_num);
            textTv = (TextView) view.findViewById(R.id.tv_item_sureorder_text);
            authTv = (TextView) view.findViewById(R.id.tv_item_sureorder_auth);
        }
    }
}
