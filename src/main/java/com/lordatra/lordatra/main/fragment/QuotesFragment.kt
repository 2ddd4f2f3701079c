/*
 * Builds the quotes tab as a ViewPager of three child fragments with a MagicIndicator tab strip
 * whose titles come from the quotes_title string array. initPage sets up the status bar, wires the
 * pager and indicator, and fills in the shared toolbar. Every view lookup goes through view!!, so
 * this setup only works once the fragment's layout exists. Page changes are broadcast on
 * LiveEventBus under "QuotesViewPager", and the right toolbar icon alternates the value posted
 * under "key_type".
 */
package com.lordatra.lordatra.main.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.main.adapter.QuotesViewPagerAdapter
import com.lordatra.lordatra.quote.activity.EditorOptionalActivity
import com.lordatra.lordatra.quote.fragment.CommodityFragment
import com.lordatra.lordatra.quote.fragment.OptionalFragment
import com.lordatra.lordatra.quote.fragment.StockIndexFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class QuotesFragment : BaseFragment(), View.OnClickListener {
    /**
     * Child pages in tab order. The indicator takes its count from the string array and the pager
     * adapter takes this list, so both need the same length and order.
     */
    private val fragment = ArrayList<BaseFragment>()
    // Toggled by the right bar icon; selects which layout type is posted on "key_type"
    private var changePaiban: Boolean = false
    override fun initPage(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()
        initViewPager()
        // view!! throws if the fragment has no view yet, so this must run after the layout is
        // inflated.
        view!!.findViewById<ImageView>(R.id.img_left).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.img_right).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_bar_title).text = resources.getString(R.string.tab_quotes)
        // The two right-hand toolbar texts are blanked for this tab.
        view!!.findViewById<TextView>(R.id.tv_rigth1).text = ""
        view!!.findViewById<TextView>(R.id.tv_rigth2).text = ""
    }

    override fun getLayout(): Int {
        return R.layout.fragment_quotes
    }

    private fun initViewPager() {
        val optionalFragment = OptionalFragment()
        val commodityFragment = CommodityFragment()
        val stockIndexFragment = StockIndexFragment()
        fragment.add(optionalFragment)
        fragment.add(commodityFragment)
        fragment.add(stockIndexFragment)
        val stringArray: Array<String> = resources.getStringArray(R.array.quotes_title)
        val commonNavigator =
            CommonNavigator(activity)
        // Keeps the selected title at 35% of the strip's width while it scrolls.
        commonNavigator.scrollPivotX = 0.35f
        // Adjust mode spreads the titles evenly across the full width of the strip.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = stringArray[index]
                simplePagerTitleView.textSize = 12f
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                simplePagerTitleView.normalColor = Color.parseColor("#222222")
                simplePagerTitleView.selectedColor = Color.parseColor("#306aee")
                // Tapping a title jumps the pager to the same index. The pager is looked up at
                // click time rather than captured during setup.
                simplePagerTitleView.setOnClickListener {
                    val viewPager = view!!.findViewById<ViewPager>(R.id.viewPager)
                    viewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return stringArray.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator =
                    LinePagerIndicator(this@QuotesFragment.context)
                // The underline is as wide as the title's content, not the whole tab cell.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#306aee"))
                indicator.lineHeight = 4f
                return indicator
            }
        }
        val viewPager = view!!.findViewById<ViewPager>(R.id.viewPager)
        // With three titles the limit is 3, so every page stays alive and switching tabs does not
        // recreate them.
        viewPager.offscreenPageLimit = stringArray.size
        view!!.findViewById<ViewPager>(R.id.viewPager).adapter =
            QuotesViewPagerAdapter(fragment, childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Broadcasts the selected index, from 0 to 2 for three pages, to any component
                // observing this key.
                LiveEventBus.get().with("QuotesViewPager", Int::class.java).post(position)
            }
        })
        val magicIndicator = view!!.findViewById<MagicIndicator>(R.id.magicIndicator)

        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, so the underline
        // follows swipes.
        ViewPagerHelper.bind(
            view!!.findViewById<MagicIndicator>(R.id.magicIndicator),
            view!!.findViewById<ViewPager>(R.id.viewPager)
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_left -> {
                doIntent(EditorOptionalActivity())
            }

            R.id.img_right -> {
                // changePaiban starts false, so the first tap posts 1 and shows paiban2, and the
                // next tap posts 2 and restores paiban. Taps keep alternating between the two
                // states.
                if (!changePaiban) {
                    LiveEventBus.get().with("key_type").post(1)
                    view!!.findViewById<ImageView>(R.id.img_right)
                        .setBackground(resources.getDrawable(R.mipmap.paiban2))
                    changePaiban = true
                } else {
                    LiveEventBus.get().with("key_type").post(2)
                    view!!.findViewById<ImageView>(R.id.img_right)
                        .setBackground(resources.getDrawable(R.mipmap.paiban))
                    changePaiban = false
                }
            }
        }
    }
}
