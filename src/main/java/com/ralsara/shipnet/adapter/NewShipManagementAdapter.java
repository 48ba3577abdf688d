/*
 * Backs a list of HomeListBean.DataBean rows with two modes: mode 0 shows each row's time, and
 * mode 1 swaps the time for a tick icon and an edit link. setList, setI and setNum change the
 * rows, the mode and the selection, and each then redraws the list. Ticked rows are held as n_id
 * strings that getView reads to pick each icon, the icon's click handler edits, and getStrings
 * returns. The edit link opens ReleaseNewShipActivity with the row's n_id under TENDER.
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
import com.ralsara.shipnet.activity.ReleaseNewShipActivity;
import com.ralsara.shipnet.bean.HomeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新船管理适配器
 */
public class NewShipManagementAdapter extends BaseAdapter {
    private Context context;
    /**
     * getView handles only 0 and 1; any other value leaves the tick, edit and time views as the
     * reused row last had them.
     */
    private int mode = 0;   //1编辑 0完成
    /**
     * setNum treats every non-zero value as select-all, not only 1.
     */
    private int num = 0;   //1全选 0取消
    private List<HomeListBean.DataBean> list;
    /**
     * Holds n_id values of ticked rows. getStrings returns this same list, so callers see changes
     * made later by select-all and clicks.
     */
    private List<String> strings = new ArrayList<>();

    public NewShipManagementAdapter(Context context) {
        this.context = context;
    }


    public int getNum() {
        return num;
    }

    /**
     * Rebuilds the selection from scratch, so pressing select-all twice does not add ids twice.
     * With a non-zero num it adds every row's n_id in list order, so rows a, b, c give [a, b, c].
     * With num 0, or a null or empty list, the selection ends up empty.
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

    public void setI(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public List<HomeListBean.DataBean> getList() {
        return list;

    }

    /**
     * The selection is not touched here, so ids of earlier rows stay in getStrings until setNum
     * rebuilds it.
     */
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
        return getList() != null ? getList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tenderingmanagement, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind because a recycled row may come from the other mode. The
        // time uses INVISIBLE rather than GONE so that it keeps its space in edit mode.
        if (mode == 0) {
            holder.selectIv.setVisibility(View.GONE);
            holder.editTv.setVisibility(View.GONE);
            holder.timeTv.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            holder.selectIv.setVisibility(View.VISIBLE);
            holder.editTv.setVisibility(View.VISIBLE);
            holder.timeTv.setVisibility(View.INVISIBLE);

        }
        // The icon shows whether the row is in the selection, also on a reused holder.
        holder.selectIv.setImageResource(strings.contains(getList().get(position).getN_id()) ? R.mipmap.xuanzhong : R.mipmap.weixuan);
        holder.textTv.setText(getList().get(position).getN_args1());
        holder.timeTv.setText(getList().get(position).getN_addtime());
        // The listener is replaced on each bind so that it holds this position; a recycled row
        // would otherwise open the row it showed before.
        holder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReleaseNewShipActivity.class);
                intent.putExtra("TENDER", getList().get(position).getN_id());
                context.startActivity(intent);
            }
        });
        // Toggles one row. If the shown drawable shares its constant state with the weixuan
        // resource, the row is ticked and its n_id appended; otherwise it is unticked and its id
        // removed. Only this icon changes, and the list is not redrawn.
        holder.selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((holder.selectIv.getDrawable().getCurrent().getConstantState()).equals(
                        ContextCompat.getDrawable(context, R.mipmap.weixuan).getConstantState())) {
                    holder.selectIv.setImageResource(R.mipmap.xuanzhong);
                    strings.add(getList().get(position).getN_id());

                } else {
                    holder.selectIv.setImageResource(R.mipmap.weixuan);
                    strings.remove(getList().get(position).getN_id());
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView textTv;    //标题
        private TextView timeTv;    //时间
        private ImageView selectIv;      //勾选
        private TextView editTv;    //编辑

        public ViewHolder(View converView) {
            textTv = converView.findViewById(R.id.tv_item_tenderingmanagement_text);
            timeTv = converView.findViewById(R.id.tv_item_tenderingmanagement_time);
            editTv = converView.findViewById(R.id.tv_item_tenderingmanagement_edit);
            selectIv = converView.findViewById(R.id.iv_item_tenderingmanagement_select);
        }
    }
}
