/*
 * Inflates view_color_text into this ConstraintLayout and keeps its tv_color TextView so callers
 * can set text, colour and size on it. setTxt chooses between two colour resources from the
 * boolean: true gives colorec4d3d and false gives color09ab51, and the colour is applied before
 * the text. If the layout lacks tv_color, the reference stays null and both setters do nothing.
 */
package com.lordatra.lordatra.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.lordatra.lordatra.R

/**
 * @Description    ConstraintLayout TextView,颜色状态区分
 */
class ColorTextView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var textView: TextView? = null

    init {
        initView()
    }

    private fun initView() {
         val inflate = View.inflate(context, R.layout.view_color_text, this)
        textView = inflate.findViewById(R.id.tv_color)
    }

    /**
     * @param   txt 文本内容
     * @param   type 文本状态
     */
    fun setTxt(txt: String,type:Boolean){
        if (type){
            textView?.setTextColor(ContextCompat.getColor(context,R.color.colorec4d3d))
        }else{
            textView?.setTextColor(ContextCompat.getColor(context,R.color.color09ab51))
        }
        textView?.text=txt
    }

    /**
     * @param   size Text文字大小
     */
    fun setSize(size:Float){
        // Assigning textSize goes through TextView.setTextSize(float), which reads the value as
        // scaled pixels (sp).
        textView?.textSize=size
    }

}
