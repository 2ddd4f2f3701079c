/*
 * Shows the trading tab, with account figures in a header, a three-page pager of order lists and a
 * switch that collapses the header. initPage builds the pager and its tab indicator first. It then
 * reads two ConstraintSets from two layouts, wires the switch, connects the trade socket with a
 * status listener, and subscribes to "t8" bus events. Each t8 event is parsed from JSON into a T8,
 * and its dec values fill the header TextViews. caseType records which ConstraintSet is applied,
 * and shown makes the first unhiding of the tab replay the listener's onOpen once.
 */
package com.lordatra.lordatra.main.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.view.ViewPager
import android.transition.TransitionManager
import android.widget.ImageView
import android.widget.TextView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.commen.OnSocketConnetionStatus
import com.lordatra.lordatra.commen.model.T8
import com.lordatra.lordatra.http.MyTradeWebSocketManager
import com.lordatra.lordatra.main.adapter.QuotesViewPagerAdapter
import com.lordatra.lordatra.transaction.fragment.ClosePositionFragment
import com.lordatra.lordatra.transaction.fragment.PendingOrderFragment
import com.lordatra.lordatra.transaction.fragment.PositionFragment
import com.lordatra.lordatra.utils.GsonUtils

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TransactionFragment : BaseFragment() {
    /**
     * Constraints of the full layout; this and hiddenConstraintSet are the two states initSwitch
     * moves between.
     */
    private val constraintSet = ConstraintSet()
    private val hiddenConstraintSet = ConstraintSet()
    /**
     * 0 means the full layout is applied, so the next tap hides; 1 means the hidden layout is
     * applied.
     */
    private var caseType = 0
    private var constraintLayout: ConstraintLayout? = null
    private val fragment = ArrayList<BaseFragment>()
    /**
     * Assigned in initSocket; onHiddenChanged calls it, so it relies on initPage having run first.
     */
    private lateinit var socketStatus: OnSocketConnetionStatus
    private var shown = false

    override fun getLayout(): Int = R.layout.fragment_transaction

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun initPage(savedInstanceState: Bundle?) {
        view!!.findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.tab_transaction)
        initViewPager()
        // Both sets are read from layout resources, not the live view, so applying one resets the
        // parent's constraints to that resource's values.
        constraintSet.clone(context, R.layout.fragment_transaction)
        hiddenConstraintSet.clone(context, R.layout.fragment_transaction_hidde)
        // The current caseType is passed in, and initSwitch flips it after each tap.
        view!!.findViewById<ImageView>(R.id.img_switch).setOnClickListener { initSwitch(caseType) }
        initSocket()
        initBus()

    }

    @SuppressLint("SetTextI18n")
    private fun initBus() {
        // Passing this as owner ties the subscription to the fragment's lifecycle.
        LiveEventBus.get().with("t8", String::class.java).observe(this, Observer {

            try {
                // A null payload or bad JSON throws here and lands in the outer catch, leaving the
                // header unchanged. A failure on a later line keeps the fields already set.
                val t8 = GsonUtils.parseJson(it!!, T8::class.java)
                view!!.findViewById<TextView>(R.id.tv_available).text = t8.dec.fmarginfree.toString()
                view!!.findViewById<TextView>(R.id.tv_balance).text = t8.dec.balance.toString()
                view!!.findViewById<TextView>(R.id.tv_occupy).text = t8.dec.margin.toString()
                view!!.findViewById<TextView>(R.id.tv_user).text = t8.dec.login.toString()
                view!!.findViewById<TextView>(R.id.tv_net_worth).text = t8.dec.equity.toString()
                try {
                    val depositLevel = view!!.findViewById<TextView>(R.id.tv_deposit_level)
                    // The text is the quotient times 100 with "%" appended, so 500 free and 250
                    // margin give 200 and the sign. A failure here is printed on its own, after
                    // the five fields above are filled.
                    depositLevel.text = ((t8.dec.fmarginfree / t8.dec.margin) * 100).toString() + "%"
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return@Observer
            }
        })

    }

    private fun initSocket() {
        // The endpoint comes from the lordatra.trade.url system property, falling back to a
        // built-in default.
        MyTradeWebSocketManager.getInstance().connReceiveWebSocketData(System.getProperty("lordatra.trade.url", "wss://trading.example:4434/trade"))
        // Only onOpen acts, and it sends the login message.
        socketStatus = object : OnSocketConnetionStatus {
            override fun onOpen() {
                // This login message is sent again every time the socket reports open, including
                // after a reconnect, and when the tab is first shown.
                MyTradeWebSocketManager.getInstance().sendMessage("{\n" +
                        "  \"d\" : {\n" +
                        "    \"x\" : 0,\n" +
                        "    \"k\" : 0,\n" +
                        "    \"p\" : \"" + System.getProperty("lordatra.trade.password", "PASSWORD_PLACEHOLDER") + "\",\n" +
                        "    \"l\" : \"" + System.getProperty("lordatra.trade.login", "1234567") + "\",\n" +
                        "    \"u\" : \"00000000-0000-0000-0000-000000000000\",\n" +
                        "    \"d\" : \"Apple#Simulator 64\",\n" +
                        "    \"z\" : 0,\n" +
                        "    \"v\" : \"12.10\",\n" +
                        "    \"o\" : \"iOS\"\n" +
                        "  },\n" +
                        "  \"t\" : 7\n" +
                        "}")
            }

            // Pong, close and incoming messages are ignored here. The header is fed only through
            // the t8 bus subscription.
            override fun onPong(status: Boolean) {

            }

            override fun onClose() {

            }

            override fun onMessage(data: String) {

            }
        }
        // Registers the listener with the shared manager; onHiddenChanged also calls the same
        // object directly.
        MyTradeWebSocketManager.getInstance().setOnSocketConnetionStatus(socketStatus)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // MainActivity adds this tab hidden, and a hidden ViewPager makes no pages: the login's
        // snapshot reached no list, so the first show logs in again for a fresh one.
        if (!hidden && !shown) {
            shown = true
            // Calls onOpen directly rather than through the socket. Because shown stays true, this
            // happens once per fragment instance.
            socketStatus.onOpen()
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun initSwitch(state: Int) {
        // caseType is only ever 0 or 1, and any other value leaves the layout untouched.
        when (state) {
            0 -> {
                // The ConstraintLayout is looked up in the activity, not in this fragment's view.
                // Starting the delayed transition before applyTo animates the change in
                // constraints.
                constraintLayout = activity?.findViewById(R.id.parent)
                TransitionManager.beginDelayedTransition(constraintLayout)
                hiddenConstraintSet.applyTo(constraintLayout)
                view!!.findViewById<ImageView>(R.id.img_switch).setImageResource(R.mipmap.ic_transaction_show)
                caseType = 1
            }
            1 -> {
                constraintLayout = activity?.findViewById(R.id.parent)
                TransitionManager.beginDelayedTransition(constraintLayout)
                constraintSet.applyTo(constraintLayout)
                view!!.findViewById<ImageView>(R.id.img_switch).setImageResource(R.mipmap.ic_transaction_hidde)
                caseType = 0
            }
        }

    }

    /**
     * Pages are added in a fixed order: positions, pending orders, closed positions. The tab count
     * comes from the transaction_pend array, so its titles must line up with this list by index.
     */
    private fun initViewPager() {
        val position = PositionFragment()
        val pendingOrderFragment = PendingOrderFragment()
        val closePositionFragment = ClosePositionFragment()
        fragment.add(position)
        fragment.add(pendingOrderFragment)
        fragment.add(closePositionFragment)
        val mTitleDataList = resources.getStringArray(R.array.transaction_pend)
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.scrollPivotX = 0.35f
        // Adjust mode spreads the titles evenly across the navigator's width instead of scrolling.
        // scrollPivotX only matters when it scrolls.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = mTitleDataList[index]
                simplePagerTitleView.textSize = 12f
                simplePagerTitleView.setPadding(20, 0, 20, 0)
                simplePagerTitleView.normalColor = Color.parseColor("#222222")
                simplePagerTitleView.selectedColor = Color.parseColor("#306aee")
                // Tapping a title selects the page with the same index; the binding below moves
                // the indicator back in step.
                simplePagerTitleView.setOnClickListener { view!!.findViewById<ViewPager>(R.id.viewpagertrade).currentItem = index }
                return simplePagerTitleView

            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                // Built with the fragment's context rather than the one passed in.
                val indicator = LinePagerIndicator(this@TransactionFragment.context)
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
                indicator.setColors(Color.parseColor("#306aee"))
                indicator.lineHeight = 4f
                return indicator
            }
        }

        // A limit equal to the title count (three pages) keeps every page alive, so switching tabs
        // never destroys a list.
        view!!.findViewById<ViewPager>(R.id.viewpagertrade).offscreenPageLimit = mTitleDataList.size
        view!!.findViewById<ViewPager>(R.id.viewpagertrade).adapter = QuotesViewPagerAdapter(fragment, childFragmentManager)
        view!!.findViewById<MagicIndicator>(R.id.magicIndicatortrade).navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator so the line follows
        // swipes.
        ViewPagerHelper.bind(view!!.findViewById(R.id.magicIndicatortrade), view!!.findViewById(R.id.viewpagertrade))

    }

}
