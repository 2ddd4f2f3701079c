/*
 * Shows a centered, screen-wide dialog of six style options and reports the tapped one to a
 * listener as a code from 1 to 6. The caller must pass a listener through setOnClickListener
 * before any tap, because onClick reads a lateinit field and would throw if it was never set.
 * onCreateView wires every option to this fragment, and onClick maps the view id to the code.
 */
package com.lordatra.lordatra.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lordatra.lordatra.R
import com.lordatra.lordatra.main.listener.OnViewClickListener

class KlineStyleDialog : DialogFragment(), View.OnClickListener {
    override fun onClick(v: View?) {
        // tv_MA, tv_ART and tv_BBT give 1 to 3, and their _c versions give 4 to 6; any other id or
        // a null view does nothing.
        when (v?.id) {
            R.id.tv_MA -> onViewClickListener.onClick(1)
            R.id.tv_ART -> onViewClickListener.onClick(2)
            R.id.tv_BBT -> onViewClickListener.onClick(3)
            R.id.tv_MA_c -> onViewClickListener.onClick(4)
            R.id.tv_ART_c -> onViewClickListener.onClick(5)
            R.id.tv_BBT_c -> onViewClickListener.onClick(6)
        }
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        dialog.window.setGravity(Gravity.CENTER)
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The width becomes the full display width in pixels, while the height keeps the window's
        // current layout value.
        dialog.window!!.setLayout(displayMetrics.widthPixels, dialog.window!!.attributes.height)
    }
    private lateinit var onViewClickListener: OnViewClickListener
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_kline_style, null, false)
        val ma = view.findViewById<TextView>(R.id.tv_MA)
        val art = view.findViewById<TextView>(R.id.tv_ART)
        val bbt = view.findViewById<TextView>(R.id.tv_BBT)

        val ma_c = view.findViewById<TextView>(R.id.tv_MA_c)
        val art_c = view.findViewById<TextView>(R.id.tv_ART_c)
        val bbt_c = view.findViewById<TextView>(R.id.tv_BBT_c)
        ma.setOnClickListener(this)
        art.setOnClickListener(this)
        bbt.setOnClickListener(this)
        ma_c.setOnClickListener(this)
        art_c.setOnClickListener(this)
        bbt_c.setOnClickListener(this)

        return view
    }

    fun setOnClickListener(onViewClickListener: OnViewClickListener) {
        this.onViewClickListener = onViewClickListener
    }
}
