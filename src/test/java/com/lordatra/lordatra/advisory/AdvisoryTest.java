/*
 * Robolectric tests for the advisory tab of the main screen, run against the local servers that
 * Live starts. They page through the news flash list and open an article, follow the calendar's
 * day strip and month picker, check days with holidays only, a failed request and an empty day,
 * and check that the calendar fragment's reload job stops while its tab is hidden. The helpers
 * find fragments and their views by waiting on the looper, read row texts from bound view holders,
 * read the private job field by reflection, fake a pull-down and tap a day cell by walking the
 * view tree.
 */
package com.lordatra.lordatra.advisory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordatra.lordatra.Live;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.advisory.activity.NewContentActivity;
import com.lordatra.lordatra.advisory.fragment.AdvisoryChildFragment;
import com.lordatra.lordatra.advisory.fragment.CalendarFragment;
import com.lordatra.lordatra.main.MainActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Calendar;

import kotlinx.coroutines.Job;

/**
 * The titles and counts compared here are the fixed entries the local server returns.
 */
public class AdvisoryTest extends Live {

    @Test
    public void newsFlashPagesRefreshesAndOpensAnArticle() {
        MainActivity main = openAdvisory();
        View page = page(main, AdvisoryChildFragment.class);
        RecyclerView list = page.findViewById(R.id.recycler);
        // 25 items in pages of 10; the load-more row follows while pages remain
        Live.await("page 1", () -> list.getAdapter().getItemCount() == 11);
        Live.await("the newest first", () -> "黄金周线收涨，关注下周美联储议息".equals(row(list, 0, R.id.tv_hot_title)));
        // A scroll far past the end brings up the last row, which loads the next page.
        list.scrollBy(0, 100000);
        Live.await("page 2", () -> list.getAdapter().getItemCount() == 21);
        list.scrollBy(0, 100000);
        Live.await("page 3, the last", () -> list.getAdapter().getItemCount() == 25);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the opening refresh ends
        // Back at the top, with the opening refresh over, a pull can start a new refresh.
        pull(page.findViewById(R.id.smartRefresh));
        // A refresh loads only the first page again, so the count returns to 11.
        Live.await("page 1 again", () -> list.getAdapter().getItemCount() == 11);

        // Tapping the first row starts the article screen, which is opened with that intent to
        // check the article body.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewContentActivity.class.getName(), intent.getComponent().getClassName());
        TextView content = open(NewContentActivity.class, intent).findViewById(R.id.tv_new_content);
        assertTrue(content.getText().toString().startsWith("金价本周震荡上行"));
    }

    @Test
    public void calendarOpensOnTodayAndFollowsTheStripAndTheMonthPicker() throws Exception {
        View page = openCalendar();
        RecyclerView list = page.findViewById(R.id.recycler);
        Calendar day = Calendar.getInstance();
        // The strip's tv_day3 cell shows today's day of the month as two digits.
        assertEquals(dd(day), text(page, R.id.tv_day3));
        // The count and the first row's text are checked in one condition, because rows are bound
        // some frames after the count changes.
        Live.await("today's rows", () -> list.getAdapter().getItemCount() == 5
                && "美国11月PPI月率".equals(row(list, 0, R.id.tv_cal_content)));

        page.findViewById(R.id.tv_day4).performClick();
        Live.await("tomorrow's rows", () -> "欧盟12月制造业PMI初值".equals(row(list, 0, R.id.tv_cal_content)));

        // The calendar icon shows the month view; setCurrentDate moves it to the month five days
        // ahead, and a short run lays it out before the tap.
        page.findViewById(R.id.img_calendar).performClick();
        MaterialCalendarView months = page.findViewById(R.id.calendar_months);
        assertEquals(View.VISIBLE, months.getVisibility());
        day.add(Calendar.DAY_OF_MONTH, 5);
        months.setCurrentDate(day);
        Live.run(100);
        // clickDay gives false when no visible cell holds the date, and the test then fails.
        assertTrue(clickDay(months, CalendarDay.from(day)));
        Live.await("the picked day's rows", () -> "美国当周初请失业金人数".equals(row(list, 0, R.id.tv_cal_content)));
        // Picking a date hides the month view and centres the strip on that day.
        assertEquals(View.GONE, months.getVisibility());
        assertEquals(dd(day), text(page, R.id.tv_day3));
    }

    @Test
    public void holidayOnlyDayListsItsHolidaysAndAnEmptyDayShowsNoData() {
        View page = openCalendar();
        RecyclerView list = page.findViewById(R.id.recycler);
        View status = page.findViewById(R.id.status_view);
        Live.await("today's rows", () -> list.getAdapter().getItemCount() == 5);
        // Picking a strip cell centres the strip on it, so afterwards tv_day4 holds the day after
        // the picked one; hence today + 3 and then today + 4.
        page.findViewById(R.id.tv_day5).performClick(); // today + 2
        Live.await("that day's rows", () -> list.getAdapter().getItemCount() == 3);
        page.findViewById(R.id.tv_day4).performClick(); // today + 3: holidays only
        Live.await("the holidays", () -> list.getAdapter().getItemCount() == 2
                && "圣诞节".equals(row(list, 0, R.id.tv_cal_content)));
        // The status view stays hidden while rows are shown.
        assertEquals(View.GONE, status.getVisibility());
        // A failed request clears the earlier day's rows and shows the error.
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:1/");
        page.findViewById(R.id.tv_day4).performClick(); // today + 4: nothing
        Live.await("the error", () -> status.getVisibility() == View.VISIBLE);
        // The earlier day's two rows are gone after the failure.
        assertEquals(0, list.getAdapter().getItemCount());
        // With the base URL restored, the pull reaches the server, which has no rows for that day.
        EasyHttp.getInstance().setBaseUrl(System.getProperty("lordatra.http.url"));
        pull(page.findViewById(R.id.refresh));
        Live.await("the empty state", () -> "暂无数据".equals(text(status, R.id.tv_default)));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("暂无数据", text(status, R.id.tv_default));
    }

    @Test
    public void reloadStopsWhileTheTabIsHiddenAndStartsAgainWhenShown() throws Exception {
        // Built here and not through open, so the test drives the lifecycle itself and must
        // destroy the activity at the end.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        main.findViewById(R.id.main_tab_advisory).performClick();
        page(main, CalendarFragment.class);
        CalendarFragment calendar = child(main, CalendarFragment.class);
        Job started = job(calendar);
        // Back from the background, one reload runs, not two.
        app.pause().stop().start().resume();
        // Leaving the foreground cancels the running job, and resuming assigns a new active one.
        assertTrue(started.isCancelled());
        Job first = job(calendar);
        assertTrue(first.isActive());
        // Switching to the home tab hides the calendar's tab and must cancel its job.
        main.findViewById(R.id.main_tab_home).performClick();
        Live.await("the reload to stop", first::isCancelled);
        main.findViewById(R.id.main_tab_advisory).performClick();
        // The job is read again on each pass, because showing the tab assigns a new one.
        Live.await("a running reload", () -> job(calendar).isActive());
        // This controller is not in Live's list, so it is destroyed here.
        app.pause().stop().destroy();
    }

    private MainActivity openAdvisory() {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.main_tab_advisory).performClick();
        return main;
    }

    private View openCalendar() {
        MainActivity main = openAdvisory();
        ((ViewPager) main.findViewById(R.id.viewPager_advisory)).setCurrentItem(1);
        return page(main, CalendarFragment.class);
    }

    /**
     * Gives the first fragment of the type among the activity's fragments and their nested ones,
     * or null when there is none yet.
     */
    private static <T extends Fragment> T child(MainActivity main, Class<T> type) {
        for (Fragment f : Live.fragments(main)) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Waits until the fragment exists and has created its view.
        Live.await(type.getSimpleName(), () -> child(main, type) != null && child(main, type).getView() != null);
        return child(main, type).getView();
    }

    private static Job job(CalendarFragment calendar) {
        try {
            // Reads the private job field by reflection; a lookup failure fails the test as an
            // assertion error.
            Field field = CalendarFragment.class.getDeclaredField("job");
            field.setAccessible(true);
            return (Job) field.get(calendar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Text of a view in a laid-out row, or null while that row is not bound. */
    private static String row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : text(holder.itemView, id);
    }

    private static String dd(Calendar day) {
        // Pads to two digits, as the strip shows them: the 5th gives "05".
        return String.format("%02d", day.get(Calendar.DAY_OF_MONTH));
    }

    /** A drag down from the top of the list, as a finger would. */
    private static void pull(View layout) {
        // All three events share the down time t; the move drags 390 px down, from y 10 to 400,
        // and the up ends the gesture there.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    /** Taps the shown day cell of the month view that holds the given date. */
    private static boolean clickDay(View view, CalendarDay date) throws Exception {
        // Matches day cells by simple class name and reads each cell's date through its getDate
        // method by reflection; hidden cells are skipped.
        if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE) {
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            if (date.equals(getDate.invoke(view))) {
                return view.performClick();
            }
        }
        // Otherwise searches the children depth first and stops at the first cell that takes the
        // click.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickDay(((ViewGroup) view).getChildAt(i), date)) {
                return true;
            }
        }
        return false;
    }
}
