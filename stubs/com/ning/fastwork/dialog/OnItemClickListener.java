// Stand-in for the com.ning.fastwork library (not served): the click listener of AlertView.
package com.ning.fastwork.dialog;

/**
 * o is the AlertView; position counts the destructive then the other buttons from 0, and is -1 for cancel.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
