/*
 * Replaces smoothScrollToPosition so each smooth scroll uses a scroller with SNAP_TO_START on both
 * axes, aligning the target item's leading edge with the list's start instead of scrolling just
 * far enough to reveal it.
 */
package com.ralsara.shipnet.index;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * smoothScrollToPosition 时把目标项滚动到列表顶部（而不是刚好露出）的 LinearLayoutManager
 */
public class TopLayoutManager extends LinearLayoutManager {

    public TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made on each call; starting it stops any smooth scroll still running.
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        /**
         * 目标项的顶部对齐列表顶部
         */
        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // The same alignment applies to horizontal lists, where the target's left edge meets
            // the list's start.
            return SNAP_TO_START;
        }
    }
}
