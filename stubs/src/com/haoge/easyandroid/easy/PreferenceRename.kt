// Stands in for the EasyAndroid library's PreferenceRename (com.haoge.easyandroid.easy).
package com.haoge.easyandroid.easy

/** Names the SharedPreferences file of a PreferenceSupport class. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PreferenceRename(val value: String)
