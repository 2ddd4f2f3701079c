/*
 * Receives drag-move and swipe-dismiss positions from SimpleItemTouchHelperCallback.
 */
package com.lordatra.lordatra.quote.widget;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
