/*
 * Single-method callback that hands implementers one Int through onClick.
 */
package com.lordatra.lordatra.main.listener

interface OnViewClickListener {
    fun onClick(click:Int)
}
