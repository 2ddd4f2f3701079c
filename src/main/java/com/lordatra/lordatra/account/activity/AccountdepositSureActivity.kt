/*
 * Screen whose tv_sure_commit button opens ActionStatusActivity with an Intent carrying extra
 * "type" = 2; initPage runs initView, then wires the click, then calls setImaBack.
 */
package com.lordatra.lordatra.account.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.ruffian.library.widget.RTextView
import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

class AccountdepositSureActivity : BaseActivity() {
    override fun getLayout(): Int = R.layout.activity_accountdeposit_sure
    override fun initPage(savedInstanceState: Bundle?) {
        initView()
        initClick()
        setImaBack()
    }

    private fun initClick() {
        val tvSure = findViewById<RTextView>(R.id.tv_sure_commit)
        tvSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val params = Intent()
                // The key must match the getIntExtra("type", 0) read in ActionStatusActivity; 2
                // reaches it there in place of the default 0.
                params.putExtra("type", 2)
                doIntentParems(params, ActionStatusActivity())
            }
        })
    }

    private fun initView() {

    }
}
