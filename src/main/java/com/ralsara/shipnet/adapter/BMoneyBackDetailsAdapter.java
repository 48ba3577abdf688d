/*
 * Builds the rows of a stage list. Each row shows a stage's total amount with a currency suffix,
 * its name and a check icon, and nests a second list of that stage's descriptions. Callers pass
 * the stages to setList, which redraws, and the owner id to setSP_ID. Each row compares that id
 * with the "mid" value in shared preferences to decide whether the edit icon appears. Tapping the
 * edit icon or any nested description opens another screen and passes the stage's mp_id under
 * "id"; only the edit path also sends "state" as "1".
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.BMoneyBackDetailsSActivity;
import com.ralsara.shipnet.activity.BMoneyBackProductionStatusActivity;
import com.ralsara.shipnet.bean.BMoneyBackDetailsBean;
import com.ralsara.shipnet.custom.ScrollList;
import com.ning.fastwork.util.SharedPreferenceUtil;

import java.util.List;

public class BMoneyBackDetailsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owner id that getView compares with the stored "mid". Set it with setSP_ID before any row is
     * drawn, because getView calls equals on it directly.
     */
    private String SP_ID;

    public BMoneyBackDetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stages to display. A null list is treated as empty by getCount and getItem.
     */
    private List<BMoneyBackDetailsBean.DataBean.ProcessBean> list;

    public List<BMoneyBackDetailsBean.DataBean.ProcessBean> getList() {
        return list;
    }

    public void setList(List<BMoneyBackDetailsBean.DataBean.ProcessBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public String getSP_ID() {
        return SP_ID;
    }

    public void setSP_ID(String SP_ID) {
        this.SP_ID = SP_ID;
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
        // The row position doubles as the id, so ids follow list order and are not stable across
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only fresh views are inflated and given a holder. A recycled view carries its holder in
        // the tag, which avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orderupdates, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The amount is written into the view named for time, with a suffix appended; a total of
        // 150 shows as "150元".
        viewHolder.timeTv.setText(getList().get(position).getMp_total() + "元");
        viewHolder.textTv.setText(getList().get(position).getMp_name());
        viewHolder.stateIv.setImageResource(R.mipmap.duihao);
        // Hides the connector under the last row. In a three-item list, only position 2 matches
        // size - 1.
        if (position == getList().size() - 1) {
            viewHolder.downV.setVisibility(View.GONE);
        }

        // Both branches set visibility, because a recycled view keeps whatever state its previous
        // row left. The icon shows only when the owner id equals the stored "mid".
        if (getSP_ID().equals(SharedPreferenceUtil.getSharedStringData(context, "mid"))) {
            viewHolder.updateIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.updateIv.setVisibility(View.GONE);
        }

        viewHolder.updateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BMoneyBackProductionStatusActivity.class);
                intent.putExtra("state", "1");
                intent.putExtra("id", getList().get(position).getMp_id());
                context.startActivity(intent);
            }
        });
        // A new nested adapter is built on every bind and stored in the field, so the field always
        // holds the adapter of the row bound most recently.
        adapter = new BMoneyBackDetailAdapter(context);
        viewHolder.listView.setAdapter(adapter);
        adapter.setList(getList().get(position).getMp_description());
        // A tap on any nested entry opens the details screen for the whole stage. The nested index
        // position1 is not passed on.
        viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                Intent intent = new Intent(context, BMoneyBackDetailsSActivity.class);
                intent.putExtra("id", getList().get(position).getMp_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one row layout so that a recycled view can be rebound without
     * looking them up again.
     */
    class ViewHolder {
        private TextView timeTv;
        private TextView textTv;
        private TextView addTv;
        private ImageView stateIv;
        private ImageView updateIv;
        private View downV;
        private ScrollList listView;

        public ViewHolder(View convertView) {
            timeTv = (TextView) convertView.findViewById(R.id.tv_item_orderupdates_time);
            textTv = (TextView) convertView.findViewById(R.id.tv_item_orderupdates_text);
            addTv = (TextView) convertView.findViewById(R.id.tv_item_orderupdates_add);
            stateIv = (ImageView) convertView.findViewById(R.id.iv_item_orderupdates_state);
            updateIv = (ImageView) convertView.findViewById(R.id.iv_item_orderupdates_update);
            downV = convertView.findViewById(R.id.v_item_orderupdates_down);
            listView = (ScrollList) convertView.findViewById(R.id.lv_item_orderupdates);
        }
    }

    /**
     * Nested adapter created by the latest getView call; it is replaced on every bind.
     */
    private BMoneyBackDetailAdapter adapter;
}
