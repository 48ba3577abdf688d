/*
 * Shows a list of strings in a grid and lets the user reorder them by long-pressing one cell and
 * dragging. The view owns items and a private adapter that renders them. The long-click listener
 * starts a drag by recording dragPosition, and onTouchEvent moves the dragged string through items
 * as the finger crosses cells. Every change calls notifyDataSetChanged, so the grid redraws from
 * the list. Dragging works only after setHasDrag(true).
 */
package com.ralsara.shipnet.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 可拖动排序的 GridView：长按一项后拖动，经过别的格子时把它移到那个位置，松手结束。
 * setItemViews() 给出各项文字，getDefaultItems() 取当前（拖动后）的顺序。
 */
public class DragGridView extends GridView {

    /**
     * The view owns this list and drags change it in place. getDefaultItems hands out this same
     * list, so a caller who edits it changes the grid without a redraw.
     */
    private final List<String> items = new ArrayList<>();
    private final DragAdapter dragAdapter = new DragAdapter();
    /**
     * This is false by default, so a long press starts no drag until setHasDrag(true) is called.
     */
    private boolean hasDrag;
    // Position of the item being dragged, or INVALID_POSITION when no drag is going on.
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setAdapter(dragAdapter);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!hasDrag) {
                    return false;
                }
                dragPosition = position;
                // Keep a surrounding ScrollView or refresh layout from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * 是否允许长按拖动
     */
    public void setHasDrag(boolean hasDrag) {
        this.hasDrag = hasDrag;
    }

    /**
     * 设置各项显示的文字
     */
    public void setItemViews(String[] itemViews) {
        items.clear();
        items.addAll(Arrays.asList(itemViews));
        // A new set of items makes any index into the old one meaningless, so a drag in progress
        // is dropped.
        dragPosition = INVALID_POSITION;
        dragAdapter.notifyDataSetChanged();
    }

    /**
     * 当前顺序的各项文字
     */
    public List<String> getDefaultItems() {
        return items;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag, GridView keeps its normal scrolling and click handling.
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // This is the cell under the finger; it is INVALID_POSITION over gaps or outside
                // the grid, which leaves the order unchanged.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != dragPosition) {
                    // The dragged item moves into the cell under the finger; the others shift.
                    String item = items.remove(dragPosition);
                    // Example: with A,B,C,D, dragging index 0 onto 2 removes A to give B,C,D, then
                    // inserts it at 2 to give B,C,A,D.
                    items.add(position, item);
                    // Following the item to its new index keeps later moves and the faded cell on
                    // the same string.
                    dragPosition = position;
                    dragAdapter.notifyDataSetChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                getParent().requestDisallowInterceptTouchEvent(false);
                dragAdapter.notifyDataSetChanged();
                // The gesture began as a press in GridView; a cancel clears its pressed state
                // without reporting a click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                break;
        }
        // Every event is consumed during a drag, so GridView neither scrolls nor sees the moves.
        return true;
    }

    private class DragAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled TextViews are reused, and only new ones get padding, centring, size and
            // colours, so any style change belongs inside this branch.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(parent.getContext());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                textView.setPadding(0, padding, 0, padding);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundColor(0xFFF2F2F2);
            }
            textView.setText(items.get(position));
            // The item being dragged is shown faded.
            textView.setAlpha(position == dragPosition ? 0.5f : 1f);
            return textView;
        }
    }
}
