/*
 * Turns date-time strings into epoch milliseconds, with 0 returned for each failure. The
 * one-argument form tries OffsetDateTime first, then LocalDateTime read as UTC, then a list of
 * SimpleDateFormat patterns in order. The two- and three-argument forms parse with one pattern the
 * caller gives, in UTC or in a named zone. Each call builds its own formatter, so no parser state
 * is shared between calls.
 */
package com.caldevia.sdklibrary.sdkTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AlbeMexTimeUtils {
    /**
     * 将包含时区信息的日期时间字符串转换为时间戳（毫秒）
     * 支持多种常见格式，包括带时区的ISO 8601格式
     *
     * @param dateTimeStr 带时区的日期时间字符串
     * @return 时间戳（毫秒），解析失败返回0
     */
    public static long stringToTimestamp(String dateTimeStr) {
        // Null, empty or whitespace-only input returns 0 at once; the parsers below still receive
        // the untrimmed string.
        if (dateTimeStr == null || dateTimeStr.trim().isEmpty()) {
            return 0;
        }

        // 尝试使用Java 8的DateTimeFormatter（更现代的时间API）
        try {
            // 尝试直接解析ISO 8601格式（带时区）
            OffsetDateTime offsetDateTime = OffsetDateTime.parse(dateTimeStr);
            // Succeeds only when the text carries an offset such as a trailing Z or +08:00; the
            // instant is the local time minus that offset.
            return offsetDateTime.toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            // 尝试其他常见格式
            try {
                // 尝试ISO本地日期时间格式 (read as UTC, as the patterns below without an offset)
                LocalDateTime localDateTime = LocalDateTime.parse(
                        dateTimeStr,
                        DateTimeFormatter.ISO_LOCAL_DATE_TIME
                );
                // With no offset the fields are taken as UTC, the same zone the fallback patterns
                // set.
                return localDateTime.toInstant(ZoneOffset.UTC).toEpochMilli();
            } catch (DateTimeParseException e1) {
                // 回退到SimpleDateFormat解析带时区的格式
                try {
                    String[] patterns = {
                            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",  // 带毫秒和时区
                            "yyyy-MM-dd'T'HH:mm:ssXXX",      // 带时区无毫秒
                            "yyyy-MM-dd'T'HH:mm:ss",         // 无时区无毫秒
                            "yyyy-MM-dd HH:mm:ss",           // 标准格式
                            "yyyy/MM/dd HH:mm:ss",           // 斜杠分隔
                            "yyyy.MM.dd HH:mm:ss"            // 点分隔
                    };

                    // Patterns are tried in order and the first that parses wins; parse(String)
                    // needs only a matching prefix, so a shorter pattern can read a longer string
                    // and ignore its tail.
                    for (String pattern : patterns) {
                        try {
                            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            long time = format.parse(dateTimeStr).getTime();
                            // A result at or before the epoch counts as a miss, so the loop goes
                            // on to the next pattern and returns 0 if none gives a positive time.
                            if (time > 0) {
                                return time;
                            }
                        } catch (ParseException ignored) {
                            // 尝试下一个格式
                        }
                    }
                    return 0;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return 0;
                }
            }
        }
    }
    /**
     * 将字符串转换为时间戳（毫秒）
     * @param dateTime 日期时间字符串
     * @param pattern 时间格式模板（如 "yyyy-MM-dd HH:mm:ss"）
     * @return 时间戳（毫秒），解析失败返回0
     */
    public static long stringToTimestamp(String dateTime, String pattern) {
        // The pattern must be valid SimpleDateFormat syntax, because a malformed one throws
        // IllegalArgumentException from the constructor and only ParseException is caught. Unlike
        // the one-argument form, a time before the epoch comes back as a negative number.
        if (dateTime == null || pattern == null) {
            return 0;
        }

        try {
            // 创建格式化对象
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));  // 明确设置为UTC时区

            // 解析字符串为Date对象
            Date date = sdf.parse(dateTime);

            // 返回时间戳（毫秒）
            return date.getTime();
        } catch (ParseException e) {
            // 解析失败，打印错误信息
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 将字符串转换为时间戳（毫秒）- 指定时区
     * @param dateTime 日期时间字符串
     * @param pattern 时间格式模板（如 "yyyy-MM-dd HH:mm:ss"）
     * @param timezoneId 时区ID（如 "Asia/Shanghai"）
     * @return 时间戳（毫秒），解析失败返回0
     */
    public static long stringToTimestamp(String dateTime, String pattern, String timezoneId) {
        if (dateTime == null || pattern == null || timezoneId == null) {
            return 0;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            // TimeZone.getTimeZone falls back to GMT for an unknown ID, so a misspelled zone
            // parses as GMT instead of failing.
            sdf.setTimeZone(TimeZone.getTimeZone(timezoneId));
            Date date = sdf.parse(dateTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

}
