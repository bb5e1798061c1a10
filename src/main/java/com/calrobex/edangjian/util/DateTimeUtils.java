/*
 * Turns a numeric timestamp string into display text using SimpleDateFormat in the default locale
 * and time zone, with a fresh formatter built on every call. The inputs come in two units:
 * getStrTime_ymd_hm, getStrTime_ymd and getSection read milliseconds, while the other formatters
 * read seconds and multiply by 1000.
 */
package com.calrobex.edangjian.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {
    /**
     * The only method that accepts empty input or the text "null", returning "" for both; any
     * other non-numeric text throws NumberFormatException from Long.valueOf.
     */
    public static String getStrTime_ymd_hm(String cc_time) {
        String re_StrTime = "";
        if(!TextUtils.isEmpty(cc_time)&&!"null".equals(cc_time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long lcc_time = Long.valueOf(cc_time);
            re_StrTime = sdf.format(new Date(lcc_time));
        }
        return re_StrTime;
    }

    /**
     * Takes seconds: "1234567890" becomes 1234567890000 ms before formatting. Empty or non-numeric
     * input throws NumberFormatException, as in every method below except getTime.
     */
    public static String getStrTime_ymd_hms(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(1000*lcc_time));
    }
    /**
     * Takes milliseconds, with no scaling.
     */
    public static String getStrTime_ymd(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time));
    }
    public static String getStrTime_y(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(1000*lcc_time));
    }

    public static String getStrTime_md(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(1000*lcc_time));
    }
    public static String getStrTime_hm(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(1000 * lcc_time));
    }

    public static String getStrTime_hms(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(1000*lcc_time));
    }

    public static String getNewsDetailsDate(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(1000*lcc_time));
    }
    /**
     * Returns the first ten digits of the current millisecond clock, e.g. 1234567890123 gives
     * "1234567890", which is whole seconds while the clock has thirteen digits.
     */
    public static String getTime() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date d = new Date(currentTime);
        long l = d.getTime();
        String str = String.valueOf(l);
        return str.substring(0,10);
    }


    /**
     * Takes milliseconds; the output is the date, two spaces, then the full weekday name in the
     * default locale.
     */
    public static String getSection(String cc_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  EEEE");
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time));
    }
}
