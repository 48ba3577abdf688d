/*
 * Backs a ListView of tender rows with two display modes and a multi-selection kept as a list of
 * n_id strings. Mode 0 is plain browsing that shows the time, and mode 1 shows the select icon and
 * the edit link. The selection changes row by row through the select icon, or all at once through
 * setNum, and getStrings hands callers the live list. Each getView redraws the icon from that
 * list, so reused rows stay in step with the selection.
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
import com.ralsara.shipnet.activity.ReleaseTenderActivity;
import com.ralsara.shipnet.bean.HomeListBean;

import java.util.ArrayList;
import java.util.List;

public class TenderingManagementAdapter extends BaseAdapter {

    private Context context;
    /**
     * The display mode read by getView: 0 shows the time, 1 shows the select and edit controls,
     * and other values leave a row's visibilities as they were.
     */
    private int mode=0;
    /**
     * Zero empties the selection; any other value selects every row of the list.
     */
    private int num=0;

    /**
     * The n_id of each selected row, handed out live by getStrings.
     */
    private List<String>strings=new ArrayList<>();

    private List<HomeListBean.DataBean> list;


    public TenderingManagementAdapter(Context context) {
        this.context = context;
    }

    public int getNum() {
        return num;
    }

    /**
     * Rebuilds the selection from scratch, and clearing first keeps a repeated select-all from
     * duplicating ids. Example: with 3 rows, setNum(1) gives the 3 n_ids and setNum(0) gives none.
     * With a null or empty list the loop does not run, because getCount returns 0.
     */
    public void setNum(int num) {
        this.num = num;
        strings.clear();
        for (int k = 0; num != 0 && k < getCount(); k++) {
            strings.add(getList().get(k).getN_id());
        }
        notifyDataSetChanged();
    }

    public int getI() {
        return mode;
    }

    /**
     * Switches the display mode and redraws the rows; the selection is kept.
     */
    public void setI(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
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
    public Object getItem(int position) {
        if (getList() != null) {
            return getList().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_tenderingmanagement, parent, false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        if (mode==0){
            holder.selectIv.setVisibility(View.GONE);
            holder.editTv.setVisibility(View.GONE);
            holder.timeTv.setVisibility(View.VISIBLE);

        }else if (mode==1){
            holder.selectIv.setVisibility(View.VISIBLE);
            holder.editTv.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the time's space in the row.
            holder.timeTv.setVisibility(View.INVISIBLE);
        }

        // The icon shows whether the row is in the selection, also on a reused holder.
        holder.selectIv.setImageResource(strings.contains(getList().get(position).getN_id()) ? R.mipmap.xuanzhong : R.mipmap.weixuan);

        holder.textTv.setText(getList().get(position).getN_args1());
        holder.timeTv.setText(getList().get(position).getN_addtime());

        holder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ReleaseTenderActivity.class);
                // The edit screen gets this tender's n_id under the TENDER extra.
                intent.putExtra("TENDER",getList().get(position).getN_id());
                context.startActivity(intent);
            }
        });

        holder.selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the selected state by comparing the icon's drawable with the unselected
                // image, then toggles both the icon and the list. Example: tapping an unselected
                // row adds its n_id, and tapping it again removes it.
                if (holder.selectIv.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(context,R.mipmap.weixuan).getConstantState())){

                    holder.selectIv.setImageResource(R.mipmap.xuanzhong);
                    strings.add(getList().get(position).getN_id());

                }else{

                    holder.selectIv.setImageResource(R.mipmap.weixuan);
                    strings.remove(getList().get(position).getN_id());

                }
            }
        });

        return convertView;
    }

    class ViewHolder{

        private TextView textTv; //内容
        private TextView timeTv; //时间
        private TextView editTv; //编辑
        private ImageView selectIv; //选中

        public ViewHolder(View view) {

            textTv= (TextView) view.findViewById(R.id.tv_item_tenderingmanagement_text);
            timeTv=(TextView)view.findViewById(R.id.tv_item_tenderingmanagement_time);
            editTv =(TextView)view.findViewById(R.id.tv_item_tenderingmanagement_edit);
            selectIv= (ImageView) view.findViewById(R.id.iv_item_tenderingmanagement_select);

        }
    }
}
