/*
 * Shows shop items, each with a title and its first attached file as a thumbnail. A file whose
 * path ends in "pdf" gets the app icon instead of an image load. Rows reuse their views through a
 * ViewHolder stored in the view tag.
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
import com.ralsara.shipnet.bean.ThreeShopInForFragBean;

import java.util.List;

public class ThreeShopInForFragAdapter extends BaseAdapter {

    private Context context;

    private List<ThreeShopInForFragBean.DataBean> list;

    public ThreeShopInForFragAdapter(Context context) {
        this.context = context;
    }

    public List<ThreeShopInForFragBean.DataBean> getList() {
        return list;
    }

    public void setList(List<ThreeShopInForFragBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for rows before setList.
        return getList() == null ? 0 : getList().size();
    }

    @Override
    public Object getItem(int position) {
        if (getList() != null) {
            return getList().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragshopinforthree, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.nameTv.setText(getList().get(position).getMss_title());

        // Only the first file is used, so each item needs at least one file.
        String url = getList().get(position).getMss_file().get(0).getFile();
        // Compares the last three characters: "a/doc.pdf" gives "pdf" and the placeholder, while
        // "x.PDF" does not match and is loaded as an image. The path needs at least three
        // characters.
        if (url.substring(url.length() - 3, url.length()).equals("pdf")) {
            // Each branch loads into the view, so a reused row's earlier image is replaced.
            Glide.with(context)
                    .load(R.mipmap.icon)
                    .into(holder.imgIv);
        } else {
            // Other paths go to Glide unchanged, so they must be loadable as given.
            Glide.with(context)
                    .load(url)
                    .into(holder.imgIv);
        }

        return convertView;
    }

    class ViewHolder {

        private TextView nameTv; //名称
        private ImageView imgIv; //图片

        public ViewHolder(View view) {

            nameTv = (TextView) view.findViewById(R.id.tv_item_fragshopinforthree_name);
            imgIv = (ImageView) view.findViewById(R.id.iv_item_fragshopinforthree_img);

        }
    }
}
