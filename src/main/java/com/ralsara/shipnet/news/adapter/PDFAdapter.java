/*
 * Shows a ListView of PDF entries by name, each with a delete icon that removes the entry from the
 * list in place and redraws the rows. setList stores the given list and redraws, and a null list
 * gives no rows. Recycled row views keep their TextView and ImageView lookups in a ViewHolder tag.
 * Deletes edit the same list object passed to setList, so a caller that holds that list sees the
 * removals.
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
import com.ralsara.shipnet.news.bean.PDFBean;

import java.util.List;

/**
 * PDF文件列表的Adapter
 */
public class PDFAdapter extends BaseAdapter {
    private Context context;

    public List<PDFBean> getList() {
        return list;
    }

    public void setList(List<PDFBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Null until setList is called, and getCount reads that as zero rows.
     */
    private List<PDFBean> list;

    public PDFAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return getList() == null ? 0 : getList().size();
    }

    @Override
    public Object getItem(int position) {
        return getList() == null ? null : getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pdf,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(getList().get(position).getName());
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Rebound on every getView, so it removes the position the row was last bound to; deleting
        // index 0 from [a.pdf, b.pdf] leaves [b.pdf], and the redraw moves b.pdf to index 0.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //从列表中移除该项
                getList().remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder{
        private TextView nameTv;
        private ImageView deleteIv;

        public ViewHolder(View convertView) {
            nameTv = convertView.findViewById(R.id.tv_name);
            deleteIv = convertView.findViewById(R.id.iv_delete);
        }
    }
}
