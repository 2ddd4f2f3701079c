/*
 * Shows a list of financial calendar entries for one day, fetched by POSTing that day as JSON to
 * "calendar/selectCalendar" and handing the parsed result to CalendarAdapter. The day comes from a
 * tap on the day strip, a pick in the month view, pull-to-refresh or today's date at start, and
 * every path goes through getData, which records it in selectedDayStr. A coroutine job re-fetches
 * selectedDayStr every five minutes through getJobData, which never touches the empty-state view
 * and leaves the list as it is on empty or failed replies. That job is restarted in onStart,
 * stopped and restarted through the "Advisoryhidde" bus event, and cancelled when the view is
 * destroyed.
 */
package com.lordatra.lordatra.advisory.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.lordatra.lordatra.R
import com.lordatra.lordatra.advisory.adapter.CalendarAdapter
import com.lordatra.lordatra.advisory.listener.OnClickCalendarListener
import com.lordatra.lordatra.advisory.model.CalendarModel
import com.lordatra.lordatra.advisory.model.CalendarResquestBean
import com.lordatra.lordatra.base.BaseFragment
import com.lordatra.lordatra.utils.AdvisoryDataUtils
import com.lordatra.lordatra.utils.DateUtils
import com.lordatra.lordatra.utils.GsonUtils
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_calendar.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 *  財經日曆
 */
class CalendarFragment : BaseFragment() {

    private lateinit var calendarAdapter: CalendarAdapter
    /**
     * Becomes true after the first pick in the month view, so that view is preset to today only
     * until the user has picked a day there.
     */
    private var isSelectDay = false

    //当前选择的日期
    private var selectedDayStr = ""
    /**
     * Set when the bus reports 1, so a later non-1 event restarts the timer only after a hide was
     * actually seen.
     */
    private var isUserHindde = false
    private lateinit var job: Job
    private var isFirst = true

    override fun getLayout(): Int {
        return R.layout.fragment_calendar
    }

    /**
     * The views and adapter are set up before the first getData, because its callbacks write into
     * calendarAdapter, a lateinit that must already be assigned.
     */
    override fun initPage(savedInstanceState: Bundle?) {
        initView()
        initAdapter()
        initRefresh()
        val nowDate = DateUtils.getNowDate()
        getData(nowDate)//默认显示今天的日历
        isHiddenBus()
    }

    /**
     * Runs each time the fragment starts, so the five-minute refresh restarts with it.
     */
    override fun onStart() {
        super.onStart()
        jobGetData()
    }

    private fun initView() {
        calendar.setOnClickCalendarListener(object : OnClickCalendarListener {
            override fun onClickDay(date: String) {
                getData(date)
            }

            override fun onClickMpnth() {
                calendar_months.visibility = View.VISIBLE
                //如果没有选择日期 设置默认选择日期为今天
                if (!isSelectDay) {
                    calendar_months.selectedDate = CalendarDay.today()
                }
                // view1 is a backdrop shown with the month view; tapping it closes both without
                // changing the day.
                view1.visibility = View.VISIBLE
            }
        })
        calendar_months.setOnDateChangedListener(object : OnDateSelectedListener {
            override fun onDateSelected(
                widget: MaterialCalendarView,
                date: CalendarDay,
                selected: Boolean
            ) {
                if (selected) {
                    // The yyyy-MM-dd pattern with Locale.US keeps Western digits whatever the
                    // device locale, matching the string the day strip passes to getData.
                    val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.date)
                    calendar.upDate(day)
                    getData(day)
                    calendar_months.visibility = View.GONE
                    view1.visibility = View.GONE
                    isSelectDay = true
                }
            }
        })
        view1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                calendar_months.visibility = View.GONE
                view1.visibility = View.GONE
            }
        })
    }

    private fun initRefresh() {
        refresh.setOnRefreshListener {
            getData(selectedDayStr)
            // The refresh indicator is closed after 1500 ms whether or not the request has
            // answered.
            it.finishRefresh(1500)
        }
    }

    private fun initAdapter() {
        calendarAdapter = CalendarAdapter(context)
        recycler.verticalLayoutManager(context)
        recycler.adapter = calendarAdapter
    }

    /**
     *  日历列表
     */
    private fun getData(selectDayStr: String) {
        // Stored before the request, so refresh and the timer repeat this day even if this request
        // fails.
        selectedDayStr = selectDayStr

        var data = CalendarResquestBean()
        data.date = selectDayStr
        var dataJson = Gson().toJson(data)

        EasyHttp.post("calendar/selectCalendar")
            .upJson(dataJson)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(response: String?) {
                    Log.e("日历事件:   ", response);
                    var bean: CalendarModel = GsonUtils.parseJson(response, CalendarModel::class.java)
                    //对无数据进行处理
                    if (bean.data[0].calendarDateList == null && bean.data[0].calendarHolidayList == null && bean.data[0].calendarEventList == null) {
                        calendarAdapter.clearData()
                        status_view.visibility = View.VISIBLE
                        status_view.setText("暂无数据")
                        return
                    }

                    // AdvisoryDataUtils turns the parsed model into the row list the adapter
                    // shows.
                    var list = AdvisoryDataUtils.CalendarData(bean)
                    calendarAdapter.setData(list)
                    status_view.visibility = View.GONE
                }

                override fun onError(e: ApiException?) {
                    // The failed day's list is cleared and the error shown, not the last day's rows.
                    calendarAdapter.clearData()
                    status_view.visibility = View.VISIBLE
                    status_view.setText(e?.message ?: "")
                }

            })
    }

    /**
     *  日历列表
     */
    private fun getJobData() {
        var data = CalendarResquestBean()
        // Uses the last day requested by getData, so a timed refresh follows the user's current
        // selection.
        data.date = selectedDayStr
        var dataJson = Gson().toJson(data)

        EasyHttp.post("calendar/selectCalendar")
            .upJson(dataJson)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(response: String?) {
                    Log.e("job定时任务:   ", response);
                    var bean: CalendarModel = GsonUtils.parseJson(response, CalendarModel::class.java)
                    //对无数据进行处理
                    if (bean.data[0].calendarDateList == null && bean.data[0].calendarHolidayList == null && bean.data[0].calendarEventList == null) {
                        // On an empty reply the rows already shown are kept, unlike getData, which
                        // clears them.
                        return
                    }

                    var list = AdvisoryDataUtils.CalendarData(bean)
                    calendarAdapter.setData(list)
                }

                // Failures are ignored here; the next tick tries again five minutes later.
                override fun onError(e: ApiException?) {

                }

            })
    }

    //每隔5分钟刷新一次日历数据
    private fun jobGetData() {
        // A new job is stored on every onStart and every show; the one before it is cancelled first,
        // so only one runs.
        if (::job.isInitialized) job.cancel()
        job = GlobalScope.launch {
            // With 300000 ms between passes, this bound is so large that in practice the job ends
            // only through cancel.
            for (i in 0 until 72000000) {
                // The delay comes first, so the first timed fetch happens five minutes after
                // start; the immediate fetch comes from getData.
                delay(300000)
                getJobData()
            }
        }
    }

    //是否隐藏当前Fragment
    private fun isHiddenBus() {
        // Observing with this fragment as owner stops delivery once the fragment's lifecycle ends.
        LiveEventBus.get().with("Advisoryhidde", Int::class.java).observe(
            this,
            Observer {
                if (it == 1) {
                    job.cancel()
                    isUserHindde = true
                } else {
                    if (isUserHindde) {
                        jobGetData()
                    }
                }
            })
    }

    //当UI界面销毁时，销毁定时任务
    override fun onDestroyView() {
        super.onDestroyView()
        // GlobalScope is not tied to the fragment, so without this cancel the loop would keep
        // requesting and writing to the adapter after the view is gone.
        job.cancel()
    }
}
