/*
 * Lists MoneyLaunchBean entries with a countdown number and either the name or the company field,
 * chosen by the mode flag i. setList redraws the list, but setI does not. Set the mode before
 * setList, or refresh afterwards, so that the rows reflect it.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.MoneyLaunchBean;

import java.util.List;

public class BMoneyBackOneAdapter extends BaseAdapter {

    private Context context;
    public BMoneyBackOneAdapter(Context context) {
        this.context = context;
    }

    private List<MoneyLaunchBean.DataBean> list;

    public List<MoneyLaunchBean.DataBean> getList() {
        return list;
    }

    public void setList(List<MoneyLaunchBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Mode flag. The default 0 shows m_name; any other value shows m_company.
     */
    private int i = 0;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ordertrackingone, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.numTv.setVisibility(View.VISIBLE);
        // Numbers count down from the list size. With 4 entries, position 0 shows "4" and position
        // 3 shows "1".
        viewHolder.numTv.setText(getList().size() - position + "");
        // The mode is read on each bind, so a change to i affects only rows drawn after the
        // change.
        if (getI() == 0) {
            viewHolder.textTv.setText(getList().get(position).getM_name());
        } else {
            viewHolder.textTv.setText(getList().get(position).getM_company());
        }
        return convertView;
    }

    class ViewHolder {
        private TextView textTv;
        private TextView timeTv;
        private TextView numTv;

        public ViewHolder(View convertView) {
            textTv = (TextView) convertView.findViewById(R.id.tv_item_ordertracking_name);
            timeTv = (TextView) convertView.findViewById(R.id.tv_item_ordertracking_time);
            numTv = (TextView) convertView.findViewById(R.id.tv_item_ordertracking_num);
        }
    }
}
