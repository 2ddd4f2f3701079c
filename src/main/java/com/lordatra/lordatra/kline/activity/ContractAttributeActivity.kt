/*
 * Shows a fixed, hard-coded list of contract attributes as label and value rows in a vertical
 * recycler list. initPage sets up the back button and title, then builds the adapter before
 * filling it. That order matters: setData hands its list to the field that initAdapter assigns, so
 * calling setData first would read an uninitialized lateinit.
 */
package com.lordatra.lordatra.kline.activity

import android.os.Bundle

import cn.droidlover.xrecyclerview.XRecyclerView

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity
import com.lordatra.lordatra.quote.adpter.ContractAttributeAdapter
import com.lordatra.lordatra.quote.model.ContractAttributeModel

class ContractAttributeActivity : BaseActivity() {
    override fun initPage(savedInstanceState: Bundle?) {
        setImaBack()
        setTitil(resources.getString(R.string.contractAttri))
        initAdapter()
        setData()
    }

    /**
     * Assigned only in initAdapter, and any read before that throws.
     */
    private lateinit var contractAttributeAdapter: ContractAttributeAdapter

    private fun initAdapter() {
        contractAttributeAdapter = ContractAttributeAdapter(this)
        findViewById<XRecyclerView>(R.id.recycler).verticalLayoutManager(this)
        findViewById<XRecyclerView>(R.id.recycler).adapter = contractAttributeAdapter
    }

    private fun setData(){
        // The order of the adds sets the row order on screen: type is each row's label and content
        // its value.
        var list=ArrayList<ContractAttributeModel>()
        list.add(ContractAttributeModel().apply {
            type="合约单位"
            content="10"
        })
        list.add(ContractAttributeModel().apply {
            type="货币单位"
            content="USD"
        })
        list.add(ContractAttributeModel().apply {
            type="点差"
            content="浮动"
        })
        list.add(ContractAttributeModel().apply {
            type="单笔交易手数"
            content="0.1-10手"
        })
        list.add(ContractAttributeModel().apply {
            type="最小挂单距离"
            content="10.0"
        })
        list.add(ContractAttributeModel().apply {
            type="手数差值"
            content="0.1"
        })
        contractAttributeAdapter.setData(list)
    }

    /**
     * This layout must contain the R.id.recycler view that initAdapter looks up.
     */
    override fun getLayout() = R.layout.activity_contract_attribute
}
