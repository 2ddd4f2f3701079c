// Stands in for the EasyAndroid library's EasyToast (com.haoge.easyandroid.easy).
package com.haoge.easyandroid.easy

import android.widget.Toast
import com.haoge.easyandroid.EasyAndroid

class EasyToast private constructor(private val duration: Int) {

    /**
     * Shown on the calling thread here, unlike EasyToast, which accepts any thread.
     */
    fun show(message: String) {
        Toast.makeText(EasyAndroid.context, message, duration).show()
    }

    companion object {
        val DEFAULT = EasyToast(Toast.LENGTH_SHORT)
    }
}
