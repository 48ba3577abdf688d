/*
 * Lists inquiry entries from HomeListBean and lets the user pick several of them by their n_id.
 * setList supplies the entries, and setI switches between mode 0, which shows each row's time, and
 * mode 1, which shows a select icon and an edit button on each row. The picked ids are kept in
 * strings, which getStrings hands out. A tap on a row's icon toggles that one id, and setNum
 * selects all rows or none. Each getView draws a row's icon from strings, so the selection stays
 * correct when rows are reused.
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

import androidx.core.content.ContextCompat;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.ReleaseInquiryActivity;
import com.ralsara.shipnet.bean.HomeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：询价管理适配器
 **/
public class InquiryManagementAdapter extends BaseAdapter {
    private Context context;
    private List<HomeListBean.DataBean> list;
    /**
     * Display mode: 0 hides the select icon and the edit button, and 1 shows them; for any other
     * value getView leaves each view's visibility as it was.
     */
    private int mode = 0;
    /**
     * Select-all flag. 0 empties the selection, and any other value selects every row of the list.
     */
    private int num = 0;
    /**
     * n_id values of the selected rows, in the order they were picked; getStrings returns this
     * same list, so the caller sees every later change.
     */
    private List<String> strings = new ArrayList<>();

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        strings.clear();
        // Example: with four rows and num 2, strings ends up holding all four ids; with num 0 it
        // stays empty. The list has to be set first, and the redraw afterwards brings every row's
        // icon in line with strings.
        for (int k = 0; num != 0 && k < getCount(); k++) {
            strings.add(getList().get(k).getN_id());
        }
        notifyDataSetChanged();
    }

    public int getI() {
        return mode;
    }

    public void setI(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public InquiryManagementAdapter(Context context) {
        this.context = context;
    }

    public List<HomeListBean.DataBean> getList() {
        return list;
    }

    public void setList(List<HomeListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<String> getStrings() {
        return strings;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.item_tenderingmanagement, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (mode == 0) {
            holder.selectIv.setVisibility(View.GONE);
            holder.editTv.setVisibility(View.GONE);
            holder.timeTv.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            holder.selectIv.setVisibility(View.VISIBLE);
            holder.editTv.setVisibility(View.VISIBLE);
            // The time is made INVISIBLE rather than GONE, so its space in the row is kept while
            // editing.
            holder.timeTv.setVisibility(View.INVISIBLE);
        }
        // The icon shows whether the row is in the selection, also on a reused holder.
        holder.selectIv.setImageResource(strings.contains(getList().get(i).getN_id()) ? R.mipmap.xuanzhong : R.mipmap.weixuan);
        holder.textTv.setText(getList().get(i).getN_args1());
        holder.timeTv.setText(getList().get(i).getN_addtime());
        // Listeners are set again on every call, so the captured position and holder match the row
        // now shown. The edit button opens ReleaseInquiryActivity with the row's n_id as the
        // "TENDER" extra.
        holder.editTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(context, ReleaseInquiryActivity.class);
                intent.putExtra("TENDER", getList().get(i).getN_id());
                context.startActivity(intent);
            }
        });

        holder.selectIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The icon on screen decides the toggle: if its drawable shares the constant state
                // of the unselected icon, the id is added and the selected icon shown; otherwise
                // one copy of the id is removed. getView draws the icon from strings, so the two
                // agree.
                if (holder.selectIv.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(context, R.mipmap.weixuan).getConstantState())) {
                    holder.selectIv.setImageResource(R.mipmap.xuanzhong);
                    strings.add(getList().get(i).getN_id());
                } else {
                    holder.selectIv.setImageResource(R.mipmap.weixuan);
                    strings.remove(getList().get(i).getN_id());
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView textTv, timeTv, editTv;
        private ImageView selectIv;

        public ViewHolder(View itemView) {
            textTv = itemView.findViewById(R.id.tv_item_tenderingmanagement_text);
            timeTv = itemView.findViewById(R.id.tv_item_tenderingmanagement_time);
            editTv = itemView.findViewById(R.id.tv_item_tenderingmanagement_edit);
            selectIv = itemView.findViewById(R.id.iv_item_tenderingmanagement_select);
        }
    }
}
