/*
 * Backs a multi-select list for picking projects, orders, money entries or progress entries, with
 * one text and one check icon per row. The host sets the list for the chosen mode, may call setNum
 * to select or clear all rows, and reads the chosen ids from getStrings. The selection lives in
 * the strings list of ids, and each bind redraws the icons from it. A tap on an icon flips both
 * the icon and whether the row's id is in that list.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.BProgressBean;
import com.ralsara.shipnet.bean.MoneyLaunchBean;
import com.ralsara.shipnet.bean.OrderTrackingOneBean;
import com.ralsara.shipnet.bean.ProjectOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A checkbox list for four kinds of data. The mode, fixed at construction, picks the list that
 * getCount, getItem and getView use: 1 OrderTrackingOneBean, 2 ProjectOrderBean, 3
 * MoneyLaunchBean, 4 BProgressBean. Any other mode shows no rows.
 */
public class DeleteProjectOrOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Select-all flag. 0 empties the selection; any other value selects every row of the mode's
     * list.
     */
    private int num = 0;
    /**
     * Rows shown in mode 2, keyed by getPo_id.
     */
    private List<ProjectOrderBean.DataBean> lists;
    /**
     * Rows shown in mode 1, keyed by getP_id.
     */
    private List<OrderTrackingOneBean.DataBean> list;
    /**
     * Rows shown in mode 3, keyed by getM_id.
     */
    private List<MoneyLaunchBean.DataBean> listss;
    /**
     * Rows shown in mode 4, keyed by getS_id.
     */
    private List<BProgressBean.DataBean> listsss;
    private int mode = 0;
    /**
     * Ids of the checked rows, gathered by select-all and clicks and read by callers through
     * getStrings.
     */
    private List<String> strings = new ArrayList<>();

    public DeleteProjectOrOrderAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public List<BProgressBean.DataBean> getListsss() {
        return listsss;
    }

    public void setListsss(List<BProgressBean.DataBean> listsss) {
        this.listsss = listsss;
        notifyDataSetChanged();
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
        // Clearing first means repeated calls do not pile up duplicate ids.
        strings.clear();
        // The selection is rebuilt from the current rows, so setNum must follow the matching list
        // setter; before that getCount is 0 and nothing gets selected. Example: in mode 2 with
        // three rows, setNum(1) leaves three po ids in strings and setNum(0) leaves it empty. The
        // last branch reads listsss, but for a mode outside 1 to 4 getCount is 0, so the loop body
        // does not run.
        for (int k = 0; num != 0 && k < getCount(); k++) {
            strings.add(mode == 1 ? list.get(k).getP_id() : mode == 2 ? lists.get(k).getPo_id()
                    : mode == 3 ? listss.get(k).getM_id() : listsss.get(k).getS_id());
        }
        // Redraw so every visible icon follows the new selection.
        notifyDataSetChanged();
    }

    public List<MoneyLaunchBean.DataBean> getListss() {
        return listss;
    }

    public void setListss(List<MoneyLaunchBean.DataBean> listss) {
        this.listss = listss;
        notifyDataSetChanged();
    }

    public List<OrderTrackingOneBean.DataBean> getList() {
        return list;
    }

    public void setList(List<OrderTrackingOneBean.DataBean> list) {
        // Replacing a list does not touch strings, so ids chosen from the old rows stay in the
        // selection.
        this.list = list;
        notifyDataSetChanged();
    }

    public List<ProjectOrderBean.DataBean> getLists() {
        return lists;
    }

    public void setLists(List<ProjectOrderBean.DataBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public List<String> getStrings() {
        // The field itself is returned, so callers see later clicks and changes they make alter
        // the selection that getView reads.
        return strings;
    }

    @Override
    public int getCount() {
        // Each mode reads only its own list. A null list gives zero rows, and so does any mode
        // other than 1 to 4.
        if (mode == 1) {
            return getList() != null ? getList().size() : 0;
        } else if (mode == 2) {
            return getLists() != null ? getLists().size() : 0;
        } else if (mode == 3) {
            return getListss() != null ? getListss().size() : 0;
        } else if (mode == 4) {
            return getListsss() != null ? getListsss().size() : 0;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (mode == 1) {
            return getList() != null ? getList().get(i) : null;
        } else if (mode == 2) {
            return getLists() != null ? getLists().get(i) : null;
        } else if (mode == 3) {
            return getListss() != null ? getListss().get(i) : null;
        } else if (mode == 4) {
            return getListsss() != null ? getListsss().get(i) : null;
        } else {
            // For a mode other than 1 to 4 an empty string comes back instead of null.
            return "";
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // holder and i are final because the click listeners below capture them.
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_deleteprojectororder, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Mode 1: rows show getP_args1 and select by getP_id.
        if (mode == 1) {
            // The icon shows whether the row is in the selection, also on a reused holder.
            holder.selectIv.setImageResource(strings.contains(list.get(i).getP_id()) ? R.mipmap.xuanzhong : R.mipmap.weixuan);
            holder.textTv.setText(list.get(i).getP_args1());
            // The listener is replaced on every bind, so a recycled row toggles the id of the row
            // it shows now rather than the id of an earlier row.
            holder.selectIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row's selection state is read from its icon. The row counts as unselected
                    // when the current drawable's constant state equals that of weixuan.
                    if (holder.selectIv.getDrawable().getCurrent().
                            getConstantState().equals(ContextCompat.getDrawable(context, R.mipmap.weixuan).getConstantState())) {
                        holder.selectIv.setImageResource(R.mipmap.xuanzhong);
                        // Adding on an unselected icon and removing on a selected one keeps
                        // strings in step with the icons on screen.
                        strings.add(list.get(i).getP_id());
                    } else {
                        holder.selectIv.setImageResource(R.mipmap.weixuan);
                        // remove(Object) drops the first id string equal to this one. The other
                        // modes below repeat this toggle with their own list and id getter.
                        strings.remove(list.get(i).getP_id());

                    }
                }
            });
        } else if (mode == 2) {
            // Mode 2: rows show getPo_title and select by getPo_id.
            holder.selectIv.setImageResource(strings.contains(lists.get(i).getPo_id()) ? R.mipmap.xuanzhong : R.mipmap.weixuan);
            holder.textTv.setText(lists.get(i).getPo_title());
            holder.selectIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.selectIv.getDrawable().getCurrent().
                            getConstantState().equals(ContextCompat.getDrawable(context, R.mipmap.weixuan).getConstantState())) {
                        holder.selectIv.setImageResource(R.mipmap.xuanzhong);
                        strings.add(lists.get(i).getPo_id());
                    } else {
                        holder.selectIv.setImageResource(R.mipmap.weixuan);
                        strings.remove(lists.get(i).getPo_id());

                    }

                }
            });
        } else if (mode == 3) {
            // Mode 3: rows show getM_name and select by getM_id.
            holder.selectIv.setImageResource(strings.contains(listss.get(i).getM_id()) ? R.mipmap.xuanzhong : R.mipmap.weixuan);
            holder.textTv.setText(listss.get(i).getM_name());
            holder.selectIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.selectIv.getDrawable().getCurrent().
                            getConstantState().equals(ContextCompat.getDrawable(context, R.mipmap.weixuan).getConstantState())) {
                        holder.selectIv.setImageResource(R.mipmap.xuanzhong);
                        strings.add(listss.get(i).getM_id());
                    } else {
                        holder.selectIv.setImageResource(R.mipmap.weixuan);
                        strings.remove(listss.get(i).getM_id());

                    }
                }
            });
        } else if (mode == 4) {
            // Mode 4: rows show getS_name and select by getS_id.
            holder.selectIv.setImageResource(strings.contains(listsss.get(i).getS_id()) ? R.mipmap.xuanzhong : R.mipmap.weixuan);
            holder.textTv.setText(listsss.get(i).getS_name());
            holder.selectIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.selectIv.getDrawable().getCurrent().
                            getConstantState().equals(ContextCompat.getDrawable(context, R.mipmap.weixuan).getConstantState())) {
                        holder.selectIv.setImageResource(R.mipmap.xuanzhong);
                        strings.add(listsss.get(i).getS_id());
                    } else {
                        holder.selectIv.setImageResource(R.mipmap.weixuan);
                        strings.remove(listsss.get(i).getS_id());

                    }
                }
            });
        }
        return view;
    }

    class ViewHolder {
        private TextView textTv;
        private ImageView selectIv;

        public ViewHolder(View view) {
            textTv = (TextView) view.findViewById(R.id.tv_item_deleteprojectororder_text);
            selectIv = (ImageView) view.findViewById(R.id.iv_item_deleteprojectororder_selete);
        }
    }
}
