/*
 * A text view that centres its content and shows the load_more string resource from construction,
 * so callers set nothing.
 */
package com.lordatra.lordatra.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView

import com.lordatra.lordatra.R

/**
 * List footer reading "loading more".
 */
class LoadMoreView(context: Context?) : TextView(context) {

    init {
        gravity = Gravity.CENTER
        setText(R.string.load_more)
    }
}
