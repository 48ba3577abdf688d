package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;

import java.util.List;

/**
 * Picture grid of one description entry (ScrollGrid in list rows and in FreeDetailsActivity).
 * The items are full picture URLs as the detail endpoints return them; the grid only shows them.
 */
public class StatusOneAdapter extends BaseAdapter {

    private Context context;
    private List<String> lists;

    public StatusOneAdapter(Context context) {
        this.context = context;
    }

    public List<String> getLists() {
        return lists;
    }

    /**
     * Stores the given list itself and redraws. Null shows no pictures.
     */
    public void setLists(List<String> lists) {
        this.lists = lists;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_statusone, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The URL is loaded as given, without a host prefix.
        Glide.with(context).load(getLists().get(position)).into(holder.imageIv);
        return convertView;
    }

    class ViewHolder {
        private ImageView imageIv;

        public ViewHolder(View view) {
            imageIv = view.findViewById(R.id.iv_item_statusone);
        }
    }
}
