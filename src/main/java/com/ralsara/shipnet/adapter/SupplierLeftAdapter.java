/*
 * Feeds a list view with first-level supplier categories from a SupplierLeftBean list, one row per
 * entry showing its S1 name, and marks one row as selected. The caller supplies data through
 * setList and moves the highlight through setI. Both setters store the value and call
 * notifyDataSetChanged, so visible rows rebind. getView reads the shared selectedPosition on every
 * bind to choose that row's colours.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.SupplierLeftBean;

import java.util.List;

public class SupplierLeftAdapter extends BaseAdapter{
    private Context context;
    private List<SupplierLeftBean.DataBean> list;
    /**
     * Index of the highlighted row. It starts at 0, so the first item is highlighted before any
     * setI call. A value outside 0..count-1 highlights no row.
     */
    private int selectedPosition = 0;

    public SupplierLeftAdapter(Context context) {
        this.context = context;
    }

    public List<SupplierLeftBean.DataBean> getList() {
        return list;
    }

    public void setList(List<SupplierLeftBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getI() {
        return selectedPosition;
    }

    public void setI(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return list == null ? 0: list.size();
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
        ViewHolder viewHolder = null;
        // Child views are inflated and looked up only for a new row. Recycled rows reuse the
        // holder cached in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_supplierleft, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textTv.setText(getList().get(position).getS1_name());

        // Both branches set text colour, background and divider, because a recycled row may still
        // carry the other state. With selectedPosition 2, row 2 gets green text on white with no
        // line, and rows 0, 1 and 3 get black text on gray with the line shown.
        if(selectedPosition == position){
            viewHolder.textTv.setTextColor(context.getResources().getColor(R.color.greens));
            viewHolder.relativeLayout.setBackground(context.getResources().getDrawable(R.color.white));
            viewHolder.lineV.setVisibility(View.GONE);
        }else {
            viewHolder.textTv.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.relativeLayout.setBackground(context.getResources().getDrawable(R.color.gray_bg));
            viewHolder.lineV.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /** ViewHolder */
    class ViewHolder  {
        private TextView textTv;
        private View lineV;
        private RelativeLayout relativeLayout;

        public ViewHolder(View view) {
            textTv = (TextView) view.findViewById(R.id.tv_item_supplier_text);
            lineV = (View) view.findViewById(R.id.view_item_supplier_line);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_item_supplier);
        }
    }
}
