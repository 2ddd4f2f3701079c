package com.lordatra.lordatra.advisory.model

/**
 * Gson model of the news/hotNewsPaging reply {"totalPage":n,"data":[...]}.
 */
class HotNewModel {
    /**
     * Null when the reply has no data array.
     */
    var data: List<DataBean>? = null
    var totalPage: Int = 0

    class DataBean {
        var time: String = ""
        var title: String = ""
        var summary: String = ""
        var srcContent: String = ""
        // First item of its day; the adapter shows a day header above it.
        var isDayFirst: Boolean = false
    }
}
