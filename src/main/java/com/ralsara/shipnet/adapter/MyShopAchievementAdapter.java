/*
 * Lists the shop's achievement records, showing each record's number, title and add time, with
 * edit and delete icons on every row. setList swaps in the data and redraws. getView rebinds the
 * texts and both click listeners on every call, so a recycled row always acts on its current
 * position. Delete asks for confirmation in an AlertView, posts the record's msa_id to the server
 * and, on a response, broadcasts the DELETEMYACHIEVEMENT action. The adapter never removes the row
 * itself, so the list changes only when new data is passed to setList. Edit opens
 * AddAchievementActivity with the record's id.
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

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.AddAchievementActivity;
import com.ralsara.shipnet.bean.MyShopAchievementBean;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShopAchievementAdapter extends BaseAdapter {
    private Context context;
    private List<MyShopAchievementBean.DataBean> list;

    public MyShopAchievementAdapter(Context context) {
        this.context = context;
    }

    public List<MyShopAchievementBean.DataBean> getList() {
        return list;
    }

    /**
     * Replacing the reference and calling notifyDataSetChanged makes the ListView call getCount
     * and getView again for the new rows.
     */
    public void setList(List<MyShopAchievementBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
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

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myshopachievement, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(getList().get(position).getMsa_num());
        holder.oneTv.setText(getList().get(position).getMsa_title());
        holder.twoTv.setText(getList().get(position).getMsa_addtime());

        // Creating the listener here, rather than in ViewHolder, keeps it bound to the position
        // this row last drew.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertView alertView = new AlertView("", "您是否要删除当前选择的招标", "取消",
                new String[]{"确认"},
                null,
                context,
                AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position1) {

                        // Only item index 0 from the dialog callback sends the request; any other
                        // index does nothing.
                        if (position1 == 0){

                            Map<String, String> map = new HashMap<>();

                            // The id is read when the user confirms, not when the row was drawn,
                            // so it belongs to whatever record sits at this position at that
                            // moment.
                            map.put("msa_id",getList().get(position).getMsa_id());

                            NetworkUtil.getInstance().postRequest(context,
                                    "http://app.shipmarket.example/App/ShopAchievement/del",
                                    map, new NetworkUtil.RequestCallBack<BaseBean>() {
                                        @Override
                                        public void onResponse(BaseBean baseBean) {
                                            // A successful response leads only to this broadcast,
                                            // and any receiver registered for the action can then
                                            // reload. This adapter's data stays as it is until
                                            // setList is called.
                                            context.sendBroadcast(new Intent("DELETEMYACHIEVEMENT"));
                                        }

                                        @Override
                                        public void onError(String errorMessage, int errorType) {

                                        }
                                    });

                        }

                    }
                });
                alertView.show();
            }
        });

        holder.changeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddAchievementActivity.class);
                // A fixed "id" of "2" and the record's msa_id in "ids" are the two extras handed
                // to AddAchievementActivity.
                intent.putExtra("id","2");
                intent.putExtra("ids",getList().get(position).getMsa_id());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the five views of one row, found once when the row is inflated.
     */
    class ViewHolder {
        private TextView nameTv;
        private TextView oneTv;
        private TextView twoTv;
        private ImageView changeIv;
        private ImageView deleteIv;

        public ViewHolder(View convertView) {
            changeIv = (ImageView) convertView.findViewById(R.id.iv_item_myshopachievement_change);
            deleteIv = (ImageView) convertView.findViewById(R.id.iv_item_myshopachievement_delete);
            nameTv = (TextView) convertView.findViewById(R.id.tv_item_myshopachievement_name);
            oneTv = (TextView) convertView.findViewById(R.id.tv_item_myshopachievement_one);
            twoTv = (TextView) convertView.findViewById(R.id.tv_item_myshopachievement_two);
        }
    }
}
