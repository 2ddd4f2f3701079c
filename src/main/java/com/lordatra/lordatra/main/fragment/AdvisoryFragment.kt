/*
 * Builds a two-page pager of AdvisoryChildFragment and CalendarFragment under a MagicIndicator
 * title strip labelled from the newsletter_title array. initPage styles the status bar, wires the
 * pager, then subscribes to the bus; each step dereferences view!!, so the view must exist.
 * Visibility changes go out on Advisoryhidde, and an advistory event returns the pager to page 0.
 */
package com.lordatra.lordatra.main.fragment

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.Log
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.advisory.fragment.AdvisoryChildFragment
import com.lordatra.lordatra.advisory.fragment.CalendarFragment
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.main.adapter.AdvisoryViewPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Advisory page with its tabbed child pages.
 */
class AdvisoryFragment : BaseFragment(){

    /**
     * Passed by reference to the adapter, which reads pages from it by index; the order of adds
     * here is the tab order.
     */
    private  val fragment = ArrayList<BaseFragment>()
    private var position = 0

    override fun getLayout(): Int = R.layout.fragment_advisory
    override fun initPage(savedInstanceState: Bundle?) {

        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init()

        initViewPager()
        initBus()

    }

    private fun initViewPager() {

        val advisoryChildFragment = AdvisoryChildFragment()
        val calendarFragment = CalendarFragment()

        fragment.add(advisoryChildFragment)
        fragment.add(calendarFragment)

        // The tab count follows this array's length, not the size of the fragment list.
        val mTitleDataList = resources.getStringArray(R.array.newsletter_title)


         val mCommonNavigator = CommonNavigator(activity)
        mCommonNavigator.setScrollPivotX(0.35f)
        mCommonNavigator.setAdjustMode(true)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {


            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mTitleDataList[position]
                simplePagerTitleView.textSize = 12f
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                simplePagerTitleView.normalColor = Color.parseColor("#222222")
                simplePagerTitleView.selectedColor = Color.parseColor("#306aee")
                // Each title captures its own position, so tapping the second title selects page 1
                // of the pager.
                simplePagerTitleView.setOnClickListener { view!!.findViewById<ViewPager>(R.id.viewPager_advisory).currentItem = position }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                // Built with the fragment's context rather than the one passed in; wrap-content
                // mode sizes the line to the title text.
                val linePagerIndicator = LinePagerIndicator(this@AdvisoryFragment.context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                linePagerIndicator.setColors(Color.parseColor("#306aee"))
                linePagerIndicator.lineHeight = 4f

                return linePagerIndicator
            }

        }
        // With two titles the limit is 2, so both child pages stay alive while the other is shown
        // instead of being destroyed and recreated.
        view!!.findViewById<ViewPager>(R.id.viewPager_advisory).offscreenPageLimit = mTitleDataList.size
        view!!.findViewById<ViewPager>(R.id.viewPager_advisory).adapter = AdvisoryViewPagerAdapter(fragment, childFragmentManager)
        view!!.findViewById<MagicIndicator>(R.id.magicIndicator_advisory).navigator = mCommonNavigator
        // Binding comes after the navigator is set so that page scrolls and selections drive the
        // tab strip.
        ViewPagerHelper.bind(view!!.findViewById(R.id.magicIndicator_advisory), view!!.findViewById(R.id.viewPager_advisory))

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Posts 0 when the fragment becomes visible and 1 when it is hidden; this callback fires
        // only for show and hide transactions.
        if (!hidden){
            LiveEventBus.get().with("Advisoryhidde").post(0)
        }else{
            LiveEventBus.get().with("Advisoryhidde").post(1)
        }
    }

    private fun  initBus(){
        // The observer is bound to this fragment's lifecycle; the posted Int is ignored and only
        // the arrival of an event matters.
        LiveEventBus.get().with("advistory", Int::class.java).observe(this, Observer {
            position =0
            view!!.findViewById<ViewPager>(R.id.viewPager_advisory).setCurrentItem(0)
            Log.e("advistory", "   viewPager_advisory")
        })
    }
}
