/*
 * Activity subclass that reports a layout id of zero and whose page setup does nothing.
 */
package com.lordatra.lordatra.kline

import android.os.Bundle

import com.lordatra.lordatra.base.BaseActivity

class KlineFullActivity:BaseActivity() {
    override fun getLayout(): Int {
       return  0
    }

    override fun initPage(savedInstanceState: Bundle?) {

    }
}
