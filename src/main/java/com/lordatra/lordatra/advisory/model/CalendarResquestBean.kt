package com.lordatra.lordatra.advisory.model

/**
 * Body of calendar/selectCalendar: {"date":"yyyy-MM-dd"}.
 */
class CalendarResquestBean {
    /**
     * Must be yyyy-MM-dd, e.g. "2024-03-05". DateUtils.getYMD returns that form.
     */
    var date: String = ""
}
