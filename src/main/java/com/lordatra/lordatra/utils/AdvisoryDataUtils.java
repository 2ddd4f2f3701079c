/*
 * Turns one CalendarModel response into a single flat list of CalendarRvModel rows, merging
 * economic data entries, holidays and events. Each source fills the same row fields and uses "---"
 * where a value is missing or does not apply. Each row gets a flag icon resource by matching its
 * country against the fixed country array and looking that entry up in the icon map. The merged
 * list is sorted by HH:mm time, latest first, and logged as JSON before it is returned.
 */
package com.lordatra.lordatra.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.lordatra.lordatra.R;
import com.lordatra.lordatra.advisory.model.CalendarModel;
import com.lordatra.lordatra.advisory.model.CalendarRvModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The country array and the icon map are both static. The array's order decides which country wins
 * when a data title names more than one.
 */
public class AdvisoryDataUtils {
    //暂时看令设定国家
    private static String[] country = {
            "德国"
            , "美国"
            , "中国"
            , "欧盟"
            , "日本"
            , "英国"
            , "印度"
            , "巴西"
            , "加拿大"
            , "俄罗斯"
            , "韩国"
            , "澳大利亚"
            , "墨西哥"
            , "土耳其"
            , "瑞士"
            , "瑞典"
            , "波兰"
            , "泰国"
            , "挪威"
            , "尼日利亚"
            , "以色列"
            , "南非"
            , "丹麦"
            , "菲律宾"
            , "哥伦比亚"
            , "智利"
            , "捷克"
            , "罗马"
            , "新西兰"
            , "匈牙利"
            , "乌克兰"
            , "台湾"
            , "香港"
            , "新加坡"
            , "意大利"
            , "法国"
    };
    /**
     * Shared across calls; CalendarData refills it on every call, and repeated puts of the same
     * keys just overwrite equal values.
     */
    private static Map<String,Integer> map = new HashMap<>();
    /**
     * Only the first element of calendarModel.getData() is read, so it must have at least one
     * entry. Each of that entry's three lists is optional and is skipped when null.
     */
    public static List<CalendarRvModel> CalendarData(CalendarModel calendarModel) {
        map.put("德国", R.mipmap.ic_deguo);
        map.put("美国", R.mipmap.ic_meiguo);
        map.put("中国", R.mipmap.ic_zhongg);
        map.put("欧盟", R.mipmap.ic_oumeng);
        map.put("日本", R.mipmap.ic_riben);
        map.put("英国", R.mipmap.ic_yingguo);
        map.put("印度", R.mipmap.ic_yingdu);
        map.put("巴西", R.mipmap.ic_baxi);
        map.put("加拿大", R.mipmap.ic_jianada);
        map.put("俄罗斯", R.mipmap.ic_eluosi);
        map.put("韩国", R.mipmap.ic_hg);
        map.put("澳大利亚", R.mipmap.ic_aodaliya);
        map.put("墨西哥", R.mipmap.ic_moxige);
        map.put("土耳其", R.mipmap.ic_tuerqi);
        map.put("瑞士", R.mipmap.ic_ruishi);
        map.put("瑞典", R.mipmap.ic_ruidian);
        map.put("波兰", R.mipmap.ic_bolan);
        map.put("泰国", R.mipmap.ic_taiguo);
        map.put("挪威", R.mipmap.ic_nuowei);
        map.put("尼日利亚", R.mipmap.ic_niriliya);
        map.put("以色列", R.mipmap.ic_yiselie);
        map.put("南非", R.mipmap.ic_nanfei);
        map.put("丹麦", R.mipmap.ic_danmai);
        map.put("菲律宾", R.mipmap.ic_feilvbing);
        map.put("哥伦比亚", R.mipmap.ic_gelunbiya);
        map.put("智利", R.mipmap.ic_zhili);
        map.put("捷克", R.mipmap.ic_jieke);
        map.put("罗马", R.mipmap.ic_luoma);
        map.put("新西兰", R.mipmap.ic_xinxilan);
        map.put("匈牙利", R.mipmap.ic_xiongyali);
        map.put("乌克兰", R.mipmap.ic_wukelan);
        // These two keys reuse the ic_zhongg resource, so three keys share one icon.
        map.put("台湾", R.mipmap.ic_zhongg);
        map.put("香港", R.mipmap.ic_zhongg);
        map.put("新加坡", R.mipmap.ic_xinjiapo);
        map.put("意大利", R.mipmap.ic_yidali);
        map.put("法国", R.mipmap.ic_faguo);
        List<CalendarRvModel> list = new ArrayList<>();
        //财经数据
        if (calendarModel.getData().get(0).getCalendarDateList() != null) {
            int len = calendarModel.getData().get(0).getCalendarDateList().size();
            for (int i = 0; i < len; i++) {
                CalendarRvModel bean = new CalendarRvModel();
                bean.setContent(calendarModel.getData().get(0).getCalendarDateList().get(i).getTitle());
                try {
                    // On a ParseException the stack trace is printed and setTime is skipped, but
                    // the row is still added.
                    bean.setTime(DateUtils.parseDateHHmm(calendarModel.getData().get(0).getCalendarDateList().get(i).getPublicTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                bean.setStart(calendarModel.getData().get(0).getCalendarDateList().get(i).getStar());
                // getActual fills the expected slot, getConsensus the current value and
                // getPrevious the former value; each falls back to "---" when null.
                if (calendarModel.getData().get(0).getCalendarDateList().get(i).getActual() != null) {
                    bean.setExpected(calendarModel.getData().get(0).getCalendarDateList().get(i).getActual());
                } else {
                    bean.setExpected("---");
                }
                if (calendarModel.getData().get(0).getCalendarDateList().get(i).getConsensus() != null) {
                    bean.setCurrentValue(calendarModel.getData().get(0).getCalendarDateList().get(i).getConsensus());
                } else {
                    bean.setCurrentValue("---");
                }

                if (calendarModel.getData().get(0).getCalendarDateList().get(i).getPrevious() != null) {
                    bean.setFormerValue(calendarModel.getData().get(0).getCalendarDateList().get(i).getPrevious());
                } else {
                    bean.setFormerValue("---");
                }
                // The title is searched with contains, so the first array entry found anywhere in
                // it wins. A title with no listed country leaves country and icon unset.
                for (String s : country) {
                    if (calendarModel.getData().get(0).getCalendarDateList().get(i).getTitle().contains(s)) {
                        bean.setCountry(s);
                        bean.setMimap(map.get(s));
                        break;
                    }
                }
                list.add(bean);
            }

        }
        //节假日
        if (calendarModel.getData().get(0).getCalendarHolidayList() != null) {
            int len = calendarModel.getData().get(0).getCalendarHolidayList().size();
            for (int i = 0; i < len; i++) {
                CalendarRvModel bean = new CalendarRvModel();
                bean.setContent(calendarModel.getData().get(0).getCalendarHolidayList().get(i).getHolidayName());
                bean.setCountry(calendarModel.getData().get(0).getCalendarHolidayList().get(i).getCountry());
                // Holidays carry no figures, so all three value slots get "---" and the star level
                // is fixed at 0.
                bean.setExpected("---");
                bean.setCurrentValue("---");
                bean.setFormerValue("---");
                bean.setStart(0);
                try {
                    bean.setTime(DateUtils.parseDateHHMMs(calendarModel.getData().get(0).getCalendarHolidayList().get(i).getInputTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                for (String s : country) {
                    // Holidays match the country field exactly with equals instead of searching
                    // text. The country itself is copied above whether or not it matches.
                    if (calendarModel.getData().get(0).getCalendarHolidayList().get(i).getCountry().equals(s)) {
                        bean.setMimap(map.get(s));
                        break;
                    }
                }
                list.add(bean);
            }
        }
        //事件
        if (calendarModel.getData().get(0).getCalendarEventList() != null) {
            int len = calendarModel.getData().get(0).getCalendarEventList().size();
            for (int i = 0; i < len; i++) {
                CalendarRvModel bean = new CalendarRvModel();
                bean.setStart(calendarModel.getData().get(0).getCalendarEventList().get(i).getStar());
                bean.setCountry(calendarModel.getData().get(0).getCalendarEventList().get(i).getCountry());
                bean.setContent(calendarModel.getData().get(0).getCalendarEventList().get(i).getEventContent());
                // Event time is used as given, without the parsing the other two lists go through.
                bean.setTime(calendarModel.getData().get(0).getCalendarEventList().get(i).getPublic_time());
                bean.setExpected("---");
                bean.setCurrentValue("---");
                bean.setFormerValue("---");
                for (String s : country) {
                    // Calling equals on the array entry means a null event country just finds no
                    // icon.
                    if (s.equals(calendarModel.getData().get(0).getCalendarEventList().get(i).getCountry())) {
                        bean.setMimap(map.get(s));
                        break;
                    }
                }
                list.add(bean);
            }
        }
        // Sorting runs after all three sources are merged, so data rows, holidays and events
        // interleave by time.
        compareToTime(list);
        // The merged list is logged at error level as JSON on every call.
        Log.e("转换过来的日历事件数据:   ", new Gson().toJson(list));
        return list;
    }

    public static void compareToTime(List<CalendarRvModel> list) {
        // Later times sort first: for "09:30" against "14:00", d1 is earlier, so the comparator
        // returns 1 and "14:00" is placed ahead.
        Collections.sort(list, (a, b) -> {
            // 按 HH:mm 时间比较，较晚的排在前面
            String pattern = "HH:mm";
            // Only hours and minutes are parsed, so rows are ordered by clock time alone.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            try {
                Date d1 = sdf.parse(a.getTime());
                Date d2 = sdf.parse(b.getTime());
                if (d1.getTime() < d2.getTime()) {
                    // 第一个时间较早时排在后面
                    return 1;
                } else if (d1.getTime() > d2.getTime()) {
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Equal times and any time that fails to parse both give 0, so such rows count as ties
            // with their neighbour.
            return 0;
        });
    }
}
