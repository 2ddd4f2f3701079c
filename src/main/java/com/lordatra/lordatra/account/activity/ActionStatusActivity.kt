/*
 * Result screen opened from both confirm screens: initPage calls setImaBack, then stores the
 * "type" int extra, 2 from the deposit flow and 0 when absent.
 */
package com.lordatra.lordatra.account.activity

import android.os.Bundle

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

class ActionStatusActivity : BaseActivity() {

    private var type = 0

    override fun getLayout(): Int = R.layout.activity_action_status
    override fun initPage(savedInstanceState: Bundle?) {
        setImaBack()
        type = intent.getIntExtra("type", 0)
    }

}
