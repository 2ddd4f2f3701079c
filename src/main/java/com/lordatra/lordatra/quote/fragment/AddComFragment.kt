/*
 * Shows the stored rows of type 2, lets the user toggle each into a saved list of names, and keeps
 * their bid prices current from socket messages. initPage builds the adapter first, because both
 * the row load and the bus handler read the lateinit field. A row click rewrites the stored name
 * list, saves it, writes the row back and posts on the refresh channel. Each quote message updates
 * the matching row's bid and, if that row is on screen, its price text.
 */
package com.lordatra.lordatra.quote.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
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
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class AddComFragment : BaseFragment() {
    private lateinit var addOptionalAdapter: AddOptionalAdapter
    override fun getLayout(): Int {
        return R.layout.fragment_add_optional
    }

    override fun initPage(savedInstanceState: Bundle?) {
        initAdappter()
        setData()
        initBus()
    }

    private fun initAdappter() {
        // view!! throws if the fragment has no view yet, so this must run only after the layout is
        // inflated.
        addOptionalAdapter = AddOptionalAdapter(context)
        view!!.findViewById<XRecyclerView>(R.id.recycler)
            .verticalLayoutManager(context)
        view!!.findViewById<XRecyclerView>(R.id.recycler).adapter =
            addOptionalAdapter
        addOptionalAdapter.setOnViewClickListener(object : OnViewClickListener {
            override fun onClick(click: Int) {
                val optionalBean = EasySharedPreferences.load(
                    OptionalBean::class.java
                )
                // The loop stops at the first index where it changes something. Adding happens on
                // the first entry whose name differs, unless the symbol is stored further down. An
                // empty stored list takes the symbol before the loop.
                if (optionalBean.list.isEmpty() && addOptionalAdapter.dataSource[click].isOptional) optionalBean.list.add(addOptionalAdapter.dataSource[click].nameEn)
                // For a stored list [A, B]: clicking C with its flag set adds C at i = 0 and
                // stops. Clicking B with its flag set finds B already stored and changes nothing.
                // Clicking B with its flag cleared skips A and removes B at i = 1.
                for (i in optionalBean.list.indices) {
                    if (optionalBean.list[i] == addOptionalAdapter.dataSource[click].nameEn) {
                        if (!addOptionalAdapter.dataSource[click].isOptional) {
                            optionalBean.list.removeAt(i)
                            break
                        }
                    } else {
                        if (addOptionalAdapter.dataSource[click].isOptional && !optionalBean.list.contains(addOptionalAdapter.dataSource[click].nameEn)) {
                            optionalBean.list.add(addOptionalAdapter.dataSource[click].nameEn)
                            break
                        }

                    }
                }
                // The list is saved before the row is written and the refresh event is posted, so
                // it is persisted by the time the event goes out.
                optionalBean.apply()
                DaoToModelUtils.updata(addOptionalAdapter.dataSource[click])
                LiveEventBus.get().with("refreshOptional").post(0)
            }
        })
    }
    private fun initBus() {
        //socket行情返回
        LiveEventBus.get().with("socket", String::class.java).observe(this,
            Observer<String> {
                // it!! throws if a null message arrives. The observer is tied to this fragment as
                // its lifecycle owner.
                jsonToEntiry(it!!)
            })
    }
    /**
     * 行情 json 转报价实体
     * */
    private fun jsonToEntiry(json: String) {
        // getInt throws if the message has no numeric t. Only t = 0 is handled, and any other
        // value is ignored.
        val t = JSONObject(json).getInt("t")
        runBlocking {
            when (t) {
                0 -> {//报价
                    val quoteResponse = GsonUtils.parseJson(json, T0::class.java)
                    // Only the first entry of d is read, so an empty d throws.
                    val q = quoteResponse.d[0].q
                    var que = Quotes()
                    try {
                        // The first 12 decoded bytes hold the name, and trim drops leading and
                        // trailing characters up to space so that it can equal the stored nameEn.
                        // If this throws, the name is not set and the method goes on.
                        que.nameEn = String(Base64.decode(q, Base64.DEFAULT), 0, 12).trim { it <= ' ' }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Each price is read as a float at its byte offset, 12 for bid and 16 for ask.
                    // It then passes through its text, so 1.1f becomes 1.1 instead of
                    // 1.100000023841858.
                    que.bid = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 12).toString().toDouble()
                    que.ask = BitConverter.ToFloat(Base64.decode(q, Base64.DEFAULT), 16).toString().toDouble()
                    // Only the first row with the same name gets the bid. Its holder's text is set
                    // directly, and a row not on screen gives a null holder, so only the data
                    // changes.
                    for (j in 0 until addOptionalAdapter.dataSource.size) {
                        if (addOptionalAdapter.dataSource[j].nameEn ==
                            que.nameEn
                        ) {
                            addOptionalAdapter.dataSource[j].bid = que.bid
                            val holder = view!!.findViewById<XRecyclerView>(R.id.recycler)
                                .findViewHolderForAdapterPosition(j)
                            if (holder != null && holder is AddOptionalAdapter.ViewHolder) {
                                holder.tvPrice.text = que.bid.toString()
                            }
                            break
                        }
                    }
                }
            }
        }
    }

    private fun setData() {
        val sortList = DaoToModelUtils.getSortModelAllList()
        val addlist = arrayListOf<SortModel>()
        for (j in sortList.indices) {
            // Only rows of type 2 are kept, in the stored order.
            if (sortList[j].type == 2) {
                addlist.add(sortList[j])
            }
        }
        addOptionalAdapter.setData(addlist)
    }
}
