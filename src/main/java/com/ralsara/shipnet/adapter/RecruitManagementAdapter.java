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
import com.ralsara.shipnet.activity.ReleaseRecruitActivity;
import com.ralsara.shipnet.bean.HomeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘管理适配器
 */
public class RecruitManagementAdapter extends BaseAdapter {
    /**
     * Same scheme as the new-ship list, on the same item layout, but the edit button opens
     * ReleaseRecruitActivity.
     */
    private Context context;
    /**
     * Only 0 and 1 change row visibility. Other values leave a recycled row as it was.
     */
    private int mode = 0;   //1编辑 0完成
    private int num = 0;   //1全选 0取消
    private List<HomeListBean.DataBean> list;
    /**
     * Holds n_id values of ticked rows. getStrings hands out this same live list.
     */
    private List<String> strings = new ArrayList<>();

    public RecruitManagementAdapter(Context context) {
        this.context = context;
    }


    public int getNum() {
        return num;
    }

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
        RecruitManagementAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tenderingmanagement, parent, false);
            holder = new RecruitManagementAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecruitManagementAdapter.ViewHolder) convertView.getTag();
        }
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
        // Listeners are reset on each bind so a recycled view uses its current position.
        holder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReleaseRecruitActivity.class);
                // The key "TENDER" is the same one the new-ship adapter uses.
                intent.putExtra("TENDER", getList().get(position).getN_id());
                context.startActivity(intent);
            }
        });
        holder.selectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick state is read from the shown drawable by comparing constant states with
                // weixuan. There is no separate flag.
                if ((holder.selectIv.getDrawable().getCurrent().getConstantState()).equals(
                        ContextCompat.getDrawable(context, R.mipmap.weixuan).getConstantState())) {
                    holder.selectIv.setImageResource(R.mipmap.xuanzhong);
                    strings.add(getList().get(position).getN_id());

                } else {
                    holder.selectIv.setImageResource(R.mipmap.weixuan);
                    // remove(Object) drops only the first matching id.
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
