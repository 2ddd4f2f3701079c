/*
 * A text view whose setSelectState sets the text, the colour and the selected flag together:
 * colour resource color306aee when selected, color888888 otherwise.
 */
package com.lordatra.lordatra.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.TextView

import com.lordatra.lordatra.R

/**
 * Tab label: shows the text, blue when selected and grey otherwise.
 */
class TabTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    fun setSelectState(selected: Boolean, text: String) {
        val color = if (selected) R.color.color306aee else R.color.color888888
        setTextColor(ContextCompat.getColor(context, color))
        // Also setting isSelected lets any state list on the view follow the same flag as the text
        // colour.
        isSelected = selected
        this.text = text
    }
}
