/*
 * Backs a photo grid in which each stored path becomes an image cell loaded through Glide,
 * followed by one trailing add cell. getCount sets how many cells exist, and getView draws any
 * position past the last path as that add cell.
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

public class PhotoZsGvAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<String> mList;

    public PhotoZsGvAdapter(Context context, List<String> list)
    {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // One extra cell for the "add" button, at most 9 cells in total
        int count;
        if(mList != null)
        {
            count = mList.size() + 1;
        }else {
            count = 1;
        }
        // Example: 8 paths give 9 cells, with the add cell last; 9 paths give 10, which is over
        // the cap, so only the 9 photo cells are counted and the add cell is gone.
        if (count > 9) {
            return mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no row view is
        // reused.
        convertView = inflater.inflate(R.layout.item_zsphoto, parent, false);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.pic_iv);

        if(position < mList.size())
        {
            String url = mList.get(position);
            // The stored path is appended to a fixed host prefix, so list entries hold only the
            // path part of the address.
            Glide.with(mContext).load("http://app.images.example" + url).into(imageView);
        }
        else {
            imageView.setImageResource(R.mipmap.tianjia);
        }
        return convertView;
    }
}
