/*
 * Callbacks from CalendarView: a tapped date string, or a tap on the calendar icon.
 */
package com.lordatra.lordatra.advisory.listener;

public interface OnClickCalendarListener {
    public void onClickDay(String time);

    public void onClickMpnth();
}
