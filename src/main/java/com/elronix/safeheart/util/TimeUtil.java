/*
 * Date helpers: shifting a date by whole days in the default calendar, and parsing text with a
 * pattern, returning null instead of throwing on bad text.
 */
package com.elronix.safeheart.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class TimeUtil {

    /**
     * 以 date 为基准，前后移动若干天，例如 -7 为一周前的同一时刻
     */
    public static Date getSomeDay(Date date, int day) {
        // Calendar.add on DATE rolls over months and years, so -1 from the first of a month gives
        // the previous month's last day; the time of day is kept.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);
        return calendar.getTime();
    }

    /**
     * 按 pattern 解析时间文字，例如 "2019-05-06 14:30" 用 "yyyy-MM-dd HH:mm"；
     * 文字开头符合格式即可（"2019-05-06 14:30:00" 也能解析），解析不了返回 null
     */
    public static Date strToDate(String str, String pattern) {
        // A new formatter per call, since SimpleDateFormat holds parse state and can't be shared
        // between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return format.parse(str);
        } catch (ParseException e) {
            PrintUtil.printLog(e.getMessage());
            return null;
        }
    }
}
