/*
 * Shows the files attached to a sample. A path ending in pdf becomes a tappable text naming the
 * file; anything else is loaded as an image with Glide. Paths not starting with http are joined to
 * a fixed host first. Tapping the text opens PDFDetailsActivity with the file value under url,
 * exactly as stored.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.PDFDetailsActivity;
import com.ralsara.shipnet.bean.SampleDetailsBean;

import java.util.List;

/**
 * 样品详情适配器
 */
public class SampleDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<SampleDetailsBean.DataBean.MssFileBean> list;

    public SampleDetailsAdapter(Context context) {
        this.context = context;
    }

    public List<SampleDetailsBean.DataBean.MssFileBean> getList() {
        return list;

    }

    public void setList(List<SampleDetailsBean.DataBean.MssFileBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getList() != null ? getList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getList() != null ? getList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sampledetails, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = getList().get(position).getFile();
        // Compares the last three characters case-sensitively: a.pdf takes this branch, while
        // a.PDF goes to the image branch.
        if (url.substring(url.length() - 3, url.length()).equals("pdf")) {
            holder.nameTv.setText("预览样品：" + getList().get(position).getName());
            // Both views' visibility is set in each branch, so a recycled row shows only the view
            // that fits this file.
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.imgIv.setVisibility(View.GONE);
        } else {
            holder.nameTv.setVisibility(View.GONE);
            holder.imgIv.setVisibility(View.VISIBLE);
            // A first four characters of http covers https too. Otherwise the path is appended to
            // the host, so /up/a.jpg loads from the host followed by /up/a.jpg.
            if (url.substring(0, 4).equals("http")) {
                Glide.with(context)
                        .load(url)
                        .into(holder.imgIv);
            } else {
                Glide.with(context)
                        .load("http://app.example" + url)
                        .into(holder.imgIv);
            }

        }
        // Set on every row, but on image rows the text is GONE and cannot be tapped. The intent
        // carries the raw file value, not the host-joined one.
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PDFDetailsActivity.class);
                intent.putExtra("url", getList().get(position).getFile());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView nameTv;    //预览pdf
        private ImageView imgIv;    //样品图片

        public ViewHolder(View converView) {
            nameTv = converView.findViewById(R.id.tv_item_sampledetails_download);
            imgIv = converView.findViewById(R.id.iv_item_sampledetails_img);
        }
    }
}
