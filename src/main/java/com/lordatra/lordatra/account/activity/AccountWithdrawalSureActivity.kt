/*
 * Screen whose one action, the tv_sure_withdrawal button, opens ActionStatusActivity; initPage
 * runs getIntentData, wires that click, then calls setImaBack.
 */
package com.lordatra.lordatra.account.activity

import android.os.Bundle
import android.view.View

import com.ruffian.library.widget.RTextView
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

class AccountWithdrawalSureActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_account_withdrawal_sure
    override fun initPage(savedInstanceState: Bundle?) {
        getIntentData()
        initClick()
        setImaBack()
    }

    private fun initClick() {
        val tvSure = findViewById<RTextView>(R.id.tv_sure_withdrawal)
        tvSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // No extras are attached here, unlike the deposit confirm screen which puts "type"
                // = 2, so ActionStatusActivity gets no "type" from this intent.
                doIntent(ActionStatusActivity())
            }
        })
    }

    private fun getIntentData() {

    }
}
