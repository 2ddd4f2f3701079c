package com.lordatra.lordatra.main.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages the home quote fragments, one page per list entry.
 */
class HomeQuotesAdapter(fm: FragmentManager?, private val fragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position is attached. Later
     * list changes do not replace pages already made.
     */
    override fun getItem(position: Int): Fragment = fragments[position]
}
