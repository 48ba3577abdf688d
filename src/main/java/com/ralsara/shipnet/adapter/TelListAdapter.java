/*
 * Feeds a RecyclerView of contact rows, each showing company, name, invite code, avatar and a shop
 * icon, with at most one header view placed at adapter position 0. When a header is present, every
 * adapter position above 0 is shifted down by one to index the list, and getItemCount and
 * getItemViewType account for that extra slot. Rows are grouped by the first character of their
 * pinyin: the letter label shows only on the first row of each run, so the list is expected to
 * arrive sorted by pinyin. Tapping the code opens the dialer, and tapping the row opens the
 * details screen.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.activity.TelDetailsActivity;
import com.ralsara.shipnet.bean.TelListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表 适配器
 */
public class TelListAdapter extends RecyclerView.Adapter<TelListAdapter.MyHolder> {

    private Context context;

    /**
     * View type ids; the header type lets onCreateViewHolder return the stored header view instead
     * of inflating a row.
     */
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;
    /**
     * The single optional header; non-null means adapter position 0 belongs to it. It is set only
     * through addHeaderView.
     */
    private View VIEW_HEADER;
    private RecyclerView mRecyclerView;
    /**
     * Starts empty so getItemCount works before setList; setList replaces the reference rather
     * than copying the list.
     */
    private List<TelListBean.DataBean.BookBean> list = new ArrayList<>();

    public TelListAdapter(Context context) {
        this.context = context;
    }

    public List<TelListBean.DataBean.BookBean> getList() {
        return list;
    }

    /**
     * Replaces the whole list and redraws every row; passing null leaves zero contact rows, plus
     * the header if there is one.
     */
    public void setList(List<TelListBean.DataBean.BookBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private View getLayout(int layout) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header holder wraps the same stored view each time; its view lookups find nothing
        // unless the header layout uses the row ids.
        if (viewType == TYPE_HEADER) {
            return new MyHolder(VIEW_HEADER);
        }

        return new MyHolder(getLayout(R.layout.item_tellist));
    }

    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int postion) {

        // Converts the adapter position to a list index: with a header, position 3 becomes index
        // 2. The header's own position 0 is left unchanged.
        if (!isHeaderView(postion) && haveHeaderView()) {
            postion--;
        }
        // A final copy so the click listeners below can capture the list index.
        final int position = postion;

        // Only holders whose view contains the letter label get bound; a header without that id
        // skips all of the binding here.
        if (holder.zimuTv != null) {

            // Each pinyin must be non-empty, since its first char is read.
            String pinyin = list.get(position).getPinyin();

            //获取每个的首字母
            char[] pinyinChars = pinyin.toCharArray();
            char firstChar = pinyinChars[0];
            String letter = "" + firstChar;

            //判断要不要显示首字母
            if (position > 0) {
                String previousPinyin = list.get(position - 1).getPinyin();

                char[] previousPinyinChars = previousPinyin.toCharArray();

                char previousFirstChar = previousPinyinChars[0];
                String previousLetter = "" + previousFirstChar;

                // Example: "zhao" after "zhang" shares "z", so its label is hidden; "li" after
                // "zhao" shows "l". The comparison is case-sensitive.
                if (letter.equals(previousLetter)) {
                    // Both branches set visibility because a recycled holder keeps the state of
                    // the last row it showed.
                    holder.zimuTv.setVisibility(View.GONE);
                } else {
                    holder.zimuTv.setVisibility(View.VISIBLE);
                }

            } else {
                // The first contact row always shows its letter.
                holder.zimuTv.setVisibility(View.VISIBLE);
            }

            holder.oneTv.setText(getList().get(position).getM_company());
            holder.twoTv.setText(getList().get(position).getM_truename());
            holder.threeTv.setText("邀请码：" + getList().get(position).getM_code());

            // A null or empty head URL falls back to the app icon, so a reused holder does not
            // keep another contact's avatar.
            if (!TextUtils.isEmpty(getList().get(position).getM_head())) {
                Glide.with(context)
                        .load(getList().get(position).getM_head())
                        .into(holder.headIv);
            } else {
                Glide.with(context)
                        .load(R.mipmap.icon)
                        .into(holder.headIv);
            }

            holder.zimuTv.setText(letter);

            // "1" shows the shopo image with a click that does nothing, and "0" shows shopn, where
            // a tap sends the SHAREWX broadcast. mb_shop must not be null.
            if (getList().get(position).getMb_shop().equals("1")) {

                holder.iconIv.setImageResource(R.mipmap.shopo);
                holder.iconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else if (getList().get(position).getMb_shop().equals("0")) {

                holder.iconIv.setImageResource(R.mipmap.shopn);
                holder.iconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.sendBroadcast(new Intent("SHAREWX"));
                    }
                });
            }

            //打电话
            holder.threeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + getList().get(position).getM_phone()));
                    context.startActivity(intent);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TelDetailsActivity.class);
                    // Passes the contact's mb_id under the "id" extra.
                    intent.putExtra("id", getList().get(position).getMb_id());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, and the header adds one, so an empty list with a header
        // gives a count of 1.
        int count = (list == null) ? 0 : list.size();

        if (VIEW_HEADER != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type only when a header exists.
        if (isHeaderView(position))
            return TYPE_HEADER;

        return TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Keeps the first RecyclerView this adapter is attached to; later attachments do not
            // replace it.
            if (mRecyclerView != recyclerView && mRecyclerView == null) {
                mRecyclerView = recyclerView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow(MyHolder holder) {
        // In a StaggeredGridLayoutManager, the item at layout position 0 spans all columns,
        // whether it is the header or the first contact. Other rows get setFullSpan(false), since
        // holders are reused.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * Only one header is allowed, and a second call throws IllegalStateException. The header takes
     * position 0 and shifts every contact row down by one.
     */
    public void addHeaderView(View headView) {
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {

            //避免出现宽度自适应
            headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            VIEW_HEADER = headView;
            notifyItemInserted(0);//如果添加了HeaderView需刷新第一个Item的插入
        }
    }

    /**
     * Holds one row's views. For the header holder, any field whose id is absent from the header
     * layout is null. iconIv shows the shop state.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {

        private TextView oneTv; //公司
        private TextView twoTv; //姓名
        private TextView threeTv; //邀请码
        private TextView zimuTv; //首字母
        private ImageView headIv; //头像
        private ImageView iconIv;


        public MyHolder(View itemView) {
            super(itemView);

            oneTv = (TextView) itemView.findViewById(R.id.tv_item_tellist_one);
            twoTv = (TextView) itemView.findViewById(R.id.tv_item_tellist_two);
            threeTv = (TextView) itemView.findViewById(R.id.tv_item_tellist_three);
            zimuTv = (TextView) itemView.findViewById(R.id.tv_item_tellist_zimu);
            headIv = (ImageView) itemView.findViewById(R.id.iv_item_tellist_head);
            iconIv = (ImageView) itemView.findViewById(R.id.iv_item_tellist_icon);

        }
    }
}
