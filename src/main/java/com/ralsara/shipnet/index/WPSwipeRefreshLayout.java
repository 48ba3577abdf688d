/*
 * Pull-to-refresh layout that lets sideways drags reach its children. It records the finger's x on
 * the down event. Once a move drifts horizontally farther than the system touch slop, it declines
 * to intercept, so a horizontally scrolling child keeps the gesture; otherwise stock
 * SwipeRefreshLayout decides.
 */
package com.ralsara.shipnet.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WPSwipeRefreshLayout extends SwipeRefreshLayout {
    private int mTouchSlop;
    private float mPrevX;

    public WPSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is in pixels, scaled for the screen, so small sideways jitter below it still
        // lets a refresh start.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = MotionEvent.obtain(event).getX();
                break;

            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                // Only horizontal distance from the down point counts. For example, with a slop of
                // 8, a down at x=100 and a move to x=110, the difference of 10 exceeds 8 and the
                // event is not intercepted.
                float xDiff = Math.abs(eventX - mPrevX);

                if (xDiff > mTouchSlop) {
                    // Returning here skips the parent logic for this move entirely.
                    return false;
                }
        }

        return super.onInterceptTouchEvent(event);
    }
}
