/*
 * Shows the stored rows of type 1 and lets the user toggle each into the saved list of names, with
 * no live price updates. initPage creates the adapter before loading rows, because setData uses
 * the lateinit field. Each click edits the stored name list, saves it, writes the clicked row back
 * and posts on the refresh channel, in that order.
 */
package com.lordatra.lordatra.quote.fragment

import android.os.Bundle
import cn.droidlover.xrecyclerview.XRecyclerView
import com.haoge.easyandroid.easy.EasySharedPreferences
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.main.dao.SortModel
import com.lordatra.lordatra.main.listener.OnViewClickListener
import com.lordatra.lordatra.quote.adpter.AddOptionalAdapter
import com.lordatra.lordatra.quote.model.OptionalBean
import com.lordatra.lordatra.utils.DaoToModelUtils

/**
 * 外汇外资
 * */
class AddForeignFragment : BaseFragment() {
    private lateinit var addOptionalAdapter: AddOptionalAdapter
    override fun getLayout(): Int {
        return R.layout.fragment_add_optional
    }

    override fun initPage(savedInstanceState: Bundle?) {
        initAdappter()
        setData()
    }
    private fun initAdappter() {
        addOptionalAdapter = AddOptionalAdapter(context)
        // view!! throws if the fragment has no view yet, so this must run only after the layout is
        // inflated.
        view!!.findViewById<XRecyclerView>(R.id.recycler).verticalLayoutManager(context)
        view!!.findViewById<XRecyclerView>(R.id.recycler).adapter =
            addOptionalAdapter
        addOptionalAdapter.setOnViewClickListener(object : OnViewClickListener {
            override fun onClick(click: Int) {
                // The flag on the clicked row has already changed, so the stored names are added
                // to or removed from to match it. An empty stored list takes the symbol before the
                // loop, a symbol stored further down is not added twice, and only the first match
                // ends the loop.
                val optionalBean = EasySharedPreferences.load(
                    OptionalBean::class.java
                )
                if (optionalBean.list.isEmpty() && addOptionalAdapter.dataSource[click].isOptional) optionalBean.list.add(addOptionalAdapter.dataSource[click].nameEn)
                // For a stored list [A, B]: clicking C with its flag set adds C at i = 0. Clicking
                // B with its flag cleared skips A and removes B at i = 1.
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
                // The list is persisted before the row update and the refresh post.
                optionalBean.apply()
                DaoToModelUtils.updata(addOptionalAdapter.dataSource[click])
                LiveEventBus.get().with("refreshOptional").post(0)
            }
        })
    }

    private fun setData() {
        val sortList = DaoToModelUtils.getSortModelAllList()
        val addlist = arrayListOf<SortModel>()
        for (j in sortList.indices) {
            // Only rows of type 1 are kept, in the stored order.
            if (sortList[j].type == 1) {
                addlist.add(sortList[j])
            }
        }
        addOptionalAdapter.setData(addlist)
    }
}
