/*
 * Screen built from R.layout.activity_account_withdrawal_status with an empty initPage, so no
 * views are bound and no intent extras are read.
 */
package com.lordatra.lordatra.account.activity

import android.os.Bundle

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

class AccountWithdrawalStatusActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_account_withdrawal_status
    override fun initPage(savedInstanceState: Bundle?) {

    }
}
