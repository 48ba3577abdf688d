package com.ralsara.shipnet.index;

/**
 * Receives a touch event as a string, plus whether the touch counts as an area touch.
 */
public interface IndexTouchListener {
    void onTouch(String event, boolean isArea);
}
