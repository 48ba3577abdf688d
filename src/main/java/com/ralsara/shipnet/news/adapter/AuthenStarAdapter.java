/*
 * Shows a ListView of companies by name, with a badge image visible only for entries whose
 * c_examine is nonzero. setLists swaps in the data and redraws the rows, and a null list yields no
 * rows. Row views are recycled through a ViewHolder stored as the view's tag, so the name and
 * badge lookups happen only when a row is first inflated from item_autherstar.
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
import com.ralsara.shipnet.news.bean.AuthenListBean;

import java.util.List;

/**
 * 认证名单推荐的Adapter
 */
public class AuthenStarAdapter extends BaseAdapter {
    private Context context;

    public List<AuthenListBean.DataBean.ListBean> getLists() {
        return lists;
    }

    public void setLists(List<AuthenListBean.DataBean.ListBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    /**
     * Stays null until setLists is called, and getCount reads that as zero rows.
     */
    private List<AuthenListBean.DataBean.ListBean> lists;

    public AuthenStarAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return getLists() == null ? 0 : getLists().size();
    }

    @Override
    public Object getItem(int position) {
        return getLists() == null ? null : getLists().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_autherstar,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameTv.setText(getLists().get(position).getC_company());
        // Visibility is set in both branches because a recycled row may still carry the previous
        // entry's badge state.
        if(getLists().get(position).getC_examine() == 0){
            //未认证
            holder.rzwhIv.setVisibility(View.GONE);
        }else{
            //已认证
            holder.rzwhIv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder{
        private TextView nameTv;
        private ImageView rzwhIv;

        public ViewHolder(View convertView) {
            nameTv = convertView.findViewById(R.id.tv_name);
            rzwhIv = convertView.findViewById(R.id.iv_rzwh);
        }
    }
}
