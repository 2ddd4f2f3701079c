/*
 * Fragment that shows the fragment_optional layout and does no setup in initPage.
 */
package com.lordatra.lordatra.quote.fragment

import android.os.Bundle
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseFragment

class OtherFragment : BaseFragment() {

    override fun getLayout() = R.layout.fragment_optional

    override fun initPage(savedInstanceState: Bundle?) {
    }
}
