/*
 * Filter screen for account transaction details that sets up the back control, uses
 * activity_filter_details as its layout and registers itself as tv_all's click listener.
 */
package com.lordatra.lordatra.account.activity

import android.os.Bundle
import android.view.View

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

import kotlinx.android.synthetic.main.activity_filter_details.*

/**
 * 帐户交易详情筛选界面
 */
class FilterActivity:BaseActivity(),View.OnClickListener {

    override fun initPage(savedInstanceState: Bundle?) {
        setImaBack()
        initView()
    }

    private fun initView() {
        tv_all.setOnClickListener(this)
        tv_all.setOnClickListener(this)
        tv_all.setOnClickListener(this)
        tv_all.setOnClickListener(this)
        tv_all.setOnClickListener(this)
        tv_all.setOnClickListener(this)
        tv_all.setOnClickListener(this)
    }

    // This layout supplies the tv_all view that initView reaches through the synthetic import.
    override fun getLayout(): Int {

        return R.layout.activity_filter_details
    }

    override fun onClick(v: View?) {
    }
}
