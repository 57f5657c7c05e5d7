/*
 * Date helpers that parse match date strings into epoch milliseconds and format milliseconds back
 * into display text. Each call builds its own SimpleDateFormat, and on bad input the parsers
 * return 0, null or "" instead of throwing, so callers must treat 0 as an unknown time.
 * getTimeInMills and getFootballTimeInMills read their input as GMT; the other parsers and all
 * formatting use the device's default time zone. The display helpers compare day, month and year
 * with the current calendar to print Today, Yesterday or Tomorrow labels.
 */
package com.ixlalor.opsports.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixlalor.opsports.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CalendarUtil {

    private static final String LOG_TAG = CalendarUtil.class.getSimpleName();

    public static final String STANDARAD_DATE = "yyyy-MM-dd";
    /**
     * Date and time joined by one space, which is the form getTimeInMills builds before parsing.
     */
    public static final String STANDARD_FULL_DATE = STANDARAD_DATE + " HH:mm";
    public static final String MMM_DD = "MMM dd";
    public static final String HH_MM = "HH:mm";
    public static final String MMM_DD_COMMA_YYYY = "MMM dd, yyyy";
    public static final String DD_SLASH_MM_SLASH_YYYY = "dd/MM/yyyy";
    /**
     * Uses a 12-hour clock with an AM/PM marker, for example "05 MAR - 07:30 PM" in the shape of
     * day, month and time.
     */
    public static final String FOOTBALL_DATE_FORMAT = "dd MMM - hh:mm a";
    public static final String EEE_COMMA_DD_SLASH_MM_HH_mm = "EEE, dd'/'MM HH:mm";
    public static final String DAY_HH_MM = "hh:mm a";

    public static String format(long timeInMills, String format) {
        // Locale.ENGLISH keeps month names and AM/PM in English on any device; no time zone is
        // set, so the device default applies.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);

        return simpleDateFormat.format(timeInMills);
    }

    /**
     * When the start time cannot be parsed, getTimeInMills gives 0 and this returns minus 300000,
     * a time already in the past.
     */
    public static long getReminderTimeInMills(String startDate, String time) {

        // 5 minute before match is started
        return getTimeInMills(startDate, time) - TimeUnit.MINUTES.toMillis(5);
    }

    public static long getTimeInMills(String startDate, String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(STANDARD_FULL_DATE, Locale.ENGLISH);

        // 0 is returned when either part is empty or parsing fails.
        long timeInMills = 0;

        try {
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(time)) {
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                // A trailing " GMT" is removed so that "18:30 GMT" and "18:30" parse alike; the
                // zone itself is fixed to GMT just above.
                Date date = simpleDateFormat.parse(startDate + " " + time.replace(" GMT", ""));
                timeInMills = date.getTime();
            }
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        return timeInMills;
    }

    /**
     * Tries the day labels only when the time falls in the current month and year; otherwise the
     * caller's format is used directly. Labelled times use the 12-hour DAY_HH_MM pattern, for
     * example Today followed by "07:30 PM".
     */
    public static String formatFootballDisplayDate(Context context, long timeInMills, String futureDateFormat) {
        String formatDate;
        Calendar todayCal = Calendar.getInstance();
        Calendar sdrCal = Calendar.getInstance();
        sdrCal.setTimeInMillis(timeInMills);

        if (todayCal.get(Calendar.MONTH) == sdrCal.get(Calendar.MONTH) && todayCal.get(Calendar.YEAR) == sdrCal.get(Calendar.YEAR)) {


            if (todayCal.get(Calendar.DATE) == sdrCal.get(Calendar.DATE)) {
                formatDate = context.getString(R.string.date_today) + " " + format(timeInMills, DAY_HH_MM);
            } else {
                // Stepping the calendar back one day can cross a month or year boundary, so all
                // three fields are compared again.
                todayCal.add(Calendar.DATE, -1);
                if (todayCal.get(Calendar.DATE) == sdrCal.get(Calendar.DATE)
                        && todayCal.get(Calendar.MONTH) == sdrCal.get(Calendar.MONTH)
                        && todayCal.get(Calendar.YEAR) == sdrCal.get(Calendar.YEAR)) {
                    formatDate = context.getString(R.string.date_yesterday) + " " + format(timeInMills, DAY_HH_MM);
                } else {
                    // Plus two from yesterday lands on tomorrow, reusing the same calendar object.
                    todayCal.add(Calendar.DATE, 2);
                    if (todayCal.get(Calendar.DATE) == sdrCal.get(Calendar.DATE)
                            && todayCal.get(Calendar.MONTH) == sdrCal.get(Calendar.MONTH)
                            && todayCal.get(Calendar.YEAR) == sdrCal.get(Calendar.YEAR)) {
                        formatDate = context.getString(R.string.date_tomorrow) + " " + format(timeInMills, DAY_HH_MM);
                    } else {
                        formatDate = CalendarUtil.format(timeInMills, futureDateFormat);
                    }
                }
            }

        } else {

            formatDate = CalendarUtil.format(timeInMills, futureDateFormat);
        }

        return formatDate;
    }

    public static long getFootballReminderTimeInMills(String dateAndTime) {
        // Shares the failure case of the cricket version: an unparseable string yields minus five
        // minutes in milliseconds.
        return getFootballTimeInMills(dateAndTime) - TimeUnit.MINUTES.toMillis(5);
    }

    public static long getFootballTimeInMills(String dateAndTime) {
        LogUtil.d(LOG_TAG, "getFootballTimeInMills: start dateAndTime : " + dateAndTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long timeInMills = 0;

        try {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            // Replacing "T" with a space lets ISO-style "...T18:30:00" text parse; parse(String)
            // reads only the leading part, so a trailing offset is not used, and a null input is
            // caught as a NullPointerException and gives 0.
            Date date = simpleDateFormat.parse(dateAndTime.replace("T", " "));
            timeInMills = date.getTime();
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }

        return timeInMills;
    }

    /**
     * Returns "" rather than null when the input cannot be parsed with inputFormat.
     */
    public static String format(String dateString, String inputFormat, String outputFormat, Locale locale) {
        String strDate = "";

        Date d = parse(dateString, inputFormat, locale);
        if (d != null) {
            SimpleDateFormat outputSdf = new SimpleDateFormat(outputFormat, locale);
            strDate = outputSdf.format(d);
        }

        return strDate;
    }

    /**
     * No time zone is set, so the string is read in the device's default zone, unlike the
     * GMT-based parsers.
     */
    public static long parseInMillis(String dateString, String format, Locale locale) {
        long timeInMills = 0;
        if (!TextUtils.isEmpty(dateString)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
            try {
                Date date = simpleDateFormat.parse(dateString);
                timeInMills = date.getTime();
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();

            }
        }
        return timeInMills;
    }

    /**
     * Returns null for empty or unparseable input; format and formatPastMatchDisplayDate rely on
     * that null check.
     */
    public static Date parse(String dateString, String format, Locale locale) {

        if (!TextUtils.isEmpty(dateString)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, locale);
            try {
                return simpleDateFormat.parse(dateString);
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();

            }
        }

        return null;
    }

    /**
     * The labelled forms use a 24-hour HH:mm time, for example Tomorrow followed by "19:30". There
     * is no Yesterday case, so past days other than today fall through to futureDateFormat.
     */
    public static String formatMatchDisplayDate(Context context, long timeInMills, String futureDateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(HH_MM, Locale.ENGLISH);
        String formatDate;
        String timeString = simpleDateFormat.format(timeInMills);
        Calendar todayCal = Calendar.getInstance();
        Calendar sdrCal = Calendar.getInstance();
        sdrCal.setTimeInMillis(timeInMills);

        if (todayCal.get(Calendar.DATE) == sdrCal.get(Calendar.DATE)
                && todayCal.get(Calendar.MONTH) == sdrCal.get(Calendar.MONTH)
                && todayCal.get(Calendar.YEAR) == sdrCal.get(Calendar.YEAR)) {
            formatDate = context.getString(R.string.date_today) + " " + timeString;
        } else {
            // Moves to tomorrow; all fields are compared because the step may roll into a new
            // month or year.
            todayCal.add(Calendar.DATE, 1);

            if (todayCal.get(Calendar.DATE) == sdrCal.get(Calendar.DATE)
                    && todayCal.get(Calendar.MONTH) == sdrCal.get(Calendar.MONTH)
                    && todayCal.get(Calendar.YEAR) == sdrCal.get(Calendar.YEAR)) {
                formatDate = context.getString(R.string.date_tomorrow) + " " + timeString;
            } else {
                formatDate = CalendarUtil.format(timeInMills, futureDateFormat);
            }
        }

        return formatDate;
    }

    /**
     * Get past match display date.
     * <p>
     * Display day string if pass date is today or yesterday, otherwise display pass date String
     *
     * @param context    context
     * @param dateString pass date string format by inputFormat
     * @param inputFormat input of date string parsed format
     * @param outputFormat output of date string parsed format
     * @param locale locale
     * @return If currentDate is same day with pass date, display Today; If currentDate and pass date has 1 day offset, display Yesterday, otherwise return pass date String formatted by outputFormat
     */
    public static String formatPastMatchDisplayDate(Context context, String dateString, String inputFormat, String outputFormat, Locale locale) {
        // Stays "" when the string cannot be parsed with inputFormat.
        String formatDate = "";
        Date d = parse(dateString, inputFormat, locale);

        if (d != null) {
            long timeInMills = d.getTime();

            Calendar todayCal = Calendar.getInstance();
            Calendar sdrCal = Calendar.getInstance();
            sdrCal.setTimeInMillis(timeInMills);

            if (todayCal.get(Calendar.DATE) == sdrCal.get(Calendar.DATE)
                    && todayCal.get(Calendar.MONTH) == sdrCal.get(Calendar.MONTH)
                    && todayCal.get(Calendar.YEAR) == sdrCal.get(Calendar.YEAR)) {
                formatDate = context.getString(R.string.date_today);
            } else {
                // Moves back one day to test for Yesterday across month and year boundaries.
                todayCal.add(Calendar.DATE, -1);

                if (todayCal.get(Calendar.DATE) == sdrCal.get(Calendar.DATE)
                        && todayCal.get(Calendar.MONTH) == sdrCal.get(Calendar.MONTH)
                        && todayCal.get(Calendar.YEAR) == sdrCal.get(Calendar.YEAR)) {
                    formatDate = context.getString(R.string.date_yesterday);
                } else {
                    // Formatting goes through format(long, String), which uses Locale.ENGLISH and
                    // not the locale passed in.
                    formatDate = CalendarUtil.format(timeInMills, outputFormat);
                }
            }
        }

        return formatDate;
    }
}
