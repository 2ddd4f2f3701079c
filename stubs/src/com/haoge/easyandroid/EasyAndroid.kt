// Stands in for the EasyAndroid library (com.haoge.easyandroid): holds the application context.
package com.haoge.easyandroid

import android.content.Context

object EasyAndroid {
    internal lateinit var context: Context

    /** Call once from Application.onCreate, before EasySharedPreferences or EasyToast is used. */
    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
