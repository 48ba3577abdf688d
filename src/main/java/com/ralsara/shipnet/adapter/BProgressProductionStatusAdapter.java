/*
 * Lists production-status node descriptions. Each row shows its 1-based position, the text from
 * getSpd_args1 and a nested grid fed from getSpd_args2 through a fresh StatusOneAdapter. The
 * delete icon asks for confirmation in an AlertView and then posts the row's spd_id to a delete
 * endpoint. The edit icon opens BProgressProductionDetailsActivity with the row's name and id.
 * After a successful delete the adapter only sends the PRODUCTIONDETAILS broadcast; its own list
 * changes only when the host calls setList again.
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
import com.ralsara.shipnet.activity.BProgressProductionDetailsActivity;
import com.ralsara.shipnet.bean.BProgressProductionStatusBean;
import com.ralsara.shipnet.custom.ScrollGrid;
import com.ning.fastwork.dialog.AlertView;
import com.ning.fastwork.dialog.OnItemClickListener;
import com.ning.fastwork.net.bass.BaseBean;
import com.ning.fastwork.net.bass.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 生产状态的节点描述列表适配器
 */
public class BProgressProductionStatusAdapter extends BaseAdapter {

    private Context context;
    private List<BProgressProductionStatusBean.DataBean> list;
    private StatusOneAdapter oneAdapter;
    private int j;

    public BProgressProductionStatusAdapter(Context context) {
        this.context = context;
    }

    public List<BProgressProductionStatusBean.DataBean> getList() {
        return list;
    }

    public void setList(List<BProgressProductionStatusBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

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
    public Object getItem(int i) {
        return getList() != null ? getList().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_productionstatus, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textTv.setText(list.get(position).getSpd_args1());
        // position + 1 is added before the concatenation, so row 0 shows "1" and row 2 shows "3".
        holder.numTv.setText(position + 1 + "");
        // A new StatusOneAdapter is built on every bind, so a recycled row does not keep the grid
        // contents of the row it showed before.
        oneAdapter = new StatusOneAdapter(context);
        holder.grid.setAdapter(oneAdapter);
        oneAdapter.setLists(list.get(position).getSpd_args2());
        // Listeners are set again on every bind, so a recycled row's icons act on the position it
        // shows now, which they capture through the final parameter.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertView("", "您是否要删除当前选择的节点描述", "取消", new String[]{"确认"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position1) {
                        // Only index 0 sends the delete request; any other index reported by the
                        // dialog does nothing.
                        if (position1 == 0) {
                            Map<String, String> map = new HashMap<>();
                            // The id is read from the list when the user confirms, not when the
                            // row was bound.
                            map.put("spd_id", list.get(position).getSpd_id());
                            NetworkUtil.getInstance().postRequest(context, "http://api.example/App/Speed/descriptionDel", map, new NetworkUtil.RequestCallBack<BaseBean>() {

                                @Override
                                public void onResponse(BaseBean bean) {
                                    // The row is not removed here; reloading the data is left to
                                    // receivers of the PRODUCTIONDETAILS broadcast.
                                    context.sendBroadcast(new Intent("PRODUCTIONDETAILS"));
                                }

                                @Override
                                public void onError(String msg, int er) {
                                }
                            });
                        }
                    }
                }).show();
            }
        });
        holder.editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BProgressProductionDetailsActivity.class);
                // The edit screen receives state "2" together with the node's name and its id
                // under the key "ids".
                intent.putExtra("state", "2");
                intent.putExtra("name", list.get(position).getSpd_args1());
                intent.putExtra("ids", list.get(position).getSpd_id());
                context.startActivity(intent);
            }
        });
        return view;
    }


    class ViewHolder {
        private TextView textTv, numTv;
        private ImageView editIv, deleteIv;
        private ScrollGrid grid;

        public ViewHolder(View view) {
            textTv = (TextView) view.findViewById(R.id.tv_item_productionstatus_text);
            numTv = (TextView) view.findViewById(R.id.tv_item_productionstatus_time);
            grid = (ScrollGrid) view.findViewById(R.id.gv_item_productionstatus);
            editIv = (ImageView) view.findViewById(R.id.iv_item_productionstatus_edit);
            deleteIv = (ImageView) view.findViewById(R.id.iv_item_productionstatus_delete);
        }
    }

}
