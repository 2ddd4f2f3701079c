/*
 * Inflates view_status_default into this ConstraintLayout and keeps its img_default image and
 * tv_default text views. setBackground applies a drawable resource as the image view's background
 * rather than its image source, and setText replaces the label; either is a silent no-op if its
 * view was not found.
 */
package com.lordatra.lordatra.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lordatra.lordatra.R

class StatusView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var imaView: ImageView? = null
    private var textView: TextView? = null

    init {
        initView()
    }

    private fun initView() {
        val inflate = View.inflate(context, R.layout.view_status_default, this)
        imaView = inflate.findViewById(R.id.img_default)
        textView = inflate.findViewById(R.id.tv_default)
    }

    // 设置背景
    fun setBackground(id:Int){
        imaView?.setBackgroundResource(id)
    }

    // 设置文本
    fun setText(txt:String){
        textView?.text=txt
    }

}
