/*
 * Binds second-level supplier entries from a SupplierRightBean list to rows that show a name, a
 * count in parentheses and up to three company names from each entry's S2 shop list. Data comes in
 * through setList, which triggers a rebind. setI and getI hold a selected index, and setI also
 * triggers a rebind. Each bind looks the entry up by position in the current list.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.SupplierRightBean;

import java.util.List;

public class SupplierRightAdapter extends BaseAdapter{
    private Context context;
    private List<SupplierRightBean.DataBean> list;
    /**
     * Starts at 0 and is stored or read through setI and getI.
     */
    private int selectedPosition = 0;

    public SupplierRightAdapter(Context context) {
        this.context = context;
    }

    public List<SupplierRightBean.DataBean> getList() {
        return list;
    }

    public void setList(List<SupplierRightBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getI() {
        return selectedPosition;
    }

    public void setI(int selectedPosition) {
        // The stored index is kept before notifyDataSetChanged asks the list to rebind its visible
        // rows.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not called before setList supplies data.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return getList() == null ? null : getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an entry when setList replaces or
        // reorders the data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params. The list view adds the row itself. The holder in the tag avoids repeated
        // findViewById calls on recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_supplierright, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameTv.setText(getList().get(position).getS2_name());
        // The count is wrapped in parentheses, so a count of 5 shows as "(5)". String
        // concatenation accepts any value type here.
        viewHolder.numTv.setText("(" +getList().get(position).getS2_count() + ")");

        // getS2_shop() must be non-null here. Each handled size clears the unused company fields,
        // because a recycled row still holds the text of the item it showed last. For example,
        // size 1 fills company1 and blanks company2 and company3; from size 3 on, the first three show.
        if(getList().get(position).getS2_shop().size() == 0){
            viewHolder.company1Tv.setText("");
            viewHolder.company2Tv.setText("");
            viewHolder.company3Tv.setText("");
        }else if(getList().get(position).getS2_shop().size() == 1){
            viewHolder.company1Tv.setText(getList().get(position).getS2_shop().get(0).getMs_company());
            viewHolder.company2Tv.setText("");
            viewHolder.company3Tv.setText("");
        }else if(getList().get(position).getS2_shop().size() == 2){
            viewHolder.company1Tv.setText(getList().get(position).getS2_shop().get(0).getMs_company());
            viewHolder.company2Tv.setText(getList().get(position).getS2_shop().get(1).getMs_company());
            viewHolder.company3Tv.setText("");
        }else{
            viewHolder.company1Tv.setText(getList().get(position).getS2_shop().get(0).getMs_company());
            viewHolder.company2Tv.setText(getList().get(position).getS2_shop().get(1).getMs_company());
            viewHolder.company3Tv.setText(getList().get(position).getS2_shop().get(2).getMs_company());
        }



        return convertView;
    }




    /** ViewHolder */
    class ViewHolder {
        private TextView nameTv;
        private TextView numTv;
        private TextView company1Tv;
        private TextView company2Tv;
        private TextView company3Tv;


        /**
         * Finds the five text views once per inflated row. An id missing from item_supplierright
         * leaves its field null.
         */
        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.tv_item_supplier_name);
            numTv = (TextView) view.findViewById(R.id.tv_item_supplier_num);
            company1Tv = (TextView) view.findViewById(R.id.tv_item_supplier_company1);
            company2Tv = (TextView) view.findViewById(R.id.tv_item_supplier_company2);
            company3Tv = (TextView) view.findViewById(R.id.tv_item_supplier_company3);
        }
    }
}
