package com.brivitra.commons;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the maker's commons library (not served): date arithmetic.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Now plus one year. */
    public static Date getNextYear() {
        return dateOperation(1, "year", new Date());
    }

    /** The date moved by amount units ("year", "month" or "day"). */
    public static Date dateOperation(int amount, String unit, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        switch (unit) {
            case "year": calendar.add(Calendar.YEAR, amount); break;
            case "month": calendar.add(Calendar.MONTH, amount); break;
            case "day": calendar.add(Calendar.DATE, amount); break;
            default: throw new IllegalArgumentException("unit " + unit);
        }
        return calendar.getTime();
    }
}
