/*
 * Lets the user pick instruments for a saved watch list, from two tabbed pages or from a search
 * overlay. Text typed in the search box runs a local database query on every change, and the
 * matches fill the search list. Tapping a row keeps the name list saved in EasySharedPreferences
 * in step with the row's marked state, updates the database row and posts "refreshOptional". While
 * the search list is visible, quote messages from the "socket" bus rewrite the bid of the matching
 * row. initPage builds the pager, the watcher and the adapter before it subscribes to the bus.
 */
package com.lordatra.lordatra.quote.activity

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.google.gson.Gson
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.main.adapter.QuotesViewPagerAdapter
import com.lordatra.lordatra.main.dao.SortModel
import com.lordatra.lordatra.main.listener.OnViewClickListener
import com.lordatra.lordatra.main.model.T0
import com.lordatra.lordatra.quote.adpter.AddOptionalAdapter
import com.lordatra.lordatra.quote.fragment.AddComFragment
import com.lordatra.lordatra.quote.fragment.AddStockFragment
import com.lordatra.lordatra.quote.model.OptionalBean
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.utils.BitConverter
import com.lordatra.lordatra.utils.DaoToModelUtils
import com.lordatra.lordatra.utils.GsonUtils
import com.lordatra.lordatra.utils.SearchUtils

import kotlinx.android.synthetic.main.activity_addoptional.*
import kotlinx.coroutines.runBlocking

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import org.json.JSONObject

class AddOptionalActivity : BaseActivity(), View.OnClickListener {
    override fun getLayout(): Int {
        return R.layout.activity_addoptional
    }

    /**
     * Assigned in initAdapter; the search query, the row click handler and the quote updates all
     * read it, so they need initAdapter to have run first.
     */
    private lateinit var addOptionalAdapter: AddOptionalAdapter
    /**
     * Pages in tab order; index 0 pairs with the first entry of the title array and with ViewPager
     * item 0.
     */
    private val fragment = ArrayList<BaseFragment>()
    override fun initPage(savedInstanceState: Bundle?) {
        initViewPager()
        initView()
        initAdapter()
        tv_bar_title.text = resources.getString(R.string.tab_quotes)
        img_search.setOnClickListener(this)
        view1.setOnClickListener(this)
        // The search key only hides the keyboard, because results already refresh on each
        // keystroke. Returning true consumes that action, and other actions return false so
        // default handling goes on.
        edit_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val imm = edit_search.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(this@AddOptionalActivity.currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    return true
                }
                return false
            }
        })
        initBus()
    }

    /**
     * 初始化滑动选项
     */
    private fun initViewPager() {
        val f1 = AddComFragment()
        val f2 = AddStockFragment()
        fragment.add(f1)
        fragment.add(f2)
        // The title array sets the tab count, while the fragment list is filled by hand with two
        // pages; the two pair up by index.
        val mTitleDataList = resources.getStringArray(R.array.add_optional_title)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.35f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView: SimplePagerTitleView =
                        SimplePagerTitleView(context)
                simplePagerTitleView.text = mTitleDataList[index]
                simplePagerTitleView.textSize = 12f
                simplePagerTitleView.setPadding(20,0,20,0)
                simplePagerTitleView.normalColor = Color.parseColor("#222222")
                simplePagerTitleView.selectedColor = Color.parseColor("#306aee")
                // A tap on a title moves the pager; the ViewPagerHelper.bind call below carries
                // swipes back to the indicator.
                simplePagerTitleView.setOnClickListener { viewPager_add.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(this@AddOptionalActivity)
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                linePagerIndicator.setColors(Color.parseColor("#306aee"))
                linePagerIndicator.lineHeight = 4f
                return linePagerIndicator
            }
        }
        // A limit equal to the tab count keeps every page alive, so switching tabs does not
        // recreate fragments.
        viewPager_add.offscreenPageLimit = mTitleDataList.size
        viewPager_add.adapter = QuotesViewPagerAdapter(fragment, supportFragmentManager)
        magicIndicator_add.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator_add, viewPager_add)
    }

    /**
     * 实时添加搜索
     */
    private fun initView() {
        edit_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every change, including the one that empties the box, so clearing the text
            // also runs a query with an empty string.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                QueryCn(s.toString())
            }

        })
    }


    /**
     * 初始化Adapter
     */
    private fun initAdapter() {
        addOptionalAdapter = AddOptionalAdapter(this@AddOptionalActivity)
        search_recycler.verticalLayoutManager(this)
        search_recycler.adapter = addOptionalAdapter
        // click is the adapter position of the tapped row. The saved bean is loaded, changed,
        // written back by apply, and the database row and listeners are then updated in that
        // order.
        addOptionalAdapter.setOnViewClickListener(object : OnViewClickListener {
            override fun onClick(click: Int) {
                var options : OptionalBean = EasySharedPreferences.load(OptionalBean::class.java)
                // An empty saved list takes the newly marked name at once.
                if (options.list.isEmpty() && addOptionalAdapter.dataSource[click]!!.isOptional) options.list.add(addOptionalAdapter.dataSource[click]!!.nameEn)
                // Example: the saved list is ["A","B"]. Marking row "C" gives a mismatch at i=0,
                // "C" is absent, so it is appended and the loop stops, giving ["A","B","C"].
                // Unmarking "B" skips i=0, then at i=1 it matches and is removed.
                for (i in 0 until options.list.size) {
                    // The row's isOptional flag has already been toggled by the adapter, and this
                    // loop brings the saved name list into line with it; a name already saved
                    // further down is not added again.
                    if (options.list[i] == addOptionalAdapter.dataSource[click]!!.nameEn) {
                        if (!addOptionalAdapter.dataSource[click]!!.isOptional) {
                            options.list.removeAt(i)
                            break
                        }
                    } else {
                        if (addOptionalAdapter.dataSource[click]!!.isOptional && !options.list.contains(addOptionalAdapter.dataSource[click]!!.nameEn)) {
                            options.list.add(addOptionalAdapter.dataSource[click]!!.nameEn)
                            break
                        }
                    }
                }
                options.apply()
                // Writes the row's new flag to the database so later queries return it with the
                // same marked state.
                DaoToModelUtils.updata(addOptionalAdapter.dataSource[click]!!)
                // The payload 0 carries no data; subscribers to "refreshOptional" only learn that
                // the saved list changed.
                LiveEventBus.get().with("refreshOptional").post(0)
            }
        })
    }

    /**
     * The observer is tied to this activity's lifecycle. Messages that arrive while the search
     * list is hidden are dropped, not queued.
     */
    private fun initBus() {
        LiveEventBus.get()
                .with("socket", String::class.java)
                .observe(this, object : Observer<String> {
                    override fun onChanged(json: String?) {
                        if (search_recycler.visibility == View.VISIBLE) {
                            jsonToEntiry(json!!)
                        }
                    }

                })
    }

    private fun jsonToEntiry(json: String) {
        // Field "t" picks the message kind; only kind 0 is handled here, and all other kinds pass
        // through runBlocking doing nothing.
        var type = JSONObject(json).getInt("t")
        runBlocking {
            if (type == 0) {
                val jsonT0 = GsonUtils.parseJson(json, T0::class.java)
                // Only the first entry of d is read; its q field is a Base64 payload.
                val q = jsonT0.d.get(0).q
                val quotes = Quotes()
                try {
                    // The first 12 decoded bytes, trimmed, give the name. If this throws, the
                    // trace is printed and nameEn is left unset, so the row match below may find
                    // nothing.
                    quotes.nameEn = String(Base64.decode(q, Base64.DEFAULT), 0, 12).trim()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                quotes.bid = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 12).toString().toDouble()
                quotes.ask = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 16).toString().toDouble()
                // The first row whose name matches gets the new bid, and ask is not used. The
                // visible text changes only when the row's holder exists, which is when the row is
                // laid out on screen.
                for (i in 0 until addOptionalAdapter.dataSource.size) {
                    if (addOptionalAdapter.dataSource[i]!!.nameEn == quotes.nameEn) {
                        addOptionalAdapter.dataSource[i]!!.bid = quotes.bid
                        val holder = search_recycler.findViewHolderForAdapterPosition(i)
                        if (holder != null && holder is AddOptionalAdapter.ViewHolder) {
                            holder.tvPrice.text = quotes.bid.toString()
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * 查询 中文或英文
     */
    private fun QueryCn(value: String) {
        // Text that SearchUtils judges Chinese is matched against the Chinese names; all other
        // text is matched against the English names.
        val arrayList = if (SearchUtils.isChinese(value)) DaoToModelUtils.QueryCn(value) else DaoToModelUtils.QueryEn(value)
        // Copies the results into a MutableList<SortModel>, the list type passed to setData.
        val temp: MutableList<SortModel> = ArrayList()
        for (i in arrayList.indices) {
            temp.add(arrayList[i]) // 转换集合元素的类型
        }
        addOptionalAdapter.setData(temp)
        Log.e("查询到的数据  :  ", Gson().toJson(temp))
    }

    /**
     * Reopens the overlay that the view1 tap closes. Making search_recycler visible also restarts
     * the bid updates in initBus.
     */
    private fun showSearch() {
        edit_search.visibility = View.VISIBLE
        search_recycler.visibility = View.VISIBLE
        view1.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.view1 -> {
                edit_search.visibility = View.GONE
                search_recycler.visibility = View.GONE
                view1.visibility = View.GONE
            }
            R.id.img_search -> {
                showSearch()
            }
        }
    }
}
