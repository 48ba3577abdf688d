/*
 * Adds a clear icon to an EditText's right compound-drawable slot. One internal watcher and focus
 * changes both call updateClearIcon, so the icon follows focus and content. A tap inside the
 * icon's strip empties the text, which fires that watcher again and hides the icon. The overridden
 * add and remove methods copy outside watchers into a list, which lets clearTextChangedListeners
 * drop only those.
 */
package com.ralsara.shipnet.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击清空内容。
 * 另外记录外部添加的 TextWatcher，列表复用时可用 clearTextChangedListeners() 一次移除。
 */
public class ClearEdit extends EditText {

    private Drawable clearDrawable;
    // Watchers added from outside. Created lazily because the EditText constructor may already
    // add or remove watchers before this class's field initializers have run.
    private List<TextWatcher> watchers;

    public ClearEdit(Context context) {
        super(context);
        init();
    }

    public ClearEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square 1.2 times the text size in pixels, so a 40 px text gives 48 px. The
        // bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
        // form, draws with the bounds the drawable already has.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        // The own watcher goes straight to super so clearTextChangedListeners never removes it.
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // At construction the view has no focus, so this first call leaves the right slot empty.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Only index 2 (the right slot) changes; the left, top and bottom drawables are passed
        // back as they are.
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Skips the update until init has set the drawable.
        if (clearDrawable != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // A tap within the icon's strip at the right end clears the text.
            int right = getWidth() - getPaddingRight();
            // The strip runs from the right padding edge back by the icon's width: width 500,
            // padding 20 and icon 48 give x from 432 to 480.
            int left = right - getCompoundDrawables()[2].getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                // Clearing runs the internal watcher, which hides the icon. Returning true keeps
                // EditText from handling this up event.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watchers == null) {
            watchers = new ArrayList<>();
        }
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            // List.remove drops only the first equal entry, so a watcher added twice stays listed
            // once.
            watchers.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * 移除所有外部添加的 TextWatcher
     */
    public void clearTextChangedListeners() {
        if (watchers == null) {
            return;
        }
        // Calls super rather than the override, because the override would remove from the list
        // being iterated.
        for (TextWatcher watcher : watchers) {
            super.removeTextChangedListener(watcher);
        }
        watchers.clear();
    }
}
