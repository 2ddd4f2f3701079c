package com.lordatra.lordatra.utils;

import com.lordatra.lordatra.kline.model.SymbolSessionsEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Minute-chart axis: today's quote session of a symbol, in GMT ms. The outer session list is
 * indexed by weekday (Sunday = 0); only the time of day of "o"/"c" counts. A day without a session
 * gives the whole day.
 */
public class TradeUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Earliest open among today's sessions. With no session today, the axis starts at the day's
     * begin.
     */
    public static long getMinuteStart(String symbol, List<List<SymbolSessionsEntity>> quote,
                                      List<List<SymbolSessionsEntity>> trade) {
        List<long[]> sessions = todaySessions(quote);
        if (sessions.isEmpty()) {
            return DateUtils.getDayBegin();
        }
        // Sessions need not be in order, so the minimum is taken over all of them.
        long start = Long.MAX_VALUE;
        for (long[] s : sessions) {
            start = Math.min(start, s[0]);
        }
        return start;
    }

    /**
     * Latest close among today's sessions, which may fall on the next day. With no session today,
     * the axis ends one day after the day's begin.
     */
    public static long getMinuteEnd(String symbol, List<List<SymbolSessionsEntity>> quote,
                                    List<List<SymbolSessionsEntity>> trade) {
        List<long[]> sessions = todaySessions(quote);
        if (sessions.isEmpty()) {
            return DateUtils.getDayBegin() + DAY_MILLIS;
        }
        long end = Long.MIN_VALUE;
        for (long[] s : sessions) {
            end = Math.max(end, s[1]);
        }
        return end;
    }

    /**
     * Today's non-empty sessions as {open, close} ms. A close at or before the open (e.g. 00:00)
     * ends on the next day.
     */
    private static List<long[]> todaySessions(List<List<SymbolSessionsEntity>> week) {
        List<long[]> result = new ArrayList<>();
        long today = DateUtils.getDayBegin();
        // 1970-01-01 was a Thursday (4).
        int weekday = (int) ((today / DAY_MILLIS + 4) % 7);
        // A null week, or one with no entry for this weekday, counts as no session today.
        if (week == null || week.size() <= weekday) {
            return result;
        }
        for (SymbolSessionsEntity s : week.get(weekday)) {
            if (s.isEmpty()) {
                continue;
            }
            long open = today + timeOfDay(s.OpenTime);
            long close = today + timeOfDay(s.CloseTime);
            // Example: open 22:00 and close 00:00 give a close 2 h after the open. Equal times
            // give a 24 h session.
            if (close <= open) {
                close += DAY_MILLIS;
            }
            result.add(new long[]{open, close});
        }
        return result;
    }

    private static long timeOfDay(String dateTime) {
        // A new formatter on each call, since SimpleDateFormat keeps parse state and is not
        // thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // Only the time of day is kept. For example, 2020-01-01T09:30:00 gives 34,200,000 ms.
            long t = sdf.parse(dateTime).getTime() % DAY_MILLIS;
            // Dates before 1970 (e.g. year 0001) give a negative remainder.
            return t < 0 ? t + DAY_MILLIS : t;
        } catch (ParseException e) {
            // An unparsable time makes the whole axis call throw; the session is not skipped.
            throw new IllegalArgumentException(e);
        }
    }
}
