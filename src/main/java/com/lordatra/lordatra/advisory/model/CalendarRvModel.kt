package com.lordatra.lordatra.advisory.model

/**
 * One row of the economic calendar list. mimap is the flag resource, null when no country matched.
 */
class CalendarRvModel {
    var content: String? = null
    var time: String? = null
    /**
     * Star count for the rating bar; 0 shows none.
     */
    var start: Int = 0
    var expected: String? = null
    var currentValue: String? = null
    var formerValue: String? = null
    var country: String? = null
    var mimap: Int? = null
}
