/*
 * List adapter that draws a list of node names as numbered rows, one row per name. The list
 * arrives through setList, which refreshes the view, and rows are recycled through a ViewHolder
 * kept in each row's tag.
 */
package com.ralsara.shipnet.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;

import java.util.List;

/**
 * Shows the node names of the progress record being edited, numbered from 1. The rows are read
 * only: /App/Speed/update takes no node list, so the nodes cannot be changed on this screen.
 */
public class EditBProgressAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public EditBProgressAdapter(Context context) {
        this.context = context;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        // Stores the caller's list reference; later changes to that list show after another
        // setList or notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list before setList counts as zero rows, so getView is never asked for a row
        // then.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is offered; otherwise the holder cached in the tag
        // saves the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_editbprogress, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbering is 1-based, so position 0 shows "1".
        holder.numTv.setText(position + 1 + "");
        holder.textTv.setText(getList().get(position));
        return convertView;
    }

    /**
     * Keeps the two text views of one row so rebinding a recycled row skips the lookups.
     */
    class ViewHolder {
        private TextView numTv;
        private TextView textTv;

        public ViewHolder(View view) {
            numTv = view.findViewById(R.id.tv_item_editbprogress_num);
            textTv = view.findViewById(R.id.tv_item_editbprogress_text);
        }
    }
}
