package com.lordatra.lordatra.view

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.TextView

import com.lordatra.lordatra.R

/**
 * Quote cell: white text on red (type 1, up) or green (type 2 down, and 0 as seeded for below
 * close).
 */
class RedAndGreenText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    fun setTextAndBg(text: String, type: Int) {
        // Only type 1 gives red. Any other value, 0 and 2 included, gives green.
        val color = if (type == 1) R.color.colorec4d3d else R.color.color09ab51
        setBackgroundColor(ContextCompat.getColor(context, color))
        // The text is white on either background.
        setTextColor(Color.WHITE)
        this.text = text
    }
}
