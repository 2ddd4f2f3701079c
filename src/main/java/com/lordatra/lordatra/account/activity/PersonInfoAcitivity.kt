/*
 * Personal info screen on BaseActivity: it inflates its layout, makes the title bar's back icon
 * finish the screen, and sets the title text.
 */
package com.lordatra.lordatra.account.activity

import android.os.Bundle

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

/**
 * Personal info screen: title bar only.
 */
class PersonInfoAcitivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_person_info

    override fun initPage(savedInstanceState: Bundle?) {
        setImaBack()
        setTitil(resources.getString(R.string.person_info))
    }
}
