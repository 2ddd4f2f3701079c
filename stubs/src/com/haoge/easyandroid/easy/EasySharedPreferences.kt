// Stands in for the EasyAndroid library's EasySharedPreferences (com.haoge.easyandroid.easy).
package com.haoge.easyandroid.easy

/** Loads PreferenceSupport objects from SharedPreferences, one cached instance per class. */
class EasySharedPreferences private constructor() {
    companion object {
        private val instances = HashMap<Class<*>, PreferenceSupport>()

        @JvmStatic
        @Synchronized
        fun <T : PreferenceSupport> load(clazz: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return instances.getOrPut(clazz) {
                clazz.newInstance().also { it.read() }
            } as T
        }
    }
}
