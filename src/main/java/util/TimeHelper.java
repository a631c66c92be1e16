package util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates as the driver reads them: today, tomorrow or a Persian (Jalali) day and month.
 */
public class TimeHelper {

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private static final Pattern DATE = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    /**
     * A server date ("yyyy-MM-dd", a time may follow) as «امروز», «فردا» or e.g. «12 مرداد», today
     * being the server's (device clock plus SP offset). Other text comes back unchanged, null as "".
     */
    public static String getOrderDate(String dispatchDate) {
        if (dispatchDate == null)
            return "";
        Matcher matcher = DATE.matcher(dispatchDate.trim());
        if (!matcher.find())
            return dispatchDate;
        int year = Integer.parseInt(matcher.group(1));
        int month = Integer.parseInt(matcher.group(2));
        int day = Integer.parseInt(matcher.group(3));

        Calendar today = new GregorianCalendar();
        today.setTimeInMillis(System.currentTimeMillis() + App.SP.getLong("offset", 0));
        Calendar date = new GregorianCalendar(year, month - 1, day);
        Calendar start = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        long days = Math.round((date.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
        if (days == 0)
            return "امروز";
        if (days == 1)
            return "فردا";
        int[] jalali = toJalali(year, month, day);
        return jalali[2] + " " + MONTHS[jalali[1] - 1];
    }

    /**
     * Label of a "from" day offset, as the filter's date picker lists it.
     */
    public static String convertDayToDateFrom(int day) {
        return new ArrayList<>(HelperFunctions.fetchDatesFrom().values()).get(day);
    }

    /**
     * Label of a "to" day offset, as the filter's date picker lists it.
     */
    public static String convertDayToDateTo(int day) {
        return new ArrayList<>(HelperFunctions.fetchDatesTo().values()).get(day);
    }

    /**
     * Gregorian year, month (1-12), day to Jalali {year, month (1-12), day}.
     */
    private static int[] toJalali(int gy, int gm, int gd) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + daysBeforeMonth[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }
}
