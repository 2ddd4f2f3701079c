/*
 * A page with the shared add-list layout and an empty initPage, so nothing is loaded or bound.
 */
package com.lordatra.lordatra.quote.fragment

import android.os.Bundle
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment

/***
 * 更多的fragment
 */
class AddOtherFragment : BaseFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_add_optional
    }

    override fun initPage(savedInstanceState: Bundle?) {
    }
}
