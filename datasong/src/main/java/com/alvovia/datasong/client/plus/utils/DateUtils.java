/*
 * Date helpers: getPattern tries a fixed list of formats strictly, while parse and format hand the
 * given pattern to DataSongDateUtils.
 */
package com.alvovia.datasong.client.plus.utils;

import com.alvovia.datasong.lib.common.DataSongConstant;
import com.alvovia.datasong.lib.util.DataSongDateUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Longer patterns come first, so text with hours and minutes fails the seconds pattern and
     * then matches yyyy-MM-dd HH:mm.
     */
    private static final String[] PATTERNS = {DataSongConstant.DefaultDateTimeFormat, "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss", "HH:mm"};

    /**
     * The first pattern that reads the whole text, or null when none does.
     */
    public static String getPattern(String date) {
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            // The index check rejects partial reads, because a date-only pattern parses the start
            // of a text with a time but stops short of its end.
            if (format.parse(date, position) != null && position.getIndex() == date.length()) {
                return pattern;
            }
        }
        return null;
    }

    public static Date parse(String date, String pattern) throws ParseException {
        return DataSongDateUtils.getSdf(pattern).parse(date);
    }

    public static String format(Date date, String pattern) {
        return DataSongDateUtils.format(date, pattern);
    }
}
