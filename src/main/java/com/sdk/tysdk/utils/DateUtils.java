/*
 * Parses timestamps in the pattern yyyy-MM-dd HH:mm:ss, making a new SimpleDateFormat per call
 * because shared instances break under concurrent use.
 */
package com.sdk.tysdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** 优惠券的结束时间，如 2026-08-31 23:59:59；解析不了时为 null */
    public static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
