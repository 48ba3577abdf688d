/*
 * Lists free-customization entries and lets the user pick several of them by id. The entries come
 * in through setList, and setI switches between mode 0, which shows each row's time, and mode 1,
 * which shows a select icon and an edit button on each row. The picked ids are kept in strings,
 * which getStrings hands out. A tap on a row's icon adds or removes that one id, and setNum
 * selects all rows or none. Each getView sets a row's icon from strings, so the selection stays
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
import com.ralsara.shipnet.activity.AddFreeCustomizedActivity;
import com.ralsara.shipnet.bean.FreeCustomizedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：自由定制适配器
 **/
public class FreeCustomizedAdapter extends BaseAdapter {
    private Context context;
    private List<FreeCustomizedBean.DataBean> list;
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
     * Ids of the selected rows, in the order they were picked; getStrings returns this same list,
     * so the caller sees every later change.
     */
    private List<String> strings = new ArrayList<>();

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        strings.clear();
        // Example: with three rows and num 1, strings ends up holding their three ids; with num 0
        // it ends up empty. The list has to be set first, since getCount reads it, and the redraw
        // afterwards brings every icon in line with strings.
        for (int k = 0; num != 0 && k < getCount(); k++) {
            strings.add(getList().get(k).getD_id());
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

    public List<String> getStrings() {
        return strings;
    }

    public FreeCustomizedAdapter(Context context) {
        this.context = context;
    }

    public List<FreeCustomizedBean.DataBean> getList() {
        return list;
    }

    public void setList(List<FreeCustomizedBean.DataBean> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_freecustomized, viewGroup, false);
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
            // The time is made INVISIBLE rather than GONE, so it still takes up its space in the
            // row while editing.
            holder.timeTv.setVisibility(View.INVISIBLE);
        }
        // The icon shows whether the row is in the selection, also on a reused holder.
        holder.selectIv.setImageResource(strings.contains(getList().get(i).getD_id()) ? R.mipmap.xuanzhong : R.mipmap.weixuan);
        // Titles longer than eight characters are cut to their first eight plus "...": a
        // ten-character title shows eight characters and the dots, while one of exactly eight is
        // shown whole.
        if (getList().get(i).getD_title().length() <= 8) {
            holder.textTv.setText(getList().get(i).getD_title());
        } else {
            holder.textTv.setText(getList().get(i).getD_title().substring(0, 8) + "...");
        }
        holder.timeTv.setText(getList().get(i).getD_time());
        // Both listeners are set again on every call, so the captured position i and holder belong
        // to the row now shown, not to the row the recycled view held before.
        holder.editTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(context, AddFreeCustomizedActivity.class);
                intent.putExtra("ids", getList().get(i).getD_id());
                context.startActivity(intent);
            }
        });

        holder.selectIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The state is read from the icon on screen: if its drawable shares the constant
                // state of the unselected icon, the row becomes selected and its id is added;
                // otherwise the row is unselected and one copy of its id is removed. getView draws
                // the icon from strings, so the icon and the list agree.
                if (holder.selectIv.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(context, R.mipmap.weixuan).getConstantState())) {
                    holder.selectIv.setImageResource(R.mipmap.xuanzhong);
                    strings.add(getList().get(i).getD_id());
                } else {
                    holder.selectIv.setImageResource(R.mipmap.weixuan);
                    strings.remove(getList().get(i).getD_id());
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView textTv, timeTv, editTv;
        private ImageView selectIv;

        public ViewHolder(View itemView) {
            textTv = itemView.findViewById(R.id.tv_item_freecustomized_text);
            timeTv = itemView.findViewById(R.id.tv_item_freecustomized_time);
            editTv = itemView.findViewById(R.id.tv_item_freecustomized_edit);
            selectIv = itemView.findViewById(R.id.iv_item_freecustomized_select);
        }
    }
}
