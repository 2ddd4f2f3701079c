package com.lordatra.lordatra.main

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity
import com.lordatra.lordatra.main.fragment.AdvisoryFragment
import com.lordatra.lordatra.main.fragment.HomeFragment
import com.lordatra.lordatra.main.fragment.MineFragment
import com.lordatra.lordatra.main.fragment.QuotesFragment
import com.lordatra.lordatra.main.fragment.TransactionFragment
import com.lordatra.lordatra.view.TabTextView

/**
 * Launcher: five tabs in one container. A tab's fragment is added the first time it is shown;
 * later switches use hide/show, so fragments keep their state and get onHiddenChanged.
 */
class MainActivity : BaseActivity() {

    /**
     * Same order as tabs: index i labels tab i, matching the TAB_ constants.
     */
    private val labels = intArrayOf(R.string.tab_home, R.string.tab_quotes, R.string.tab_transaction,
            R.string.tab_advisory, R.string.tab_mine)
    private lateinit var tabs: Array<TabTextView>

    override fun getLayout(): Int = R.layout.activity_main

    override fun initPage(savedInstanceState: Bundle?) {
        tabs = arrayOf(findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_quotes),
                findViewById(R.id.main_tab_transaction), findViewById(R.id.main_tab_advisory),
                findViewById(R.id.main_tab_mine))
        for (i in tabs.indices) {
            // i is captured per iteration, so each tab opens its own index.
            tabs[i].setOnClickListener { showTab(i) }
        }
        // The Transaction tab is added first and hidden by the home tab, so that its trade socket is
        // connected and logged in before any order is placed.
        showTab(TAB_TRANSACTION)
        showTab(TAB_HOME)
        // Posted by the home strategy card.
        LiveEventBus.get().with("advistory").observe(this, Observer { showTab(TAB_ADVISORY) })
    }

    /**
     * Called only when no fragment with that tab's tag exists yet.
     */
    private fun newFragment(index: Int): Fragment = when (index) {
        TAB_HOME -> HomeFragment()
        // 1 is the quotes tab; it has no named constant.
        1 -> QuotesFragment()
        TAB_TRANSACTION -> TransactionFragment()
        TAB_ADVISORY -> AdvisoryFragment()
        else -> MineFragment()
    }

    private fun showTab(index: Int) {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        for (i in tabs.indices) {
            // Found by tag, so fragments restored after a recreate are reused.
            val f = fm.findFragmentByTag(TAG_PREFIX + i)
            if (i == index) {
                if (f == null) ft.add(R.id.main_container, newFragment(i), TAG_PREFIX + i) else ft.show(f)
            } else if (f != null && !f.isHidden) {
                ft.hide(f)
            }
            // Every tab's state is set on each switch, so exactly one is marked selected.
            tabs[i].setSelectState(i == index, resources.getString(labels[i]))
        }
        // Now, so that a second tap before the commit runs cannot add the fragment twice.
        ft.commitNow()
    }

    companion object {
        private const val TAG_PREFIX = "tab"
        private const val TAB_HOME = 0
        private const val TAB_TRANSACTION = 2
        private const val TAB_ADVISORY = 3
    }
}
