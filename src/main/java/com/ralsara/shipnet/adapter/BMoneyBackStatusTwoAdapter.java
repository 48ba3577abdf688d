/*
 * Feeds a list view from a list of MpdArgs2Bean items, showing each item's name in the single text
 * view of the item_addsample layout. Callers pass data through setLists, which swaps the list and
 * asks the view to redraw. getCount then reports the list's size, and getView fills each row,
 * reusing recycled rows through a ViewHolder kept in the row's tag.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.BMoneyBackProductionStatusBean;

import java.util.List;

public class BMoneyBackStatusTwoAdapter extends BaseAdapter {
    private List<BMoneyBackProductionStatusBean.DataBean.MpdArgs2Bean> lists;
    private Context context;
    private String url;

    public BMoneyBackStatusTwoAdapter(Context context) {
        this.context = context;
    }

    public List<BMoneyBackProductionStatusBean.DataBean.MpdArgs2Bean> getLists() {
        return lists;
    }

    public void setLists(List<BMoneyBackProductionStatusBean.DataBean.MpdArgs2Bean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the view draws no rows.
        return (getLists()!=null?getLists().size():0);
    }

    @Override
    public Object getItem(int position) {
        return (getLists()!=null?getLists().get(position):null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated. A recycled row already carries its ViewHolder in its tag,
        // which avoids repeating the findViewById lookup.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_addsample, parent, false);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        viewHolder.textTv.setText(getLists().get(position).getName());

        return convertView;
    }

    class ViewHolder{

        private TextView textTv;

        public ViewHolder(View view){
            textTv = (TextView) view.findViewById(R.id.tv_item_addsample_text);
        }
    }
}
