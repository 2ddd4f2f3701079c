/*
 * Bank card management screen that sets up its back control and sends both the add image and the
 * add text to the same AddBankCardBeforActivity intent.
 */
package com.lordatra.lordatra.account.activity

import android.os.Bundle
import android.view.View

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

import kotlinx.android.synthetic.main.activity_bank_manager.*

/**
 * 银行卡管理界面
 */
class BankManagerActivity : BaseActivity(),View.OnClickListener {
    override fun initPage(savedInstanceState: Bundle?) {
        setImaBack()
        initView()
    }

    private fun initView() {
        img_add.setOnClickListener(this)
        tv_add.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Both ids take the same branch, so either control opens the add-card flow; clicks from
        // other ids are ignored.
        when(v.id){
            R.id.tv_add ->{
                doIntent(AddBankCardBeforActivity())
            }
            R.id.img_add ->{

                doIntent(AddBankCardBeforActivity())

            }
        }
    }
    override fun getLayout(): Int {
        return R.layout.activity_bank_manager
    }
}
