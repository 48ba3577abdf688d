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
 * Grid of the uploaded pictures of a description, followed by one trailing "add" cell while
 * fewer than 9 pictures are there. The list is the screen's own list: the screen adds and removes
 * paths in it and then calls notifyDataSetChanged.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<String> mList;

    public GridViewAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // One extra cell for the "add" button, at most 9 cells in total
        int count = mList == null ? 1 : mList.size() + 1;
        // With 9 pictures the add cell is dropped and only the 9 pictures are shown.
        if (count > 9) {
            return mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions past the last picture show the add icon instead of a picture.
        if (mList != null && position < mList.size()) {
            // Stored values are server paths (the upload's "file"), appended to the host.
            Glide.with(mContext).load("http://app.example" + mList.get(position)).into(holder.imageIv);
        } else {
            Glide.with(mContext).clear(holder.imageIv);
            holder.imageIv.setImageResource(R.mipmap.tianjia);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView imageIv;

        public ViewHolder(View view) {
            imageIv = view.findViewById(R.id.iv_item_gridview);
        }
    }
}
