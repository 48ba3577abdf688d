/*
 * Backs a list where each row shows one name with a delete icon that is always visible. Rows are
 * reused through a ViewHolder kept in the view's tag. Each setter redraws on its own, and only the
 * names decide what is drawn, so the ids can be set before or after them.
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

import java.util.List;

/**
 * 添加查阅方（发票抬头、认证监测）的adapter
 * lists holds the names that are shown, list the matching member ids that are saved; both are the
 * caller's own lists, kept in step by index.
 */
public class AddFaPiaoAdapter extends BaseAdapter {
    private Context context;
    private List<String> lists;
    private List<String> list;

    public AddFaPiaoAdapter(Context context) {
        this.context = context;
    }

    public List<String> getLists() {
        return lists;
    }

    /**
     * 显示的姓名
     */
    public void setLists(List<String> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public List<String> getList() {
        return list;
    }

    /**
     * 保存的id，与姓名一一对应
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count comes from the names list alone. A null names list gives an empty list,
        // whatever the ids list holds.
        return getLists() == null ? 0 : getLists().size();
    }

    @Override
    public Object getItem(int position) {
        return getLists() == null ? null : getLists().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fapiaodetail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(getLists().get(position));
        holder.deletIv.setVisibility(View.VISIBLE);
        // The listener is attached again on every bind, so a reused row removes its current
        // position. For example, deleting row 1 of three removes index 1 from both lists, and the
        // redraw binds the remaining two rows at positions 0 and 1.
        holder.deletIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and its id leave together, so the ids that are saved match the names
                // still shown.
                getLists().remove(position);
                // If the ids list is null or shorter than the names list, only the name is
                // removed.
                if (getList() != null && position < getList().size()) {
                    getList().remove(position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Caches the two child views so that reused rows skip findViewById.
     */
    class ViewHolder {
        private TextView nameTv;
        private ImageView deletIv;

        public ViewHolder(View convertView) {
            nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            deletIv = convertView.findViewById(R.id.iv_delete);
        }
    }
}
