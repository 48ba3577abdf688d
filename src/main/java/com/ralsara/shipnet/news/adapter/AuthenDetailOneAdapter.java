/*
 * Read-only list adapter for certificate rows showing an index, the name and three review results.
 * cd_args1, cd_args2 and cd_args3 are each shown by the same three-way rule: the pass string shows
 * the icon view instead of text, "-" shows green text, and any other value shows red text cut to
 * four characters. Connector views above and below each row are hidden on the first and last rows,
 * so the rows read as one vertical chain.
 */
package com.ralsara.shipnet.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.news.bean.AuthenDetailBean;

import java.util.List;

public class AuthenDetailOneAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setLists is called; getCount then reports 0.
     */
    private List<AuthenDetailBean.DataBean.CCertBean> lists;

    public AuthenDetailOneAdapter(Context context) {
        this.context = context;
    }

    public List<AuthenDetailBean.DataBean.CCertBean> getLists() {
        return lists;
    }

    public void setLists(List<AuthenDetailBean.DataBean.CCertBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getLists() != null ? getLists().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getLists() != null ? getLists().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_authendetailone, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position 0 hides the upper connector and the last position hides the lower one; a
        // one-item list hides both. INVISIBLE keeps the row height unchanged.
        if (position == 0) {
            holder.upV.setVisibility(View.INVISIBLE);
        } else {
            holder.upV.setVisibility(View.VISIBLE);
        }
        if (position == getLists().size() - 1) {
            holder.downV.setVisibility(View.INVISIBLE);
        } else {
            holder.downV.setVisibility(View.VISIBLE);
        }
        // 1-based index: position 0 shows "1".
        holder.oneTv.setText((position + 1) + "");
        holder.twoTv.setText(getLists().get(position).getCd_name());
        // Branch order matters: an exact pass match is checked first, then "-", and everything
        // else is treated as a reason. Each branch sets both visibility and text, so a recycled
        // row never keeps an earlier row's state.
        if (getLists().get(position).getCd_args1().equals("审核通过")) {
            holder.threeTv.setVisibility(View.GONE);
            holder.threeIv.setVisibility(View.VISIBLE);
        } else if (getLists().get(position).getCd_args1().equals("-")) {
            holder.threeTv.setVisibility(View.VISIBLE);
            holder.threeTv.setText(getLists().get(position).getCd_args1());
            holder.threeTv.setTextColor(context.getResources().getColor(R.color.green));
            holder.threeIv.setVisibility(View.GONE);
        } else {
            holder.threeTv.setVisibility(View.VISIBLE);
            // Reasons longer than four chars are cut to their first four. Example: a 7-char reason
            // shows its first 4 chars; a reason of 4 chars or fewer shows in full. Length counts
            // Java chars, not display width.
            if (getLists().get(position).getCd_args1().length()>4){
                holder.threeTv.setText(getLists().get(position).getCd_args1().substring(0,4));
            }else {
                holder.threeTv.setText(getLists().get(position).getCd_args1());
            }
            holder.threeTv.setTextColor(context.getResources().getColor(R.color.red));
            holder.threeIv.setVisibility(View.GONE);
        }
        // Same three-way rule for the second result, cd_args2.
        if (getLists().get(position).getCd_args2().equals("审核通过")) {
            holder.fourTv.setVisibility(View.GONE);
            holder.fourIv.setVisibility(View.VISIBLE);
        } else if (getLists().get(position).getCd_args2().equals("-")) {
            holder.fourTv.setVisibility(View.VISIBLE);
            holder.fourTv.setText(getLists().get(position).getCd_args2());
            holder.fourTv.setTextColor(context.getResources().getColor(R.color.green));
            holder.fourIv.setVisibility(View.GONE);
        } else {
            holder.fourTv.setVisibility(View.VISIBLE);
            if (getLists().get(position).getCd_args2().length()>4){
                holder.fourTv.setText(getLists().get(position).getCd_args2().substring(0,4));
            }else {
                holder.fourTv.setText(getLists().get(position).getCd_args2());
            }
            holder.fourTv.setTextColor(context.getResources().getColor(R.color.red));
            holder.fourIv.setVisibility(View.GONE);
        }
        // Same three-way rule for the third result, cd_args3.
        if (getLists().get(position).getCd_args3().equals("审核通过")) {
            holder.fiveTv.setVisibility(View.GONE);
            holder.fiveIv.setVisibility(View.VISIBLE);
        } else if (getLists().get(position).getCd_args3().equals("-")) {
            holder.fiveTv.setVisibility(View.VISIBLE);
            holder.fiveTv.setText(getLists().get(position).getCd_args3());
            holder.fiveTv.setTextColor(context.getResources().getColor(R.color.green));
            holder.fiveIv.setVisibility(View.GONE);
        } else {
            holder.fiveTv.setVisibility(View.VISIBLE);
            if (getLists().get(position).getCd_args3().length()>4){
                holder.fiveTv.setText(getLists().get(position).getCd_args3().substring(0,4));
            }else {
                holder.fiveTv.setText(getLists().get(position).getCd_args3());
            }
            holder.fiveTv.setTextColor(context.getResources().getColor(R.color.red));
            holder.fiveIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        private TextView oneTv;
        private TextView twoTv;
        private TextView threeTv;
        private TextView fourTv;
        private TextView fiveTv;
        private View upV;
        private View downV;
        private ImageView threeIv;
        private ImageView fourIv;
        private ImageView fiveIv;

        public ViewHolder(View view) {
            oneTv = view.findViewById(R.id.tv_one);
            twoTv = view.findViewById(R.id.tv_two);
            threeTv = view.findViewById(R.id.tv_three);
            fourTv = view.findViewById(R.id.tv_four);
            fiveTv = view.findViewById(R.id.tv_five);
            upV = view.findViewById(R.id.v_up);
            downV = view.findViewById(R.id.v_down);
            threeIv = view.findViewById(R.id.iv_three);
            fourIv = view.findViewById(R.id.iv_four);
            fiveIv = view.findViewById(R.id.iv_five);
        }
    }
}
