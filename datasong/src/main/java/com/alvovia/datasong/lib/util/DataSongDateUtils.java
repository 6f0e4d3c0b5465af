/*
 * Converts between java.util.Date values and text, caching one SimpleDateFormat per pattern per
 * thread because a SimpleDateFormat instance keeps mutable parsing state. getSdf creates
 * formatters lazily, and both format and parse go through it. analyzeDate accepts a Date, String,
 * Long or byte array; for a string it tries epoch milliseconds first and then a fixed list of
 * patterns in order. formatDate writes targetFormat, formatByNormal writes the seconds-level
 * pattern, and isDate reports whether analyzeDate accepts a string.
 */
package com.alvovia.datasong.lib.util;

import com.alvovia.datasong.lib.common.DataSongConstant;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataSongDateUtils {
    /**
     * This is the only pattern built with Locale.ENGLISH, so its month names and AM/PM markers are
     * read in English whatever the default locale is; every other pattern uses the default locale.
     */
    private static String defaultDateFormat = "MMM d, yyyy hh:mm:ss a";
    private static String dateFormat = "yyyy-MM-dd";
    private static String dateMonthFormat = "yyyy-MM";
    private static String dateYearFormat = "yyyy";

    private static String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    private static String dateTimeMinuteFormat = "yyyy-MM-dd HH:mm";
    private static String dateTimeHourFormat = "yyyy-MM-dd HH";

    private static String targetFormat = DataSongConstant.DefaultDateTimeFormat;

    private static final Object lockObj = new Object();
    /**
     * Keys are pattern strings. Entries are added but never removed, so each distinct pattern
     * stays cached for the life of the class.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> sdfMap = new ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>>();

    public static SimpleDateFormat getSdf(final String pattern) {
        ThreadLocal<SimpleDateFormat> tl = sdfMap.get(pattern);

        // The first lookup avoids the lock once a pattern is cached. Repeating the lookup under
        // the lock means that only one ThreadLocal is ever stored for a pattern.
        if (tl == null) {
            synchronized (lockObj) {
                tl = sdfMap.get(pattern);
                if (tl == null) {
                    tl = new ThreadLocal<SimpleDateFormat>() {
                        @Override
                        protected SimpleDateFormat initialValue() {
                            if (pattern.equals(defaultDateFormat)) {
                                return new SimpleDateFormat(pattern, Locale.ENGLISH);
                            }
                            return new SimpleDateFormat(pattern);
                        }
                    };
                    sdfMap.put(pattern, tl);
                }
            }
        }
        // On a thread's first call for this pattern, initialValue builds that thread's own
        // formatter.
        return tl.get();
    }

    public static String format(Date date, String pattern) {
        return getSdf(pattern).format(date);
    }

    private static Date parse(String dateStr, String pattern) throws ParseException {
        return getSdf(pattern).parse(dateStr);
    }

    public static String formatDate(Date date) {
        // A null date returns null instead of reaching the formatter.
        if (date == null) {
            return null;
        } else {
            return format(date, targetFormat);
        }
    }

    /**
     * A null value matches none of the instanceof checks, so it ends in the exception with
     * "[null]" in the message.
     */
    public static Date analyzeDate(Object value) throws DataSongException {
        if (value instanceof Date) {
            return (Date) value;
        } else if (value instanceof String) {
            return analyzeDate((String) value);
        } else if (value instanceof Long) {
            return new Date((Long) value);
        } else if (value instanceof byte[]) {
            return DataSongByteUtils.toDate((byte[]) value);
        } else {
            throw new DataSongException(Status.PARAM_ANALYZE_ERROR, String.format("unknow Date format [%s]", value));
        }
    }

    /**
     * Tries epoch milliseconds, then each pattern in turn, and the first success wins.
     * DateFormat.parse can stop before the end of the text, so a pattern matching only a leading
     * part still succeeds. The order therefore decides how much of the value is kept, and the
     * longer patterns come first.
     */
    public static Date analyzeDate(String value) throws DataSongException {
        Date result;
        try {
            try {
                // All-digit text is read as epoch milliseconds before any pattern is tried, so
                // "2024" becomes 2024 milliseconds after the epoch, not a year.
                result = new Date(Long.parseLong(value));
            } catch (Exception e1) {
                result = parse(value, targetFormat);
            }
        } catch (Exception e) {
            try {
                result = parse(value, defaultDateFormat);
            } catch (Exception e1) {
                try {
                    // A value with hours and minutes but no seconds fails here, because the
                    // pattern expects more text, and is then taken by the minute pattern, provided
                    // the earlier patterns did not match.
                    result = parse(value, dateTimeFormat);
                } catch (Exception e2) {
                    try {
                        result = parse(value, dateTimeMinuteFormat);
                    } catch (Exception e3) {
                        try {
                            result = parse(value, dateTimeHourFormat);
                        } catch (Exception e4) {
                            try {
                                result = parse(value, dateFormat);
                            } catch (Exception e5) {
                                try {
                                    result = parse(value, dateMonthFormat);
                                } catch (Exception e6) {
                                    try {
                                        result = parse(value, dateYearFormat);
                                    } catch (Exception e7) {
                                        // This is reached only after the number parse and all
                                        // eight patterns have thrown.
                                        throw new DataSongException(Status.PARAM_ANALYZE_ERROR, String.format("invalidate Date format [%s]", value));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public static String formatByNormal(Date date) {
        return format(date, dateTimeFormat);
    }

    /**
     * Any failure from analyzeDate, including a null value, gives false rather than an exception.
     */
    public static boolean isDate(String value) {
        try {
            analyzeDate(value);
            return true;
        } catch (Exception e1) {
            return false;
        }
    }
}
