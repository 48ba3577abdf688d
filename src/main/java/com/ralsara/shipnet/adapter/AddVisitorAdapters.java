/*
 * Fills a list-style view with starred contacts, one row each, showing company, name, phone and
 * avatar. A shop marker next to the company depends on the entry's mb_shop flag. Rows are recycled
 * through a ViewHolder stored in the view's tag.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.TelListBean;

import java.util.List;

public class AddVisitorAdapters extends BaseAdapter {

    private List<TelListBean.DataBean.StarBean> lists;
    private Context context;

    public AddVisitorAdapters(Context context) {
        this.context = context;
    }

    public List<TelListBean.DataBean.StarBean> getLists() {
        return lists;
    }

    public void setLists(List<TelListBean.DataBean.StarBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for an item.
        return getLists() != null ? getLists().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getLists() != null ? getLists().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;

        if (view == null) {
            // Inflating with the parent and attachToRoot false keeps the item root's layout params
            // without adding the view to the parent.
            view = LayoutInflater.from(context).inflate(R.layout.item_frag_tel, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.oneTv.setText(getLists().get(i).getM_company());
        holder.twoTv.setText(getLists().get(i).getM_truename());
        holder.threeTv.setText(getLists().get(i).getM_phone());
        Glide.with(context).load(getLists().get(i).getM_head()).into(holder.headIv);
        // mb_shop must be non-null. "1" shows the shop icon and "0" the shop_1 icon. Any other
        // value leaves whatever icon a recycled row already had.
        if (getLists().get(i).getMb_shop().equals("1")){
            holder.oneTv.setCompoundDrawablesWithIntrinsicBounds(null, null,context.getResources().getDrawable(R.mipmap.shop), null);
        }else if (getLists().get(i).getMb_shop().equals("0")){
            holder.oneTv.setCompoundDrawablesWithIntrinsicBounds(null, null,context.getResources().getDrawable(R.mipmap.shop_1), null);
        }

        return view;
    }

    /**
     * Cached in the row view's tag, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        private TextView oneTv;
        private TextView twoTv;
        private TextView threeTv;
        private ImageView headIv;

        public ViewHolder(View view) {
            oneTv = view.findViewById(R.id.tv_item_frag_tel_one);
            twoTv = view.findViewById(R.id.tv_item_frag_tel_two);
            threeTv = view.findViewById(R.id.tv_item_frag_tel_three);
            headIv = view.findViewById(R.id.iv_item_frag_tel_head);
        }

    }


}
