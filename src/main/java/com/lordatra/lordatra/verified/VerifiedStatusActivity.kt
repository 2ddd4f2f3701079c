/*
 * Shows the verification status screen from its layout; initPage performs no setup.
 */
package com.lordatra.lordatra.verified

import android.os.Bundle

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

class VerifiedStatusActivity:BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_verified_status
    }

    override fun initPage(savedInstanceState: Bundle?) {

    }

}
