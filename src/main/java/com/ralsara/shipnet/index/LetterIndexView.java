/*
 * Draws 27 index labels stacked in equal-height cells and maps the touch height to a label.
 * onTouchEvent turns the finger's y into an index, stores it in selected and redraws. onDraw uses
 * selected to shade the bar and bold the current label. The listener hears of each new label
 * during a press and of the last one when the finger lifts or the gesture is cancelled.
 */
package com.ralsara.shipnet.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的字母索引条：竖排画出 A–Z 和 #，按下或滑动到某个字母时回调
 * IndexTouchListener.onTouch(字母, true)，抬起时回调 onTouch(最后的字母, false)。
 */
public class LetterIndexView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private IndexTouchListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 12 sp in pixels: the cap on label size, and half of the default bar width.
     */
    private final float maxTextSize;
    // Index of the letter under the finger, or -1 when not touched.
    private int selected = -1;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterTouchListener(IndexTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact width from the layout the bar is just wide enough for one letter.
        int defaultWidth = (int) (maxTextSize * 2);
        // resolveSize takes the spec's size when EXACTLY, caps the default at it under AT_MOST,
        // and uses the default when UNSPECIFIED; for example, 12 sp at density 3 gives 36 px, so
        // the default is 72 px plus padding.
        int width = resolveSize(defaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Height comes wholly from the layout and there is no intrinsic height, so wrap_content
        // takes the offered maximum.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        if (selected != -1) {
            // A light shade over the bar while it is touched.
            canvas.drawColor(0x22000000);
        }
        float cellHeight = height / (float) LETTERS.length;
        // Labels shrink to 80% of a cell when the bar is short; for example, a 270 px height gives
        // 10 px cells and 8 px text.
        paint.setTextSize(Math.min(maxTextSize, cellHeight * 0.8f));
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.BLACK : 0xFF666666);
            paint.setFakeBoldText(i == selected);
            // Each letter is centred vertically in its cell.
            float y = getPaddingTop() + cellHeight * i + cellHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return false;
        }
        // Maps y to a cell: with a 270 px height and no padding, y = 95 gives 95/270*27 = 9.5,
        // truncated to 9, which is label J.
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Clamping means a finger dragged above or below the bar still selects A or #.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keep a surrounding scroll container from taking the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The callback fires only when the label changes, so moving within one cell sends
                // no repeated calls.
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouch(LETTERS[index], true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int last = selected;
                selected = -1;
                invalidate();
                // last is -1 only if no down or move was seen, and then no release callback is
                // sent.
                if (listener != null && last != -1) {
                    listener.onTouch(LETTERS[last], false);
                }
                return true;
        }
        return true;
    }
}
