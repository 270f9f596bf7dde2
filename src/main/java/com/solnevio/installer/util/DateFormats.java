/*
 * Date pattern constants plus one formatter that turns epoch milliseconds into text. The *_SINGLE
 * patterns use M, d, H, m and s, which print without a leading zero, while MM, dd, HH, mm and ss
 * pad to two digits. The constants are public and non-final.
 */
package com.solnevio.installer.util;

import java.text.SimpleDateFormat;

public final class DateFormats {
    public static String FORMAT_YMD_SINGLE = "yyyy-M-d";
    public static String FORMAT_YMD_H_SINGLE = "yyyy-M-d H";
    public static String FORMAT_YMD_HM_SINGLE = "yyyy-M-d H:m";
    public static String FORMAT_YM_SINGLE = "yyyy-M";
    public static String FORMAT_YMD_HMS_SINGLE = "yyyy-M-d H:m:s";

    public static String FORMAT_DATE = "yyyy-MM-dd";
    public static String FORMAT_DATE_HOUR = "yyyy-MM-dd HH";
    public static String FORMAT_DATE_MINUTE = "yyyy-MM-dd HH:mm";
    public static String FORMAT_YEAR = "yyyy";
    public static String FORMAT_YEAR_MONTH = "yyyy-MM";
    public static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static String FORMAT_DATE_ISO = "yyyy-MM-dd";


    /**
     * A new SimpleDateFormat is built on each call, using the default locale and time zone. A null
     * or invalid pattern throws inside the try, and the method returns "".
     */
    public static String formatTime(long timeMillis, String toFormat) {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(toFormat);
            result = sdf.format(timeMillis);
        } catch (Exception e) {
        }
        return result;
    }

}
