/*
 * Feeds a ViewPager from the fragment list by index, so the page count equals the list size;
 * POSITION_NONE forces each page to be recreated after notifyDataSetChanged.
 */
package com.lordatra.lordatra.main.adapter

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.lordatra.lordatra.base.BaseFragment

class QuotesViewPagerAdapter(
    val fragment:ArrayList<BaseFragment>,
    fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return fragment.size
    }

    override fun getItem(position: Int): BaseFragment? {
        return fragment[position]
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE;
    }
}
