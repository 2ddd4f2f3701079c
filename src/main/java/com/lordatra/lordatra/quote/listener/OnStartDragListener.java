package com.lordatra.lordatra.quote.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Lets a holder ask for a drag to begin itself instead of waiting for a long press.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
