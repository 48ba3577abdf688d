package com.ralsara.shipnet.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可放在 ScrollView 或列表行中的 ListView：按全部内容测量高度，自身不滚动。
 */
public class ScrollList extends ListView {

    public ScrollList(Context context) {
        super(context);
    }

    public ScrollList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size the spec can carry makes the list as tall as all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
