/*
 * Real account screen on BaseActivity: it inflates its layout, makes the title bar's back icon
 * finish the screen, and sets the title text.
 */
package com.lordatra.lordatra.login

import android.os.Bundle

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

/**
 * Real account opening screen: title bar only.
 */
class RealAccountActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_real_account

    override fun initPage(savedInstanceState: Bundle?) {
        setImaBack()
        setTitil(resources.getString(R.string.real_account))
    }
}
