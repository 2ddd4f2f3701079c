/*
 * Checks that AdvisoryDataUtils.CalendarData merges the dated items, holidays and events of a
 * calendar reply into one list of rows. A JSON reply is parsed by Gson into CalendarModel and
 * turned into rows. The test then asserts the rows' order and times, their country and flag, the
 * star count and the three value fields, including how null and absent fields are shown.
 */
package com.lordatra.lordatra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.advisory.model.CalendarModel;
import com.lordatra.lordatra.advisory.model.CalendarRvModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // Log only: no app start, no sockets
public class AdvisoryDataUtilsTest {

    @Test
    public void rowsTakeTheirTimeFlagAndValuesAndRunLatestFirst() {
        // Single quotes are accepted because Gson's fromJson(String) reads leniently. The dated
        // items are out of time order, so the sort is tested. Dated items carry full date-times,
        // while events carry a bare HH:mm under public_time.
        String json = "{'data':[{"
                + "'calendarDateList':["
                + "{'title':'日本CPI','publicTime':'2024-01-02T07:30:00','star':3,'actual':null,'consensus':'2.9%','previous':null},"
                + "{'title':'美国PPI','publicTime':'2024-01-02T21:30:00','star':4,'actual':'0.4%','consensus':'0.2%','previous':'0.1%'},"
                + "{'title':'原油库存','publicTime':'2024-01-02T12:00:00','star':2}],"
                + "'calendarHolidayList':[{'holidayName':'国王诞辰','country':'泰国','inputTime':'2024-01-02T00:00:00'}],"
                + "'calendarEventList':[{'star':5,'country':'欧盟','eventContent':'利率决议','public_time':'21:15'},"
                + "{'star':1,'country':null,'eventContent':'月报','public_time':'19:00'}]}]}";
        // The whole reply goes through the model classes, so a field renamed in CalendarModel
        // breaks this line's output rather than throwing.
        List<CalendarRvModel> rows = AdvisoryDataUtils.CalendarData(new Gson().fromJson(json, CalendarModel.class));

        // Each row is joined as "time content", so one assertion checks both the order and which
        // field each kind of item shows as its content.
        String[] times = new String[rows.size()];
        for (int i = 0; i < times.length; i++) {
            times[i] = rows.get(i).getTime() + " " + rows.get(i).getContent();
        }
        // The rows from all three lists are sorted together, latest first: the 21:30 item precedes
        // the 21:15 event, and the midnight holiday comes last.
        assertEquals("[21:30 美国PPI, 21:15 利率决议, 19:00 月报, 12:00 原油库存, 07:30 日本CPI, 00:00 国王诞辰]",
                java.util.Arrays.toString(times));

        CalendarRvModel us = rows.get(0); // country found in the title; actual shown as expected
        assertEquals("美国", us.getCountry());
        assertEquals(R.mipmap.ic_meiguo, (int) us.getMimap());
        assertEquals(4, us.getStart());
        // The getter order maps actual, consensus and previous in turn, so a dated item prints
        // "0.4% 0.2% 0.1%".
        assertEquals("0.4% 0.2% 0.1%", us.getExpected() + " " + us.getCurrentValue() + " " + us.getFormerValue());
        CalendarRvModel jp = rows.get(4); // missing values show as "---"
        // actual and previous are null and become "---", while consensus 2.9% passes through.
        assertEquals("--- 2.9% ---", jp.getExpected() + " " + jp.getCurrentValue() + " " + jp.getFormerValue());
        assertEquals(R.mipmap.ic_riben, (int) jp.getMimap());
        assertNull(rows.get(3).getCountry()); // no country in the title: no flag
        assertNull(rows.get(3).getMimap());
        assertEquals(R.mipmap.ic_oumeng, (int) rows.get(1).getMimap()); // events and holidays match the name exactly
        // An event whose country is null gets no flag.
        assertNull(rows.get(2).getMimap());
        CalendarRvModel holiday = rows.get(5);
        assertEquals("泰国", holiday.getCountry());
        assertEquals(R.mipmap.ic_taiguo, (int) holiday.getMimap());
        // Holidays carry no values, so all three fields fall back to "---".
        assertEquals("--- --- ---", holiday.getExpected() + " " + holiday.getCurrentValue() + " " + holiday.getFormerValue());
    }
}
