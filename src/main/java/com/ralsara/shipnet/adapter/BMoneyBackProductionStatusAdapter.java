/*
 * Shows editable description entries, each with a one-based number, its text, its price and a
 * nested grid of mpd_args3 values. The delete icon asks for confirmation and then posts the
 * entry's mpd_id to a delete endpoint through NetworkUtil. The edit icon opens
 * BMoneyBackProductionDetailsActivity in state "2" with the entry's name, price and id. After a
 * successful delete the adapter sends a "PRODUCTIONDETAILS" broadcast rather than changing its own
 * list, so the row stays until a new list comes in through setList.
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
import com.ralsara.shipnet.activity.BMoneyBackProductionDetailsActivity;
import com.ralsara.shipnet.bean.BMoneyBackProductionStatusBean;
import com.ralsara.shipnet.custom.ScrollGrid;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BMoneyBackProductionStatusAdapter extends BaseAdapter {

    private Context context;

    public BMoneyBackProductionStatusAdapter(Context context) {
        this.context = context;
    }

    private List<BMoneyBackProductionStatusBean.DataBean> list;

    public List<BMoneyBackProductionStatusBean.DataBean> getList() {
        return list;
    }

    public void setList(List<BMoneyBackProductionStatusBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private int j;

    public int getJ() {
        return j;
    }

    public void setJ(int j) {
        this.j = j;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bmoneyproductionstatus, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.textTv.setText(getList().get(position).getMpd_args1());
        // Shows the one-based row index, so position 0 shows "1".
        viewHolder.numTv.setText(position + 1 + "");
        viewHolder.moneyTv.setText(getList().get(position).getMpd_price());
        // Each bind builds a fresh grid adapter for this row's values, and the field ends up
        // holding the last one built.
        oneAdapter = new StatusOneAdapter(context);
        viewHolder.grid.setAdapter(oneAdapter);
        oneAdapter.setLists(getList().get(position).getMpd_args3());
        // The listener is replaced on every bind, so a recycled view always acts on the position
        // it currently shows.
        viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog has an empty title, a cancel label and one other button. Its callback
                // receives the index of the button that was pressed.
                new AlertView("", "您是否要删除当前选择的节点描述", "取消", new String[]{"确认"}, null, context, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position1) {
                                // Only index 0, the single entry in the other-buttons array, sends
                                // the delete request.
                                if (position1 == 0) {
                                    Map<String, String> map = new HashMap<>();
                                    // The id is read from the current list when the user confirms,
                                    // not when the row was bound.
                                    map.put("mpd_id", getList().get(position).getMpd_id());
                                    NetworkUtil.getInstance().postRequest(context, "http://app.example/App/Money/descriptionDel", map, new NetworkUtil.RequestCallBack<BaseBean>() {
                                        @Override
                                        public void onResponse(BaseBean response) {
                                            // On success the adapter only broadcasts. Whatever
                                            // receives "PRODUCTIONDETAILS" has to supply the
                                            // updated list.
                                            context.sendBroadcast(new Intent("PRODUCTIONDETAILS"));
                                        }

                                        @Override
                                        public void onError(String msg, int code) {

                                        }
                                    });
                                }
                            }
                        }).show();
            }
        });
        viewHolder.editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BMoneyBackProductionDetailsActivity.class);
                // State "2" passes the entry's current name, price and id under "name", "money"
                // and "ids", so the opened screen can start from these values.
                intent.putExtra("state", "2");
                intent.putExtra("name", getList().get(position).getMpd_args1());
                intent.putExtra("money", getList().get(position).getMpd_price());
                intent.putExtra("ids", getList().get(position).getMpd_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView textTv;
        private TextView numTv;
        private TextView moneyTv;
        private ImageView editIv;
        private ImageView deleteIv;
        private ScrollGrid grid;

        public ViewHolder(View convertView) {
            textTv = (TextView) convertView.findViewById(R.id.tv_item_productionstatus_text);
            // The number label is bound to the view id named for time, so that view shows the row
            // number.
            numTv = (TextView) convertView.findViewById(R.id.tv_item_productionstatus_time);
            moneyTv = (TextView) convertView.findViewById(R.id.tv_item_productionstatus_money);
            editIv = (ImageView) convertView.findViewById(R.id.iv_item_productionstatus_edit);
            deleteIv = (ImageView) convertView.findViewById(R.id.iv_item_productionstatus_delete);
            grid = (ScrollGrid) convertView.findViewById(R.id.gv_item_productionstatus);
        }
    }

    private StatusOneAdapter oneAdapter;
}
