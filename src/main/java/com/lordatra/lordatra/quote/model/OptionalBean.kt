/*
 * Keeps a list of strings in a PreferenceSupport subclass stored under the name Optional_info.
 */
package com.lordatra.lordatra.quote.model

import com.haoge.easyandroid.easy.PreferenceRename
import com.haoge.easyandroid.easy.PreferenceSupport

@PreferenceRename("Optional_info")
class OptionalBean : PreferenceSupport() {
    val list=ArrayList<String>();
}
