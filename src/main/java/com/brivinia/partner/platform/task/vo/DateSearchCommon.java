/*
 * Turns a Date into the start or end of its calendar day, either as a Date or as a "yyyy-MM-dd
 * HH:mm:ss" string, and shifts a Date by days, months or years. getStartTime and getEndTime call
 * the matching string method and parse its result back. All of this uses the JVM's default time
 * zone.
 */
package com.brivinia.partner.platform.task.vo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期查询类
 */
public class DateSearchCommon {
    /**
     * 时间处理
     * @param startTime
     * @return startTime
     */
    public static Date getStartTime(Date startTime) {
        Date currentDate = null;
        String dateStr=getStartTimeToString(startTime);
        try {
            // Parsing the "... 00:00:00" string gives midnight of the input's day; a parse failure
            // returns null instead of throwing.
            currentDate =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
        return currentDate;
    }
    /**
     * 时间处理
     * @param startTime
     * @return startTime
     */
    public static String getStartTimeToString(Date startTime) {
        Calendar todayStart = new GregorianCalendar();
        todayStart.setTime(startTime);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr =format.format(todayStart.getTime());
        dateStr=dateStr+" 00:00:00";
        return dateStr;
    }
    /**
     * 时间处理
     * @param endTime
     * @return endTime
     */
    public static Date getEndTime(Date endTime) {
        Date currentDate = null;
        String dateStr=getEndTimeToString(endTime);
        try {
            // The end value has whole-second precision, so an instant at 23:59:59.5 on the same
            // day falls after it.
            currentDate =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
        return currentDate;
    }
    /**
     * 时间处理
     * @param endTime
     * @return endTime
     */
    public static String getEndTimeToString(Date endTime) {
        Calendar todayStart = new GregorianCalendar();
        todayStart.setTime(endTime);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr =format.format(todayStart.getTime());
        dateStr=dateStr+" 23:59:59";
        return dateStr;
    }

    /**
     * 日期计算
     */
    public static Date dateOperation(int count, String type, Date date) {
        try {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            // The type must be exactly day, month or year; any other value, null included, gives
            // back the same instant unshifted. Adding months clamps to the end of a shorter month,
            // so adding one month to day 31 gives the last day of the next month.
            if (type != null && type != "" && type.equals("day"))
                calendar.add(GregorianCalendar.DATE, count);
            else if (type != null && type != "" && type.equals("month"))
                calendar.add(GregorianCalendar.MONTH, count);
            else if (type != null && type != "" && type.equals("year"))
                calendar.add(GregorianCalendar.YEAR, count);

            date = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static void main(String[] args) {
        System.out.println(dateOperation(-1, "day", new Date()));
    }
}
