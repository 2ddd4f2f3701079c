package com.lordatra.lordatra.advisory.activity

import android.os.Bundle
import android.text.Html
import android.widget.TextView

import com.lordatra.lordatra.R
import com.lordatra.lordatra.base.BaseActivity

/**
 * Shows the article passed in the "content" extra; HTML markup is rendered as styled text.
 */
class NewContentActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_new_content

    /**
     * fromHtml(String) is deprecated from API 24 but still works on older devices.
     */
    @Suppress("DEPRECATION")
    override fun initPage(savedInstanceState: Bundle?) {
        setImaBack()
        setTitil(resources.getString(R.string.news_detail))
        // A missing extra shows an empty page.
        val content = intent.getStringExtra("content") ?: ""
        findViewById<TextView>(R.id.tv_new_content).text = Html.fromHtml(content)
    }
}
