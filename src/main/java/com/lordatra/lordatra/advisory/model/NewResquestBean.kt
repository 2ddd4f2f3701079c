package com.lordatra.lordatra.advisory.model

/**
 * Body of news/hotNewsPaging: {"pageindex":n,"pagesize":n}.
 */
class NewResquestBean {
    /**
     * Gson always writes primitives, so 0 values are sent as 0.
     */
    var pageindex: Int = 0
    var pagesize: Int = 0
}
