/*
 * Shows a black, bottom-anchored, screen-wide dialog with two options and reports a tap as code 1
 * for tv_take_photo or 2 for tv_take_pic. setOnClickListener must be called before any tap,
 * because onClick reads a lateinit listener.
 */
package com.lordatra.lordatra.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ruffian.library.widget.RTextView
import com.lordatra.lordatra.R
import com.lordatra.lordatra.main.listener.OnViewClickListener

class PicDialog : DialogFragment(), View.OnClickListener {
    override fun onStart() {
        super.onStart()
        val displayMetrics = DisplayMetrics()
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        window.setGravity(Gravity.BOTTOM)
        // activity!! throws if the fragment has no host activity when onStart runs.
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        dialog.window!!.setLayout(displayMetrics.widthPixels, dialog.window!!.attributes.height)
    }

    private lateinit var onViewClickListener: OnViewClickListener
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against the container.
        val view = inflater.inflate(R.layout.dialog_pic, null, false)
        val photo = view.findViewById<RTextView>(R.id.tv_take_photo)
        val pics = view.findViewById<RTextView>(R.id.tv_take_pic)
        photo.setOnClickListener(this)
        pics.setOnClickListener(this)

        return view
    }

    fun setOnClickListener(onViewClickListener: OnViewClickListener) {
        this.onViewClickListener = onViewClickListener
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_take_photo -> onViewClickListener.onClick(1)
            R.id.tv_take_pic -> onViewClickListener.onClick(2)
        }
    }
}
