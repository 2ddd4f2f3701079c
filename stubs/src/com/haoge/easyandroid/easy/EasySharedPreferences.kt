// Stands in for the EasyAndroid library's EasySharedPreferences (com.haoge.easyandroid.easy).
package com.haoge.easyandroid.easy

import android.content.Context
import com.haoge.easyandroid.EasyAndroid

/** Loads PreferenceSupport objects from SharedPreferences, one cached instance per class and application. */
class EasySharedPreferences private constructor() {
    companion object {
        private val instances = HashMap<Class<*>, PreferenceSupport>()
        private var context: Context? = null

        @JvmStatic
        @Synchronized
        fun <T : PreferenceSupport> load(clazz: Class<T>): T {
            // A new application (each Robolectric test has one) has its own preferences.
            if (context !== EasyAndroid.context) {
                instances.clear()
                context = EasyAndroid.context
            }
            @Suppress("UNCHECKED_CAST")
            return instances.getOrPut(clazz) {
                clazz.newInstance().also { it.read() }
            } as T
        }
    }
}
