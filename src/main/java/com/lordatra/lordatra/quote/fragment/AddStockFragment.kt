/*
 * Shows the stored SortModel rows whose type is 3, lets the user toggle each one into a saved name
 * list, and keeps their bid prices current from socket messages. initPage builds the adapter
 * first, since setData and initBus both use the lateinit addOptionalAdapter. A click rewrites the
 * OptionalBean list in EasySharedPreferences, saves the row through DaoToModelUtils and posts
 * "refreshOptional" on LiveEventBus. Strings on the "socket" channel are parsed, and the matching
 * row's bid and visible price text are updated in place.
 */
package com.lordatra.lordatra.quote.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Base64
import cn.droidlover.xrecyclerview.XRecyclerView
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.main.dao.SortModel
import com.lordatra.lordatra.main.listener.OnViewClickListener
import com.lordatra.lordatra.main.model.T0
import com.lordatra.lordatra.quote.adpter.AddOptionalAdapter
import com.lordatra.lordatra.quote.model.OptionalBean
import com.lordatra.lordatra.quote.model.Quotes
import com.lordatra.lordatra.utils.BitConverter
import com.lordatra.lordatra.utils.DaoToModelUtils
import com.lordatra.lordatra.utils.GsonUtils
import kotlinx.android.synthetic.main.fragment_add_optional.*
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class AddStockFragment : BaseFragment() {

    /**
     * Set only in initAdappter; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var addOptionalAdapter: AddOptionalAdapter

    override fun getLayout() = R.layout.fragment_add_optional

    override fun initPage(savedInstanceState: Bundle?) {

        // Must run before setData and initBus, which both read addOptionalAdapter.
        initAdappter()
        setData()
        initBus()
    }

    private fun initAdappter() {
        addOptionalAdapter = AddOptionalAdapter(context)
        recycler.verticalLayoutManager(context)
        recycler.setAdapter(addOptionalAdapter)
        addOptionalAdapter.setOnViewClickListener(object : OnViewClickListener {
            override fun onClick(click: Int) {
                // The saved bean is read again on every click and written back with apply after
                // the loop.
                var optionalBean = EasySharedPreferences.Companion.load(OptionalBean::class.java)
                // The click handler expects isOptional to be toggled already: a matching name
                // whose row is no longer optional is removed, otherwise the first non-matching
                // entry adds it unless it is stored further down. An empty list takes it before the
                // loop.
                if (optionalBean.list.isEmpty() && addOptionalAdapter.dataSource.get(click).isOptional) optionalBean.list.add(addOptionalAdapter.dataSource.get(click).nameEn)
                // Each branch breaks after one change, so a click adds or removes at most one
                // name. Example: list [A, B], clicked row C now optional: at i=0, A differs and C
                // is absent, so C is added, giving [A, B, C].
                for (i in 0 until optionalBean.list.size) {
                    //如果有这个元素
                    if (optionalBean.list.get(i).equals(addOptionalAdapter.dataSource.get(click).nameEn)) {
                        //说明是删除
                        if (!addOptionalAdapter.dataSource.get(click).isOptional) {
                            optionalBean.list.removeAt(i)
                            break
                        }
                    } else {
                        //没有这个元素说明是添加
                        if (addOptionalAdapter.dataSource.get(click).isOptional && !optionalBean.list.contains(addOptionalAdapter.dataSource.get(click).nameEn)) {
                            optionalBean.list.add(addOptionalAdapter.dataSource.get(click).nameEn)
                            break
                        }
                    }
                }
                optionalBean.apply()
                // Saves the clicked row, with its toggled isOptional, back to the database.
                DaoToModelUtils.updata(addOptionalAdapter.dataSource.get(click))
                //刷新自选列表
                LiveEventBus.get().with("refreshOptional").post(0)

            }

        })
    }

    private fun initBus() {
        // The observer is bound to this fragment's lifecycle; a null payload throws at t!!.
        LiveEventBus
                .get()
                .with("socket", String::class.java)
                .observe(this, Observer { t -> jsonToEntiry(t!!) })

    }


    /**
     * 解析Json
     */
    private fun jsonToEntiry(json: String) = runBlocking {

        // Only messages with t equal to 0 are handled; others are ignored, and malformed JSON
        // throws JSONException.
        val t = JSONObject(json).getInt("t")

        //数据请求
        if (t == 0) {
            val response = GsonUtils.parseJson(json, T0::class.java)
            val d = response.getD()
            val q = d[0].getQ()
            val quotes = Quotes()
            try {
                // The decoded bytes hold a 12-byte space-padded name at the start, then 4-byte
                // floats at offsets 12 and 16, read below as bid and ask.
                val bytesNameEn = Base64.decode(q, Base64.DEFAULT)
                val str = String(bytesNameEn, 0, 12)
                quotes.nameEn = str.trim { it <= ' ' }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Going through toString keeps the float's short decimal form, so 1.1f becomes 1.1
            // rather than 1.100000023841858.
            quotes.bid = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 12).toString().toDouble()
            quotes.ask = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 16).toString().toDouble()

            // Linear search by nameEn; only the first matching row is updated, and ask is not
            // stored on it.
            val list: List<SortModel> = addOptionalAdapter.getDataSource()
            var i = 0
            while (i < list.size) {
                if (list[i].nameEn == quotes.nameEn) {
                    list[i].bid = quotes.bid
                    // Rows not currently laid out have no holder, so only their model's bid
                    // changes.
                    val viewHolder = recycler.findViewHolderForAdapterPosition(i)
                    if (viewHolder != null && viewHolder is AddOptionalAdapter.ViewHolder) {
                        viewHolder.tvPrice.text = quotes.bid.toString()
                    }
                    break
                }
                i++
            }
        }
    }

    private fun setData() {

        var list = DaoToModelUtils.getSortModelAllList()

        var listData = ArrayList<SortModel>()
        for (i in 0 until list.size) {
            // Only entries of type 3 are listed.
            if (list.get(i).type == 3)
                listData.add(list[i])
        }
        addOptionalAdapter.setData(listData)
    }

}
