/*
 * Shows two pages, a MarketPriceFragment and a PendOrderFragment, in the viewPager_mp pager with a
 * MagicIndicator tab strip above it. initPage builds the fragment list and a CommonNavigator whose
 * titles come from the market_pend string array, then binds strip and pager so swipes and tab taps
 * stay in sync. Tapping a title moves the pager to that title's position.
 */
package com.lordatra.lordatra.transaction.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.main.adapter.QuotesViewPagerAdapter
import com.lordatra.lordatra.transaction.fragment.MarketPriceFragment
import com.lordatra.lordatra.transaction.fragment.PendOrderFragment
import kotlinx.android.synthetic.main.activity_quotes_market_pend.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 行情挂单 activity
 */
class QuotesMarketPendActivity : BaseActivity() {

    /**
     * Pages handed to QuotesViewPagerAdapter; their order, market price first and pending orders
     * second, must match the order of titles in R.array.market_pend.
     */
    private val fragment = ArrayList<BaseFragment>()


    /**
     * The saved state is never read, so both pages are rebuilt from scratch each time.
     */
    override fun initPage(savedInstanceState: Bundle?) {
        initViewPager()
        setImaBack()
    }

    private fun initViewPager() {
        val marketPriceFragment = MarketPriceFragment()
        val pendOrderFragment = PendOrderFragment()
        fragment.add(marketPriceFragment)
        fragment.add(pendOrderFragment)

        // These are the tab titles, and the navigator sizes itself from this array, so it needs
        // one entry per fragment added above.
        val stringArray = resources.getStringArray(R.array.market_pend)

        // 自定义indicator
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.35f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = stringArray[position]
                simplePagerTitleView.textSize = 12f
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                simplePagerTitleView.normalColor = Color.parseColor("#222222")
                simplePagerTitleView.selectedColor = Color.parseColor("#306aee")
                // Each title captures its own position, so a tap jumps the pager straight to the
                // matching page.
                simplePagerTitleView.setOnClickListener { viewPager_mp.currentItem = position }


                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(this@QuotesMarketPendActivity)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#306aee"))
                indicator.lineHeight = 4f

                return indicator
            }

            override fun getCount(): Int {
                // The tab count comes from the title array, not the fragment list, so both lengths
                // must agree.
                return stringArray.size

            }
        }
        // The adapter and the navigator are both set before bind, so the helper links two ready
        // views and forwards pager scroll and selection events to the indicator.
        viewPager_mp.adapter = QuotesViewPagerAdapter(fragment, supportFragmentManager)
        magicIndicator_mp.navigator = commonNavigator
        // 绑定viewpager和indicator
        ViewPagerHelper.bind(magicIndicator_mp, viewPager_mp)
    }

    override fun getLayout(): Int {
        return R.layout.activity_quotes_market_pend

    }
}
