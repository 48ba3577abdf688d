/*
 * Binds AddTelListBean contacts to item_frag_tels rows showing company, real name, phone number
 * and a head image loaded by Glide. setList stores the data and rebinds the list. Rows here get no
 * click handling.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.AddTelListBean;

import java.util.List;

public class TelFragAdapters extends BaseAdapter {
    private Context context;
    private List<AddTelListBean.DataBean> list;

    public TelFragAdapters(Context context) {
        this.context = context;
    }

    public List<AddTelListBean.DataBean> getList() {
        return list;
    }

    public void setList(List<AddTelListBean.DataBean> list) {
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
        return getList() != null ? getList().get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given. Inflating without
            // attaching lets the list view add the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frag_tels, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getView runs only for positions below getCount, so the list is non-null here.
        viewHolder.oneTv.setText(getList().get(position).getM_company());
        viewHolder.twoTv.setText(getList().get(position).getM_truename());
        viewHolder.threeTv.setText(getList().get(position).getM_phone());

        // Every row passes its head value straight to Glide. Glide drops any earlier load still
        // bound to the recycled ImageView, so a row never ends with the previous row's image.
        Glide.with(context).load(getList().get(position).getM_head()).into(viewHolder.headIv);
        return convertView;
    }

    /**
     * ViewHolder
     */
    class ViewHolder {
        private TextView oneTv;
        private TextView twoTv;
        private TextView threeTv;
        private ImageView headIv;

        /**
         * Finds the four views once per inflated row. An id missing from item_frag_tels leaves its
         * field null.
         */
        public ViewHolder(View view) {
            oneTv = (TextView) view.findViewById(R.id.tv_item_frag_tel_one);
            twoTv = (TextView) view.findViewById(R.id.tv_item_frag_tel_two);
            threeTv = (TextView) view.findViewById(R.id.tv_item_frag_tel_three);
            headIv = (ImageView) view.findViewById(R.id.iv_item_frag_tel_head);
        }
    }
}
