package com.privilin.wifi.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every format call builds a new SimpleDateFormat, so no formatter instance is shared between
 * threads; times use the default time zone and locale.
 */
public class DateUtils {

    /**
     * 获取SimpleDateFormat,默认格式：yyyy-MM-dd HH:mm:ss
     *
     * @return 返回SimpleDateFormat对象
     */
    public static DateFormat getDateFormat() {
        String dateFormatStyle = "yyyy-MM-dd HH:mm:ss";
        DateFormat df = getDateFormat(dateFormatStyle);
        return df;
    }

    /**
     * 获取SimpleDateFormat
     *
     * @param dateFormatStyle 日期格式
     * @return 返回SimpleDateFormat对象
     */
    public static DateFormat getDateFormat(String dateFormatStyle) {
        // A null or invalid pattern makes the SimpleDateFormat constructor throw, so every method
        // taking dateFormatStyle fails the same way.
        DateFormat df = new SimpleDateFormat(dateFormatStyle);
        return df;
    }

    /**
     * 获取当时日期时间
     *
     * @return yyyy-MM-dd HH:mm:ss格式的字符串
     */
    public static String dateToStr() {
        return getDateFormat().format(new Date());
    }
    /**
     * 将date转换为字符串
     *
     * @param date 日期为空值时，取系统当前日期
     * @return yyyy-MM-dd HH:mm:ss格式的字符串
     */
    public static String dateToStr(Date date) {
        if (date == null) {
            date = new Date();
        }
        return getDateFormat().format(date);
    }

    /**
     * 获取当时日期时间
     *
     * @param dateFormatStyle 日期格式
     * @return 指定格式的字符串
     */
    public static String dateToStr(String dateFormatStyle) {
        return getDateFormat(dateFormatStyle).format(new Date());
    }

    /**
     * 将date转换为字符串
     *
     * @param dateFormatStyle 日期格式
     * @param date            日期为空值时，取系统当前日期
     * @return 指定格式的字符串
     */
    public static String dateToStr(String dateFormatStyle, Date date) {
        if (date == null) {
            date = new Date();
        }
        return getDateFormat(dateFormatStyle).format(date);
    }

    /**
     * 将calendar转换为字符串
     *
     * @param calendar 日历对象,为空的时候，默认取当前日历对象及日期时间
     * @return yyyy-MM-dd HH:mm:ss格式的字符串
     */
    public static String dateToStr(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return getDateFormat().format(calendar.getTime());
    }

    /**
     * 将calendar转换为字符串
     *
     * @param dateFormatStyle 日期格式
     * @param calendar        日历对象,为空的时候，默认取当前日历对象及日期时间
     * @return 指定格式的字符串
     */
    public static String dateToStr(String dateFormatStyle, Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return getDateFormat(dateFormatStyle).format(calendar.getTime());
    }

    /**
     * 将millisecond值转换为字符串
     *
     * @param millisecond millisecond时间值,小于或等于0的时候，默认取当前日期对象及日期时间
     * @return yyyy-MM-dd HH:mm:ss 格式的字符串
     */
    public static String dateToStr(long millisecond) {
        // Zero and negative values both mean "now", so an instant at or before the epoch cannot be
        // formatted here.
        if (millisecond <= 0) {
            millisecond = System.currentTimeMillis();
        }
        return getDateFormat().format(new Date(millisecond));
    }

    /**
     * 将millisecond值转换为字符串
     *
     * @param dateFormatStyle 日期格式
     * @param millisecond     millisecond时间值,小于或等于0的时候，默认取当前日期对象及日期时间
     * @return 指定格式的字符串
     */
    public static String dateToStr(String dateFormatStyle, long millisecond) {
        if (millisecond <= 0) {
            millisecond = System.currentTimeMillis();
        }
        return getDateFormat(dateFormatStyle).format(new Date(millisecond));
    }

    /**
     * 根据指定的年月日构建日期，时间取当前时间
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return yyyy-MM-dd HH:mm:ss 格式的字符串
     */
    public static String dateToStr(int year, int month, int day) {
        // Only year, month and day are replaced, so the hour, minute, second and milliseconds of
        // the current moment remain.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // month is 1 to 12; Calendar.MONTH is zero-based, hence the minus one.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return dateToStr(calendar.getTime());
    }

    /**
     * 根据指定的年月日构建日期，默认时间为0点
     *
     * @param dateFormatStyle 日期格式
     * @param year            年
     * @param month           月
     * @param day             日
     * @return 指定格式的字符串
     */
    public static String dateToStr(String dateFormatStyle, int year, int month, int day) {
        return dateToStr(dateFormatStyle, year, month, day, 0, 0, 0);
    }

    /**
     * 根据指定的年月日时构建日期，默认分为0
     *
     * @param dateFormatStyle 日期格式
     * @param year            年
     * @param month           月
     * @param day             日
     * @param hour            时
     * @return 指定格式的字符串
     */
    public static String dateToStr(String dateFormatStyle, int year, int month, int day, int hour) {
        return dateToStr(dateFormatStyle, year, month, day, hour, 0, 0);
    }

    /**
     * @param dateFormatStyle 日期格式
     * @param year            年
     * @param month           月
     * @param day             日
     * @param hour            时
     * @param min             分
     * @param senond          秒
     * @return 指定格式的字符串
     */
    public static String dateToStr(String dateFormatStyle, int year, int month, int day, int hour, int min, int senond) {
        // Milliseconds are not set and keep the current value; the seconds-level patterns used
        // here do not show them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, senond);
        return dateToStr(dateFormatStyle, calendar);
    }

    /**
     * 将参数值转换成Date值
     *
     * @param dateStr yyyy-MM-dd HH:mm:ss格式的字符串
     * @return 返回Date对象
     */
    public static Date parseToDate(String dateStr) {
        Date date = null;
        try {
            // On a parse failure the trace is printed and null is returned, which callers that
            // pass the result to Calendar.setTime do not guard against. A null dateStr throws
            // instead of returning null.
            date = getDateFormat().parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将参数转换为Date类型
     *
     * @param dateFormatStyle 日期格式
     * @param dateStr         日期字符串
     * @return 返回Date 对象
     */
    public static Date parseToDate(String dateFormatStyle, String dateStr) {
        Date date = null;
        try {
            date = getDateFormat(dateFormatStyle).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取当时日期星期
     *
     * @return 星期一等格式的字符串
     */
    public static String dateToDay() {
        Calendar calendar = Calendar.getInstance();
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SATURDAY:
                return "星期六";
            case Calendar.SUNDAY:
                return "星期日";
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            default:
                return "数据错误";
        }
    }

    /**
     * 月的加减处理
     *
     * @param value    加减的月数，例如：+1,-1,0
     * @return yyyy-MM-dd HH:mm:ss 格式的字符串
     */
    public static String addMonthHandleToStr(int value) {
        Calendar c = Calendar.getInstance();
        // Adding months clamps the day to the end of the target month, for example Jan 31 plus 1
        // gives Feb 28 or 29.
        c.add(Calendar.MONTH, value);
        return dateToStr(c);
    }

    /**
     * 月的加减处理
     *
     * @param value    加减的月数，例如：+1,-1,0
     * @param dateFormatStyle 日期格式
     * @return 指定格式的字符串
     */
    public static String addMonthHandleToStr(String dateFormatStyle, int value) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, value);
        return dateToStr(dateFormatStyle, c);
    }

    /**
     * 月的加减处理
     *
     * @param value    加减的月数，例如：+1,-1,0
     * @param calendar 日历对象
     * @return yyyy-MM-dd HH:mm:ss 格式的字符串
     */
    public static String addMonthHandleToStr(int value, Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // The caller's Calendar is modified in place; after the call it holds the shifted date.
        calendar.add(Calendar.MONTH, value);
        return dateToStr(calendar);
    }

    /**
     * 月的加减处理
     *
     * @param dateFormatStyle 日期格式
     * @param value           加减的月数，例如：+1,-1,0
     * @param calendar        日历对象
     * @return 指定格式的字符串
     */
    public static String addMonthHandleToStr(String dateFormatStyle, int value, Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.add(Calendar.MONTH, value);
        return dateToStr(dateFormatStyle, calendar);
    }

    /**
     * 月的加减处理
     *
     * @param difstr 加减的月数，例如：+1,-1,0
     * @param dateStr    默认日期时间
     * @return yyyy-MM-dd HH:mm:ss 格式的字符串
     */
    public static String addMonthHandleToStr(int difstr, String dateStr) {
        Calendar c = Calendar.getInstance();
        // The string must match yyyy-MM-dd HH:mm:ss; otherwise parseToDate returns null and
        // setTime throws.
        c.setTime(parseToDate(dateStr));
        return addMonthHandleToStr(difstr, c);
    }

    /**
     * 月的加减处理
     *
     * @param dateFormatStyle 日期格式
     * @param difstr          加减的月数，例如：+1,-1,0
     * @param dateStr         默认日期时间
     * @return 指定格式的字符串
     */
    public static String addMonthHandleToStr(String dateFormatStyle, int difstr, String dateStr) {
        Calendar c = Calendar.getInstance();
        // The same pattern is used both to parse dateStr and to format the result.
        c.setTime(parseToDate(dateFormatStyle, dateStr));
        return addMonthHandleToStr(dateFormatStyle, difstr, c);
    }

    /**
     * 月的加减处理
     *
     * @param value 加减的月数，例如：+1,-1,0
     * @param date  默认日期时间
     * @return yyyy-MM-dd HH:mm:ss 格式的字符串
     */
    public static String addMonthHandleToStr(int value, Date date) {
        Calendar c = Calendar.getInstance();
        if (date == null) {
            c.setTime(new Date());
        } else {
            c.setTime(date);
        }
        return addMonthHandleToStr(value, c);
    }

    /**
     * 月的加减处理
     *
     * @param dateFormatStyle 日期格式
     * @param value           加减的月数，例如：+1,-1,0
     * @param date            默认日期时间
     * @return 指定格式的字符串
     */
    public static String addMonthHandleToStr(String dateFormatStyle, int value, Date date) {
        Calendar c = Calendar.getInstance();
        if (date == null) {
            c.setTime(new Date());
        } else {
            c.setTime(date);
        }
        return addMonthHandleToStr(dateFormatStyle, value, c);
    }

    /**
     * 天的加减处理
     *
     * @param value 加减的天数，例如：+1,-1,0
     * @return yyyy-MM-dd HH:mm:ss 格式的字符串
     */
    public static String addDayHandleToStr(int value) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_MONTH carries into the month and year, so Jan 31 plus 1 gives Feb 1.
        c.add(Calendar.DAY_OF_MONTH, value);
        return dateToStr(c);
    }

    /**
     * 天的加减处理
     *
     * @param dateFormatStyle 日期格式
     * @param value           加减的天数，例如：+1,-1,0
     * @return 指定格式的字符串
     */
    public static String addDayHandleToStr(String dateFormatStyle, int value) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, value);
        return dateToStr(dateFormatStyle, c);
    }

    /**
     * 天的加减处理
     *
     * @param value    加减的天数，例如：+1,-1,0
     * @param calendar 日历对象
     * @return yyyy-MM-dd HH:mm:ss 格式的字符串
     */
    public static String addDayHandleToStr(int value, Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.add(Calendar.DAY_OF_MONTH, value);
        return dateToStr(calendar);
    }

    /**
     * 天的加减处理
     *
     * @param dateFormatStyle 日期格式
     * @param value           加减的天数，例如：+1,-1,0
     * @param calendar        日历对象
     * @return 指定格式的字符串
     */
    public static String addDayHandleToStr(String dateFormatStyle, int value, Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.add(Calendar.DAY_OF_MONTH, value);
        return dateToStr(dateFormatStyle, calendar);
    }

    /**
     * 天的加减处理
     *
     * @param value 加减的天数，例如：+1,-1,0
     * @param date  默认日期时间
     * @return yyyy-MM-dd HH:mm:ss 格式的字符串
     */
    public static String addDayHandleToStr(int value, Date date) {
        Calendar c = Calendar.getInstance();
        if (date == null) {
            c.setTime(new Date());
        } else {
            c.setTime(date);
        }
        c.add(Calendar.DAY_OF_MONTH, value);
        return dateToStr(c);
    }

    /**
     * 天的加减处理
     *
     * @param dateFormatStyle 日期格式
     * @param value           加减的天数，例如：+1,-1,0
     * @param date            默认日期时间
     * @return 指定格式的字符串
     */
    public static String addDayHandleToStr(String dateFormatStyle, int value, Date date) {
        Calendar c = Calendar.getInstance();
        if (date == null) {
            c.setTime(new Date());
        } else {
            c.setTime(date);
        }
        c.add(Calendar.DAY_OF_MONTH, value);
        return dateToStr(dateFormatStyle, c);
    }

    /**
     * 天的加减处理
     *
     * @param difstr 加减的天数，例如：+1,-1,0
     * @param dateStr    默认日期时间
     * @return yyyy-MM-dd HH:mm:ss 格式的字符串
     */
    public static String addDayHandleToStr(int difstr, String dateStr) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseToDate(dateStr));
        c.add(Calendar.DAY_OF_MONTH, difstr);
        return dateToStr(c);
    }

    /**
     * 天的加减处理
     *
     * @param dateFormatStyle 日期格式
     * @param difstr          加减的天数，例如：+1,-1,0
     * @param dateStr         默认日期时间
     * @return 指定格式的字符串
     */
    public static String addDayHandleToStr(String dateFormatStyle, int difstr, String dateStr) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseToDate(dateFormatStyle, dateStr));
        c.add(Calendar.DAY_OF_MONTH, difstr);
        return dateToStr(dateFormatStyle, c);
    }

    /**
     * 天的加减处理
     *
     * @param value 加减的天数，例如：+1,-1,0
     * @return 返回millisecond值
     */
    public static long addDayHandleToLong(int value) {
        // The time of day is kept, so the result is exactly the shifted moment, not the start of
        // that day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, value);
        return c.getTimeInMillis();
    }

    /**
     * 天的加减处理
     *
     * @param difstr 加减的天数，例如：+1,-1,0
     * @param date   默认日期时间
     * @return 返回millisecond值
     */
    public static long addDayHandleToLong(int difstr, String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseToDate(date));
        c.add(Calendar.DAY_OF_MONTH, difstr);
        return c.getTimeInMillis();
    }

    /**
     * 天的加减处理
     *
     * @param dateFormatStyle 日期格式
     * @param difstr          加减的天数，例如：+1,-1,0
     * @param date            默认日期时间
     * @return 返回millisecond值
     */
    public static long addDayHandleToLong(String dateFormatStyle, int difstr, String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseToDate(dateFormatStyle, date));
        c.add(Calendar.DAY_OF_MONTH, difstr);
        return c.getTimeInMillis();
    }
}
