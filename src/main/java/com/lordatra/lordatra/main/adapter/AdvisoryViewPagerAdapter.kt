/*
 * Serves page fragments to a ViewPager in list order; returning POSITION_NONE makes the pager drop
 * and recreate every page on notifyDataSetChanged.
 */
package com.lordatra.lordatra.main.adapter

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.lordatra.lordatra.base.BaseFragment

class AdvisoryViewPagerAdapter(
    val fragment: ArrayList<BaseFragment>,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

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
