/*
 * Base for the app's fragments: a subclass gives a layout id and a setup method. The base inflates
 * that layout, then calls the setup once the view exists, so subclasses can look up views there.
 * It also starts activities by class, using the host activity as the context.
 */
package com.lordatra.lordatra.base

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates getLayout(); initPage runs from onViewCreated, so the view is already set.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayout(): Int

    abstract fun initPage(savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPage(savedInstanceState)
    }

    /** Only the class of the given instance is used. */
    fun doIntent(activity: AppCompatActivity) {
        startActivity(Intent(getActivity(), activity.javaClass))
    }

    fun doIntentParems(intent: Intent, activity: AppCompatActivity) {
        intent.setClass(getActivity(), activity.javaClass)
        startActivity(intent)
    }
}
