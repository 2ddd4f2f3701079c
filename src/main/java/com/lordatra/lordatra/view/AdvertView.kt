/*
 * Shows each string of a list as a single-line text view inside the flipper, and cycles through
 * them automatically only when there are two or more.
 */
package com.lordatra.lordatra.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * Rolling text ad: one line per entry, flipped in turn.
 */
class AdvertView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    fun setData(list: List<String>) {
        // Flipping stops before the children are replaced, so a later call with one entry or none
        // leaves the view still.
        stopFlipping()
        removeAllViews()
        for (s in list) {
            val tv = TextView(context)
            tv.text = s
            tv.setSingleLine()
            addView(tv)
        }
        if (list.size > 1) startFlipping()
    }
}
