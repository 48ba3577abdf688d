package com.ralsara.shipnet.index;

/**
 * Receives the letter of LetterIndexView under the finger, and whether the finger is still on the
 * bar (false once it is lifted).
 */
public interface IndexTouchListener {
    void onTouch(String letter, boolean isTouched);
}
