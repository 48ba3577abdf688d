package com.ralsara.shipnet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放在 ScrollView 或列表行中的 GridView：按全部内容测量高度，自身不滚动，
 * 所以每一项都有对应的子 View。
 */
public class ScrollGrid extends GridView {

    public ScrollGrid(Context context) {
        super(context);
    }

    public ScrollGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size the spec can carry makes the grid as tall as all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
