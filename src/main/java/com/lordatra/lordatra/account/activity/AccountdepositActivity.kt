/*
 * Screen whose content comes entirely from R.layout.activity_accountdeposit; initPage does nothing
 * but call setImaBack.
 */
package com.lordatra.lordatra.account.activity

import android.os.Bundle

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

class AccountdepositActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_accountdeposit
    override fun initPage(savedInstanceState: Bundle?) {
        setImaBack()

    }

}
