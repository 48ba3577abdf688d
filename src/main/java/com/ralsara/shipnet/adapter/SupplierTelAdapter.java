/*
 * Lists contacts from an InviteLinkBean list, each row showing a name and phone number plus an
 * image that marks the single chosen row. The caller passes data through setList and the chosen
 * index through setI. Each of these calls triggers notifyDataSetChanged. getView compares the
 * stored index with each row's position to pick the chosen or unchosen image.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.InviteLinkBean;

import java.util.List;

public class SupplierTelAdapter extends BaseAdapter{
    private Context context;
    private List<InviteLinkBean.DataBean> list;
    /**
     * -1 matches no position, so every row shows the unchosen image until setI is called.
     */
    private int selectedPosition = -1;

    public SupplierTelAdapter(Context context) {
        this.context = context;
    }

    public List<InviteLinkBean.DataBean> getList() {
        return list;
    }

    public void setList(List<InviteLinkBean.DataBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its views found only once. Recycled rows take the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_suppliertel, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameTv.setText(getList().get(position).getMs_name());
        viewHolder.telTv.setText(getList().get(position).getMs_phone());

        // Every bind sets the image in both cases, so a recycled row never keeps the previous
        // row's mark. With selectedPosition 1, only row 1 shows the chosen image.
        if(selectedPosition != position){
            viewHolder.seleteIv.setImageResource(R.mipmap.weixuan);
        }else {
            viewHolder.seleteIv.setImageResource(R.mipmap.xuanzhong);
        }

        return convertView;
    }

    /** ViewHolder */
    class ViewHolder {
        private TextView nameTv;
        private TextView telTv;
        private ImageView seleteIv;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.tv_item_suppliertel_name);
            telTv = (TextView) view.findViewById(R.id.tv_item_suppliertel_tel);
            seleteIv = (ImageView) view.findViewById(R.id.iv_item_suppliertel_selete);
        }
    }
}
