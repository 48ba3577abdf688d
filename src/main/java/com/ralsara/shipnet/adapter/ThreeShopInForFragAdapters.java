/*
 * Shows sample entries in the same row layout as ThreeShopInForFragAdapter, with a title and the
 * first file as a thumbnail. PDFs get the app icon, paths starting with "http" load as they are,
 * and any other path is treated as relative to the fixed media host. Rows reuse their views
 * through a ViewHolder stored in the view tag.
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
import com.ralsara.shipnet.bean.OneShopInforFragBean;

import java.util.List;

public class ThreeShopInForFragAdapters extends BaseAdapter {

    private Context context;

    private List<OneShopInforFragBean.DataBean.MsSampleBean>list;

    public ThreeShopInForFragAdapters(Context context) {
        this.context = context;
    }

    public List<OneShopInforFragBean.DataBean.MsSampleBean> getList() {
        return list;
    }

    public void setList(List<OneShopInforFragBean.DataBean.MsSampleBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        if (getList()!=null){
            return getList().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (getList()!=null){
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

        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_fragshopinforthree, parent, false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(getList().get(position).getMss_title());

        // Only the first file is used, so each entry needs at least one file.
        String url=getList().get(position).getMss_file().get(0).getFile();

        // The PDF check runs first, so a full "http" address ending in pdf still gets the
        // placeholder.
        if (url.substring(url.length()-3,url.length()).equals("pdf")){
            Glide.with(context)
                    .load(R.mipmap.icon)
                    .into(holder.imgIv);
        }else if (url.substring(0,4).equals("http")){
            Glide.with(context)
                    .load(url)
                    .into(holder.imgIv);
        }else{
            // Example: "/upload/a.jpg" becomes the host followed by "/upload/a.jpg". The host has
            // no trailing slash, so the stored path has to start with one.
            Glide.with(context)
                    .load("http://media.example"+url)
                    .into(holder.imgIv);
        }

        return convertView;
    }

    class ViewHolder{

        private TextView nameTv; //名称
        private ImageView imgIv; //图片

        public ViewHolder(View view) {

            nameTv= (TextView) view.findViewById(R.id.tv_item_fragshopinforthree_name);
            imgIv= (ImageView) view.findViewById(R.id.iv_item_fragshopinforthree_img);

        }
    }
}
