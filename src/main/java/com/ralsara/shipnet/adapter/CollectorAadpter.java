/*
 * RecyclerView adapter that shows each shop's ms_company. A letter header appears on a row only
 * when its pinyin starts with a different character than the row above, so headers group correctly
 * only if the list comes already ordered by pinyin. The two strings set through setI and setIs
 * pick the screen a tap opens and what it receives. They are read at tap time, not at bind time.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.ShopInformationActivity;
import com.ralsara.shipnet.activity.SupplierTelActivity;
import com.ralsara.shipnet.bean.CollectorBean;

import java.util.List;

/**
 * 供应商收藏夹 适配器: the favourite shops, sorted by pinyin, with the initial letter on the first
 * row of each letter. Mode "1" (from InviteSuppliersActivity, with the order id) opens the shop's
 * contacts to choose one for the order; otherwise the shop's page.
 */
public class CollectorAadpter extends RecyclerView.Adapter<CollectorAadpter.MyHolder> {

    private Context context;
    private List<CollectorBean.DataBean> list;
    /**
     * Compared with "1".equals, so null is allowed and leads to the shop page.
     */
    private String i;
    /**
     * Sent as the "ids" extra, and only in the "1" branch.
     */
    private String is;

    public CollectorAadpter(Context context) {
        this.context = context;
    }

    public void setList(List<CollectorBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setIs(String is) {
        this.is = is;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_collector, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final CollectorBean.DataBean bean = list.get(position);
        // The first character of the pinyin, as a one-letter string.
        String letter = bean.getPinyin().charAt(0) + "";
        // e.g. pinyins "anhui", "aoke", "beijing" put headers on rows 0 and 2 only.
        boolean first = position == 0 || !letter.equals(list.get(position - 1).getPinyin().charAt(0) + "");
        // Recycled holders may come with either visibility, so it is set both ways on every bind.
        holder.zimuTv.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.zimuTv.setText(letter);
        holder.nameTv.setText(bean.getMs_company());
        // A new listener on every bind captures this row's bean, so a recycled holder opens the
        // shop it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if ("1".equals(i)) {
                    intent = new Intent(context, SupplierTelActivity.class);
                    intent.putExtra("ids", is);
                } else {
                    intent = new Intent(context, ShopInformationActivity.class);
                }
                // Both screens receive the shop's ms_id as "id".
                intent.putExtra("id", bean.getMs_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        private TextView zimuTv;
        private TextView nameTv;

        MyHolder(View itemView) {
            super(itemView);
            zimuTv = itemView.findViewById(R.id.tv_item_collector_zimu);
            nameTv = itemView.findViewById(R.id.tv_item_collector_name);
        }
    }
}
