/*
 * A five-slot date strip: setMap stores five dates built from one date with DateUtils.getYMD
 * offsets -2 to 2 under keys day1 to day5, the given date in day3, and setDate turns them into a
 * month label plus day and weekday labels. The constructor builds the strip around
 * DateUtils.getNowDate(). Tapping a day or weekday label reports that slot's date to the listener
 * and recentres the strip on it; the calendar icon only calls onClickMpnth. setMap must run before
 * setDate, and onClick calls the listener directly, so it must be set before the first tap.
 */
package com.lordatra.lordatra.advisory.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatra.lordatra.R;
import com.lordatra.lordatra.advisory.listener.OnClickCalendarListener;
import com.lordatra.lordatra.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends ConstraintLayout implements View.OnClickListener {

    private TextView tvMoths, tvWeek1, tvWeek2, tvWeek3, tvWeek4, tvWeek5, tvDay1, tvDay2, tvDay3, tvDay4, tvDay5;
    private ImageView imgCalendar;
    private String week1, week2, week3, week4, week5, day1, day2, day3, day4, day5, moths;
    /**
     * Holds exactly one window at a time: day1 to day5 are rewritten together by every setMap
     * call, day3 being the centre.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * Set through setOnClickCalendarListener and used in every onClick branch.
     */
    private OnClickCalendarListener onClickCalendarListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Order matters: DayClick needs the views found by initView, and setDate reads the map
        // that setMap fills.
        setMap(DateUtils.getNowDate());
        setDate();
        DayClick();
    }

    private void initView() {
        // Inflated with this as parent, so the layout's views are attached directly to the strip.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_calendar_week, this);
        tvMoths = view.findViewById(R.id.tv_moths);
        tvWeek1 = view.findViewById(R.id.tv_week1);
        tvWeek2 = view.findViewById(R.id.tv_week2);
        tvWeek3 = view.findViewById(R.id.tv_week3);
        tvWeek4 = view.findViewById(R.id.tv_week4);
        tvWeek5 = view.findViewById(R.id.tv_week5);
        tvDay1 = view.findViewById(R.id.tv_day1);
        tvDay2 = view.findViewById(R.id.tv_day2);
        tvDay3 = view.findViewById(R.id.tv_day3);
        tvDay4 = view.findViewById(R.id.tv_day4);
        tvDay5 = view.findViewById(R.id.tv_day5);
        imgCalendar = view.findViewById(R.id.img_calendar);

    }

    public void setMap(String data) {
        map.put("day1", DateUtils.getYMD(data, -2));
        map.put("day2", DateUtils.getYMD(data, -1));
        map.put("day3", DateUtils.getYMD(data, 0));
        map.put("day4", DateUtils.getYMD(data, 1));
        map.put("day5", DateUtils.getYMD(data, 2));

    }

    public void setDate() {
        // The month label comes from the centre date only, so a window crossing a month boundary
        // shows day3's month.
        moths = DateUtils.getMoths(map.get("day3"));
        day1 = DateUtils.getDay(map.get("day1"));
        day2 = DateUtils.getDay(map.get("day2"));
        day3 = DateUtils.getDay(map.get("day3"));
        day4 = DateUtils.getDay(map.get("day4"));
        day5 = DateUtils.getDay(map.get("day5"));

        week1 = DateUtils.getWeek(map.get("day1"));
        week2 = DateUtils.getWeek(map.get("day2"));
        week3 = DateUtils.getWeek(map.get("day3"));
        week4 = DateUtils.getWeek(map.get("day4"));
        week5 = DateUtils.getWeek(map.get("day5"));

        tvMoths.setText(moths);

        tvDay1.setText(day1);
        tvDay2.setText(day2);
        tvDay3.setText(day3);
        tvDay4.setText(day4);
        tvDay5.setText(day5);

        tvWeek1.setText(week1);
        tvWeek2.setText(week2);
        tvWeek3.setText(week3);
        tvWeek4.setText(week4);
        tvWeek5.setText(week5);

    }

    /**
     * Recentres the strip on a date without notifying the listener, unlike a tap.
     */
    public void upDate(String data) {
        setMap(data);
        setDate();
    }

    private void DayClick() {
        tvDay1.setOnClickListener(this);
        tvDay2.setOnClickListener(this);
        tvDay3.setOnClickListener(this);
        tvDay4.setOnClickListener(this);
        tvDay5.setOnClickListener(this);

        tvWeek1.setOnClickListener(this);
        tvWeek2.setOnClickListener(this);
        tvWeek3.setOnClickListener(this);
        tvWeek4.setOnClickListener(this);
        tvWeek5.setOnClickListener(this);

        imgCalendar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The weekday and day labels of a slot act the same: report that slot's date, then
            // recentre on it; tapping slot 5, for example, makes its date the new day3, moving the
            // strip two places forward.
            case R.id.tv_week1:
                String day1 = map.get("day1");
                // Called before the map is rebuilt, so a listener reading this view during the
                // callback still sees the old window.
                onClickCalendarListener.onClickDay(day1);
                setMap(day1);
                setDate();
                break;
            case R.id.tv_week2:
                String day2 = map.get("day2");
                onClickCalendarListener.onClickDay(day2);
                setMap(day2);
                setDate();
                break;
            case R.id.tv_week3:
                String day3 = map.get("day3");
                onClickCalendarListener.onClickDay(day3);
                setMap(day3);
                setDate();
                break;
            case R.id.tv_week4:
                String day4 = map.get("day4");
                onClickCalendarListener.onClickDay(day4);
                setMap(day4);
                setDate();
                break;
            case R.id.tv_week5:
                String day5 = map.get("day5");
                onClickCalendarListener.onClickDay(day5);
                setMap(day5);
                setDate();
                break;
            case R.id.tv_day1:
                String day11 = map.get("day1");
                onClickCalendarListener.onClickDay(day11);
                setMap(day11);
                setDate();
                break;
            case R.id.tv_day2:
                String day22 = map.get("day2");
                onClickCalendarListener.onClickDay(day22);
                setMap(day22);
                setDate();
                break;
            case R.id.tv_day3:
                String day33 = map.get("day3");
                onClickCalendarListener.onClickDay(day33);
                setMap(day33);
                setDate();
                break;
            case R.id.tv_day4:
                String day44 = map.get("day4");
                onClickCalendarListener.onClickDay(day44);
                setMap(day44);
                setDate();
                break;
            case R.id.tv_day5:
                String day55 = map.get("day5");
                onClickCalendarListener.onClickDay(day55);
                setMap(day55);
                setDate();
                break;
            // Only notifies; the strip and map stay unchanged.
            case R.id.img_calendar:
                onClickCalendarListener.onClickMpnth();
                break;
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnClickCalendarListener(OnClickCalendarListener onClickCalendarListeners) {
        this.onClickCalendarListener = onClickCalendarListeners;
    }
}
