/*
 * Shows contact entries in a RecyclerView with an optional header at position 0, and lets the user
 * pick several of them. setList supplies the rows, and setPhone marks rows as picked by their
 * m_id. Taps on a row or on its icon add the entry to the selection or remove it. The selection is
 * kept in three parallel lists that callers read through getStrings, getName and getId. When a
 * header is present, every adapter position after 0 maps to list index position minus one.
 */
package com.ralsara.shipnet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.ralsara.shipnet.R;
import com.ralsara.shipnet.bean.TelListBean;

import java.util.ArrayList;
import java.util.List;

public class AddVisitorAdapter extends RecyclerView.Adapter<AddVisitorAdapter.MyHolder> {

    /**
     * Starts empty, so setPhone selects nothing if it runs before setList. setList swaps in the
     * caller's list by reference, and getItemCount treats a null list as zero rows.
     */
    private List<TelListBean.DataBean.BookBean> list = new ArrayList<>();
    private Context context;

    private RecyclerView mRecyclerView;
    /**
     * Holds the m_id values of entries to show as already selected. Set it after the list: the
     * rows whose m_id it holds are then added to the selection (once each).
     */
    private List<String> phone;
    /**
     * strings, name and id stay parallel. A selection appends phone, name and id together, and a
     * deselection removes the entry at the index of its id from each list.
     */
    private List<String> strings = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    private List<String> id = new ArrayList<>();


    /**
     * Returned by getItemViewType for every position that is not the header.
     */
    private final int TYPE_NORMAL = 1000;
    /**
     * Used only for position 0, and only while a header view is set.
     */
    private final int TYPE_HEADER = 1001;

    /**
     * Null means there is no header; addHeaderView sets it once.
     */
    private View VIEW_HEADER;

    public AddVisitorAdapter(Context context) {
        this.context = context;
    }

    public List<TelListBean.DataBean.BookBean> getList() {
        return list;
    }

    public void setList(List<TelListBean.DataBean.BookBean> list) {
        // The selection lists are not cleared here, so ids picked earlier still show as selected
        // if they appear in the new list.
        this.list = list;
        notifyDataSetChanged();
    }

    public List<String> getPhone() {
        return phone;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
        // The phone argument must be non-null, because contains is called on it for every row.
        for (TelListBean.DataBean.BookBean bean : list) {
            // The id check stops an entry being added twice, for example when setPhone runs again
            // or the user has already tapped that row.
            if (phone.contains(bean.getM_id()) && !id.contains(bean.getM_id())) {
                strings.add(bean.getM_phone());
                name.add(bean.getM_truename());
                id.add(bean.getM_id());
            }
        }
        notifyDataSetChanged();
    }



    private View getLayout(int id) {
        // With a null parent, the inflater does not apply the item layout's root layout_
        // attributes.
        return LayoutInflater.from(context).inflate(id, null);
    }

    public List<String> getStrings() {
        return strings;
    }

    public List<String> getName() {
        return name;
    }

    public List<String> getId() {
        return id;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == TYPE_HEADER){
            // The same header view object is handed to the holder each time this type is
            // requested.
            return new MyHolder(VIEW_HEADER);
        }

        return new MyHolder(getLayout(R.layout.item_addvisitor));
    }

    private boolean isHeaderView(int position) {
        // Only position 0 can be the header, and only while a header is set.
        return haveHeaderView() && position == 0;
    }

    /**
     * 检测是否有头View
     */
    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }


    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
        // Turns the adapter position into a list index: with a header, position 3 binds list index
        // 2.
        if (!isHeaderView(i)) {
            if (haveHeaderView()) {
                i--;
            }
        }
        // findViewById returns null when the holder's view has no letter TextView, and then
        // nothing is bound.
        if (holder.zimuTv != null){
            // Every entry's pinyin must be non-empty, because its first character becomes the
            // letter divider.
            String letter = getList().get(i).getPinyin().charAt(0) + "";
            if (i > 0) {
                String previousLetter = list.get(i - 1).getPinyin().charAt(0) + "";
                // The letter shows only on the first row of a run with the same initial. For
                // example, with pinyin "Bai" then "Bao", the second row hides its letter. This
                // groups rows correctly only if the list is sorted by pinyin.
                if (letter.equals(previousLetter)) {
                    // 与上一项首字母相同则不显示
                    holder.zimuTv.setVisibility(View.GONE);
                } else {
                    // 显示字母
                    holder.zimuTv.setVisibility(View.VISIBLE);
                }
            } else {
                holder.zimuTv.setVisibility(View.VISIBLE);
            }
            holder.oneTv.setText(getList().get(i).getM_company());
            holder.twoTv.setText(getList().get(i).getM_truename());
            holder.threeTv.setText(getList().get(i).getM_phone());
            // A null or empty head URL falls back to the launcher icon, so a reused holder never
            // keeps another entry's avatar.
            if (!TextUtils.isEmpty(getList().get(i).getM_head())) {
                Glide.with(context).load(getList().get(i).getM_head()).into(holder.headIv);
            } else {
                Glide.with(context).load(R.mipmap.ic_launcher).into(holder.headIv);
            }
            holder.zimuTv.setText(letter);

            // The icon shows whether the row is in the selection, also on a reused holder.
            holder.selete.setImageResource(id.contains(getList().get(i).getM_id()) ? R.mipmap.xuanzhong : R.mipmap.weixuan);
            // Captures the list index after the header shift; the listeners below are replaced on
            // every bind.
            int finalI = i;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the selection state from the icon instead of the id list. A match with
                    // the unselected drawable means the entry is added, otherwise it is removed.
                    if (holder.selete.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(context,R.mipmap.weixuan).getConstantState())){
                        holder.selete.setImageResource(R.mipmap.xuanzhong);
                        strings.add(getList().get(finalI).getM_phone());
                        name.add(getList().get(finalI).getM_truename());
                        id.add(getList().get(finalI).getM_id());
                    }else {
                        holder.selete.setImageResource(R.mipmap.weixuan);
                        // Removing at the same index from all three lists keeps phone, name and id
                        // aligned.
                        int k = id.indexOf(getList().get(finalI).getM_id());
                        strings.remove(k);
                        name.remove(k);
                        id.remove(k);
                    }
                }
            });
            // Setting a listener makes the icon clickable, so taps on it reach this listener
            // rather than the row's. It toggles the entry exactly as a row tap does.
            holder.selete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.selete.getDrawable().getCurrent().getConstantState().equals(ContextCompat.getDrawable(context,R.mipmap.weixuan).getConstantState())){
                        holder.selete.setImageResource(R.mipmap.xuanzhong);
                        strings.add(getList().get(finalI).getM_phone());
                        name.add(getList().get(finalI).getM_truename());
                        id.add(getList().get(finalI).getM_id());
                    }else {
                        holder.selete.setImageResource(R.mipmap.weixuan);
                        int k = id.indexOf(getList().get(finalI).getM_id());
                        strings.remove(k);
                        name.remove(k);
                        id.remove(k);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = (list == null) ? 0 : list.size();
        if (VIEW_HEADER != null){
            // The header takes one extra position ahead of the list rows.
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        try {
            // Keeps the first RecyclerView this adapter is attached to; later attachments leave it
            // unchanged.
            if (mRecyclerView == null && mRecyclerView != recyclerView) {
                mRecyclerView = recyclerView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MyHolder holder) {

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, the item at layout position 0 spans all columns. setFullSpan(false)
        // resets any other recycled item to a single column.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * 添加头布局
     */
    public void addHeaderView(View view) {
        // Only one header is allowed; a second call throws.
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //设置头布局宽高
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            VIEW_HEADER = view;
            // The header takes position 0, so every existing row moves down by one.
            notifyItemInserted(0);
        }

    }

    /**
     * Serves both the header and the list rows; a field is null when the view has no matching id.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {

        private TextView oneTv;
        private TextView twoTv;
        private TextView threeTv;
        private TextView zimuTv;
        private ImageView headIv;
        private ImageView selete;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            oneTv = itemView.findViewById(R.id.tv_item_tellist_one);
            twoTv = itemView.findViewById(R.id.tv_item_tellist_two);
            threeTv = itemView.findViewById(R.id.tv_item_tellist_three);
            zimuTv = itemView.findViewById(R.id.tv_item_tellist_zimu);
            headIv = itemView.findViewById(R.id.iv_item_tellist_head);
            selete = itemView.findViewById(R.id.iv_item_tellist_selete);
        }
    }
}
