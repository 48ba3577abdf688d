/*
 * Generic base for single-line pick lists. Subclasses supply only getText for their entry type,
 * and the base keeps the list, counts rows and binds item_popup rows. Each row caches its TextView
 * in a ViewHolder kept in the view tag. A null list shows zero rows, and getItem then returns
 * null.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;

import java.util.List;

/**
 * 功能：弹窗选择列表适配器，每行只显示一项的名称（城市、分类、招标类型、性别）
 **/
public abstract class PopupAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;

    public PopupAdapter(Context context) {
        this.context = context;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Stores the given list itself and redraws. Null shows no rows.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reads through getList, the same accessor getItem and getView use.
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
            view = LayoutInflater.from(context).inflate(R.layout.item_popup, viewGroup, false);
            // Only new rows are inflated and looked up. Recycled rows bring their holder in the
            // tag.
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // getText is called again on every bind, so changes in the entries show after
        // notifyDataSetChanged.
        holder.textTv.setText(getText(getList().get(i)));
        return view;
    }

    /**
     * The name a row shows for its entry.
     */
    protected abstract String getText(T item);

    class ViewHolder {
        private TextView textTv;

        public ViewHolder(View itemView) {
            textTv = itemView.findViewById(R.id.tv_item_popup_text);
        }
    }
}
