/*
 * Grid adapter that turns a list of stored picture paths into one image cell per path, loading
 * each with Glide. The list arrives through setLists, which refreshes the grid, and cells are
 * recycled through a ViewHolder kept in each cell's tag.
 */
package com.ralsara.shipnet.news.adapter;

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
 * Read-only grid of a certificate's pictures (cd_pic). The read-only twin of PhotoZsGvAdapter:
 * no trailing "add" cell.
 */
public class PhotoZsAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> lists;

    public PhotoZsAdapter(Context context) {
        mContext = context;
    }

    public List<String> getLists() {
        return lists;
    }

    public void setLists(List<String> lists) {
        // Stores the caller's list as given; a null list gives an empty grid.
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null counts as zero cells, so getView is not called before a list arrives.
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
        // Inflates only when no recycled cell is offered; otherwise the holder cached in the tag
        // is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zsphoto, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stored values are paths, appended to the host prefix to form the image address.
        Glide.with(mContext).load("http://app.images.example" + getLists().get(position)).into(holder.imageView);
        return convertView;
    }

    /**
     * Keeps the cell's ImageView so a recycled cell is loaded into without another lookup.
     */
    class ViewHolder {
        private ImageView imageView;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.pic_iv);
        }
    }
}
