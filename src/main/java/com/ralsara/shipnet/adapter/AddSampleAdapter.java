/*
 * Shows one text row per string in the list it was given, inflating item_addsample only when no
 * recycled row is offered. setList keeps the reference and redraws, and a null list shows no rows.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;

import java.util.List;

/**
 * The names of a sample's uploaded files. The list is kept by reference: AddSampleActivity
 * changes it and calls notifyDataSetChanged.
 */
public class AddSampleAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public AddSampleAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null counts as empty, so the adapter can be attached before setList is called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. Its text is set again on every call, so no old
            // text stays.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_addsample, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_addsample_text)).setText(list.get(position));
        return convertView;
    }
}
