package com.lordatra.lordatra.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.TextView
import com.lordatra.lordatra.R

/**
 * Sets getLayout() as the content view, then calls initPage. The title bar (view_title_bar) holds
 * img_left and tv_bar_title.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayout(): Int

    abstract fun initPage(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before initPage, so findViewById works inside it.
        setContentView(getLayout())
        initPage(savedInstanceState)
    }

    fun setImaBack() {
        // Without img_left in the layout, findViewById returns null and this throws.
        findViewById<View>(R.id.img_left).setOnClickListener { finish() }
    }

    fun setTitil(title: String) {
        findViewById<TextView>(R.id.tv_bar_title).text = title
    }

    /** Only the class of the given instance is used. */
    fun doIntent(activity: AppCompatActivity) {
        startActivity(Intent(this, activity.javaClass))
    }

    fun doIntentParems(intent: Intent, activity: AppCompatActivity) {
        // setClass replaces any component already on the intent; extras are kept.
        intent.setClass(this, activity.javaClass)
        startActivity(intent)
    }
}
