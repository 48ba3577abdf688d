/*
 * Shows a FileItem list fixed at construction, one row per item, with only its name filled in.
 * Items are typed 1 for files and 0 otherwise, across two view types.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.FileItem;

import java.util.List;

/**
 * PDF文件列表适配器
 */
public class PDFListAdapter extends BaseAdapter {
    private final Context context;
    private final List<FileItem> list;


    public PDFListAdapter(Context context, List<FileItem> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public FileItem getItem(int position) {
        return list.get(position);
    }

    // 总共有几种
    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default is 1, so this reports 2 types, matching the 0 and 1 that
        // getItemViewType returns.
        return super.getViewTypeCount() + 1;

    }

    // 文件返回1，否则返回0
    @Override
    public int getItemViewType(int position) {
        return list.get(position).isFile() ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call with no parent, and convertView is not reused.
        View view = View.inflate(context, R.layout.item_pdflist, null);

        String fileName = list.get(position).getName();
        TextView sizeTv = view.findViewById(R.id.tv_item_pdflist_size);
        TextView timeTv = view.findViewById(R.id.tv_item_pdflist_time);
        TextView nameTv = view.findViewById(R.id.tv_item_pdflist_name);
        nameTv.setText(fileName);

        return view;
    }
}
