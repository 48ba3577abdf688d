/*
 * Lists invitation records from YQJLBean, each row showing a running number, the company, the
 * phone number and the time added. The owner supplies the records through setList, which redraws
 * the list. getCount gives zero while no list is set. Rows are reused through a ViewHolder kept in
 * the view tag, so each getView only fills in the text.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.YQJLBean;

import java.util.List;

/**
 * 功能：邀请记录适配器
 **/
public class InvitationRecordAdapter extends BaseAdapter {
    private Context context;
    private List<YQJLBean.DataBean> list;

    public InvitationRecordAdapter(Context context) {
        this.context = context;
    }

    public List<YQJLBean.DataBean> getList() {
        return list;
    }

    public void setList(List<YQJLBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getList() != null ? getList().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getList() != null ? getList().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_invitationrecord, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The number is the position plus one, so the first row reads "1" and the tenth reads
        // "10"; it follows list order, not any field of the record.
        holder.numTv.setText("" + (i + 1));
        holder.textTv.setText(getList().get(i).getM_company());
        holder.phoneTv.setText(getList().get(i).getM_phone());
        holder.timeTv.setText(getList().get(i).getM_addtime());
        return view;
    }

    class ViewHolder {
        private TextView numTv, textTv, phoneTv, timeTv;

        /**
         * The holder looks up its four text views once, when the row is first inflated, and keeps
         * them for every later reuse of that row.
         */
        public ViewHolder(View itemView) {
            numTv = itemView.findViewById(R.id.tv_item_invitationrecord_num);
            textTv = itemView.findViewById(R.id.tv_item_invitationrecord_text);
            phoneTv = itemView.findViewById(R.id.tv_item_invitationrecord_time);
            timeTv = itemView.findViewById(R.id.tv_item_invitationrecord_times);
        }
    }
}
