/*
 * Adapter for a list of people shown by m_truename, each with a delete icon shown only in edit
 * mode. The mode is the field i: 0 hides the icons and any other value shows them. Tapping an icon
 * removes that bean from the backing list itself, so the list the caller passed to setLists
 * shrinks as well, and the view refreshes.
 */
package com.ralsara.shipnet.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.news.bean.AuthenDetailBean;

import java.util.List;

public class AuthenDetailTwoAdapter extends BaseAdapter {

    private Context context;
    private List<AuthenDetailBean.DataBean.CLookBean> lists;
    /**
     * Mode flag: 0, the default, hides delete icons; any other value shows them. setI refreshes
     * the view.
     */
    private int i = 0;

    public AuthenDetailTwoAdapter(Context context) {
        this.context = context;
    }

    public List<AuthenDetailBean.DataBean.CLookBean> getLists() {
        return lists;
    }

    public void setLists(List<AuthenDetailBean.DataBean.CLookBean> lists) {
        this.lists = lists;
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
        return getLists() != null ? getLists().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getLists() != null ? getLists().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fapiaodetail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getView does not check for a null list, so setLists must be called before the view has
        // rows to show.
        holder.nameTv.setText(getLists().get(position).getM_truename());
        if (getI() == 0) {
            holder.deletIv.setVisibility(View.GONE);
        } else {
            holder.deletIv.setVisibility(View.VISIBLE);
        }
        holder.deletIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from the caller's own list, so an unmodifiable list would throw here.
                // Example: [A, B, C], tapping B at position 1 leaves [A, C]; the refresh rebinds
                // C's listener to position 1.
                getLists().remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView nameTv;
        private ImageView deletIv;

        public ViewHolder(View view) {
            nameTv = view.findViewById(R.id.tv_name);
            deletIv = view.findViewById(R.id.iv_delete);
        }
    }
}
