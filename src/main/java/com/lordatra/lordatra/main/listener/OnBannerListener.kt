/*
 * Single-method callback with no arguments; implementers react inside onClickBanner.
 */
package com.lordatra.lordatra.main.listener

interface OnBannerListener {
    fun onClickBanner()
}
