package com.ralsara.shipnet.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 滑到底部时加载更多的 ListView：停在最后一项时回调 onloadMore() 并显示“加载中…”，
 * 调用 setLoadCompleted() 之后才会再次回调。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoading;
    private TextView footerTv;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The footer text sits in a wrapper so hiding it leaves a zero-height footer. The footer is
        // not selectable, so item clicks only ever report positions of the adapter's own rows.
        LinearLayout footer = new LinearLayout(context);
        footerTv = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        footerTv.setPadding(0, padding, 0, padding);
        footerTv.setGravity(Gravity.CENTER);
        footerTv.setText("加载中…");
        footerTv.setVisibility(View.GONE);
        footer.addView(footerTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 本次加载结束（成功或失败），隐藏底部提示，允许下一次加载
     */
    public void setLoadCompleted() {
        isLoading = false;
        footerTv.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || isLoading || onLoadMoreListener == null) {
            return;
        }
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        // count includes the footer, so more than one means the list has rows of its own.
        if (count > 1 && getLastVisiblePosition() >= count - 2) {
            isLoading = true;
            footerTv.setVisibility(View.VISIBLE);
            onLoadMoreListener.onloadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public interface OnLoadMoreListener {
        void onloadMore();
    }
}
