/*
 * Shows a RecyclerView list of certified companies grouped under pinyin initial letters, with an
 * optional header row, a badge for approved entries and a check box per row for multi-selection.
 * Data comes in through setList and the header through addHeaderView, and every bind maps the
 * adapter position past the header to a list index. Binding and click handlers share the state set
 * by setI and the id list strings: setI resets or fills strings, each bind draws the icon from
 * strings, and an icon click toggles one id. Tapping a row opens AuthenDetailActivity with the
 * row's c_id as the "id" extra.
 */
package com.ralsara.shipnet.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralsara.shipnet.R;
import com.ralsara.shipnet.news.activity.AuthenDetailActivity;
import com.ralsara.shipnet.news.bean.AuthenListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证名单(全部认证方)的Adapter
 */
public class AuthenListAdapter extends RecyclerView.Adapter<AuthenListAdapter.MyHolder>{
    private Context context;
    /**
     * View type ids; only TYPE_HEADER is tested, and only for position 0 when a header exists.
     */
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;
    /**
     * The header row's view; null means there is no header, and addHeaderView sets it once.
     */
    private View VIEW_HEADER;
    private RecyclerView mRecyclerView;
    /**
     * Holds c_id values of checked rows. setI(2) fills it with every row's c_id, setI(0) and setI(3)
     * empty it, and icon clicks add or remove single ids.
     */
    private List<String> strings = new ArrayList<>();//选中的ID
    private int state;//0 隐藏选择框  1 显示选择框  2 全选  3 全部取消

    public List<String> getStrings() {
        return strings;
    }

    /**
     * Replaces the selection list; later redraws and setI calls work on the new list.
     */
    public void setStrings(List<String> strings) {
        this.strings = strings;
    }

    public List<AuthenListBean.DataBean.ListBean> getList() {
        return list;
    }

    public int getI() {
        return state;
    }

    /**
     * Sets the selection for the new state, then redraws every row so it applies.
     */
    public void setI(int state) {
        this.state = state;
        // Any state other than 1 starts from an empty selection, while state 1 only shows the
        // boxes and keeps what is checked.
        if(state != 1){
            strings.clear();
        }
        // Select all: with three rows, strings ends as their three c_id values in list order.
        if(state == 2){
            for (int i = 0; i < getList().size(); i++) {
                strings.add(getList().get(i).getC_id());
            }
        }
        notifyDataSetChanged();
    }

    private List<AuthenListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Passing null gives no rows apart from a header, because getItemCount counts a null list as
     * zero.
     */
    public void setList(List<AuthenListBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public AuthenListAdapter(Context context) {
        this.context = context;
    }
    /**
     * Inflates with no parent, so attributes on the layout's root that depend on a parent are not
     * applied.
     */
    private View getLayout(int layout){
        return LayoutInflater.from(context).inflate(layout,null);
    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header holder wraps the one stored header view.
        if (viewType == TYPE_HEADER) {
            return new MyHolder(VIEW_HEADER);
        }

        return new MyHolder(getLayout(R.layout.item_authenlist));
    }

    /**
     * Only adapter position 0 can be the header, and only after addHeaderView has run.
     */
    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int adapterPosition) {
        int position = adapterPosition;
        // With a header, adapter position 3 binds list index 2; without one, the position is the
        // index.
        if (!isHeaderView(position) && haveHeaderView()) {
            position--;
        }
        // A holder whose view has no tv_zimu, as a header may have none, is left unbound.
        if(holder.zimuTv != null){
            if(getList() != null){
                // The initial is the first character of pinyin, so each pinyin must be non-empty.
                String pinyin = getList().get(position).getPinyin();
                String zimu = pinyin.charAt(0) + "";
                //将list的字母提出来 与前面位置比较  如果一样不显示 不一样显示
                if(position > 0){
                    String lastPinYinZiMu = list.get(position-1).getPinyin();
                    lastPinYinZiMu = lastPinYinZiMu.charAt(0) + "";
                    if (zimu.equals(lastPinYinZiMu)){
                        holder.zimuTv.setVisibility(View.GONE);
                    }else {
                        holder.zimuTv.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.zimuTv.setVisibility(View.VISIBLE);
                }
                holder.zimuTv.setText(zimu);
                holder.nameTv.setText(getList().get(position).getC_company());
                // Copies the index into an effectively final local so the click listeners can
                // capture it.
                int finalPosition = position;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AuthenDetailActivity.class);
                        intent.putExtra("id",getList().get(finalPosition).getC_id());
                        context.startActivity(intent);
                    }
                });
                // A c_examine of 0 hides the badge and any other value shows it, set both ways
                // because the holder may be recycled.
                if (getList().get(position).getC_examine() == 0){

                    holder.rzwhIv.setVisibility(View.GONE);
                }else {
                    holder.rzwhIv.setVisibility(View.VISIBLE);
                }

                // State 0 also empties the selection, so the next time the boxes are shown they
                // start unchecked.
                if(state == 0){
                    //隐藏选择框
                    holder.iv.setVisibility(View.GONE);
                }else if(state == 1){
                    //显示选择框
                    holder.iv.setVisibility(View.VISIBLE);
                }

                // The icon shows whether the row is in the selection, also on a reused holder.
                holder.iv.setImageResource(strings.contains(getList().get(position).getC_id()) ? R.mipmap.fpxz : R.mipmap.fpwx);

                // The listener decides from the image currently shown, not from strings: fpxz
                // means checked, so a click swaps to fpwx and removes the id; otherwise it swaps
                // to fpxz and adds the id.
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(holder.iv.getDrawable().getConstantState().equals(context.getResources().getDrawable(R.mipmap.fpxz).getConstantState())){
                            holder.iv.setImageResource(R.mipmap.fpwx);
                            strings.remove(getList().get(finalPosition).getC_id());
                        }else {
                            holder.iv.setImageResource(R.mipmap.fpxz);
                            strings.add(getList().get(finalPosition).getC_id());
                        }
                    }
                });
            }
        }
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows and a header adds one, so five entries with a header
        // give six.
        int count = (list == null ? 0 : list.size());
        return VIEW_HEADER == null ? count : ++count;
    }
    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        try {
            // Records the RecyclerView only while none is recorded yet.
            if(mRecyclerView ==null && mRecyclerView!=recyclerView){
                mRecyclerView = recyclerView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewAttachedToWindow(MyHolder holder) {

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // In a staggered grid, only the row at layout position 0, which is the header when
            // present, spans all columns.
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }

    }

    public void addHeaderView(View headView) {

        // Only one header is allowed; a second call throws IllegalStateException.
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            //避免出现宽度自适应
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headView.setLayoutParams(params);
            VIEW_HEADER = headView;
            // Tells the RecyclerView that a row appeared at position 0, which shifts every list
            // row down by one.
            notifyItemInserted(0);
        }

    }

    /**
     * Looks up the row's views once; an id missing from the view leaves its field null, which
     * onBindViewHolder checks for tv_zimu.
     */
    public static class MyHolder extends RecyclerView.ViewHolder{
        private TextView zimuTv;
        private TextView nameTv;
        private ImageView rzwhIv;
        private ImageView iv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            zimuTv = itemView.findViewById(R.id.tv_zimu);
            nameTv = itemView.findViewById(R.id.tv_name);
            rzwhIv = itemView.findViewById(R.id.iv_rzwh);
            iv = itemView.findViewById(R.id.iv);
        }
    }

}
