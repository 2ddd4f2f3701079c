/*
 * Inflates the same position layout as the pending-order screen and sets up nothing else, since
 * initPage is empty.
 */
package com.lordatra.lordatra.transaction.fragment

import android.os.Bundle

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment

class ClosePositionFragment : BaseFragment() {

    override fun getLayout(): Int = R.layout.fragment_transaction_position
    override fun initPage(savedInstanceState: Bundle?) {

    }
}
