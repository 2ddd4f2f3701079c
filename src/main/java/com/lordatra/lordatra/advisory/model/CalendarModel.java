/*
 * Gson-mapped shape of the calendar reply: a list of day entries, each holding three lists for
 * data releases, holidays and events. Gson fills the private fields through reflection by matching
 * their names to the JSON keys, so a renamed field would no longer receive its value. The getters
 * only read, and nothing here converts values, so times and figures stay the raw strings of the
 * reply.
 */
package com.lordatra.lordatra.advisory.model;

import java.util.List;

/**
 * Gson model of the calendar/selectCalendar reply; only data[0] is read. A list is null when the
 * day has nothing of that kind.
 */
public class CalendarModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<CalendarDateListBean> calendarDateList;
        private List<CalendarHolidayListBean> calendarHolidayList;
        private List<CalendarEventListBean> calendarEventList;

        public List<CalendarDateListBean> getCalendarDateList() {
            return calendarDateList;
        }

        public List<CalendarHolidayListBean> getCalendarHolidayList() {
            return calendarHolidayList;
        }

        public List<CalendarEventListBean> getCalendarEventList() {
            return calendarEventList;
        }
    }

    /**
     * Economic data release; actual, consensus and previous may be null.
     */
    public static class CalendarDateListBean {
        private String title;
        private String publicTime;
        /**
         * If the star key is absent, the int keeps its default of 0.
         */
        private int star;
        private String actual;
        private String consensus;
        private String previous;

        public String getTitle() {
            return title;
        }

        public String getPublicTime() {
            return publicTime;
        }

        public int getStar() {
            return star;
        }

        public String getActual() {
            return actual;
        }

        public String getConsensus() {
            return consensus;
        }

        public String getPrevious() {
            return previous;
        }
    }

    public static class CalendarHolidayListBean {
        private String holidayName;
        private String country;
        private String inputTime;

        public String getHolidayName() {
            return holidayName;
        }

        public String getCountry() {
            return country;
        }

        public String getInputTime() {
            return inputTime;
        }
    }

    public static class CalendarEventListBean {
        private int star;
        private String country;
        private String eventContent;
        private String public_time;

        public int getStar() {
            return star;
        }

        public String getCountry() {
            return country;
        }

        public String getEventContent() {
            return eventContent;
        }

        public String getPublic_time() {
            return public_time;
        }
    }
}
