/*
 * Shows messages from MessageListBean, each row with its title and an icon chosen by the sender's
 * member id. setList supplies the entries and redraws the list, and getCount gives zero rows while
 * no list is set. Rows are reused through a ViewHolder held in the view tag.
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
import com.ralsara.shipnet.bean.MessageListBean;

import java.util.List;

/**
 * 功能：消息适配器
 **/
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageListBean.DataBean> list;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public List<MessageListBean.DataBean> getList() {
        return list;
    }

    public void setList(List<MessageListBean.DataBean> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_message, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textTv.setText(getList().get(i).getMm_title());
        // A member id of "0" gets the R.mipmap.xitong icon and any other id gets R.mipmap.xiaoxi.
        // Both branches set an image, so a reused row never keeps the previous icon. The id has to
        // be non-null, since equals is called on it.
        if (getList().get(i).getMm_member_id().equals("0")) {
            holder.headIv.setImageResource(R.mipmap.xitong);
        } else {
            holder.headIv.setImageResource(R.mipmap.xiaoxi);
        }
        return view;
    }

    class ViewHolder {
        private TextView textTv;
        private ImageView headIv;

        public ViewHolder(View itemView) {
            textTv = itemView.findViewById(R.id.tv_item_message_text);
            headIv = itemView.findViewById(R.id.iv_item_message_head);
        }
    }
}
