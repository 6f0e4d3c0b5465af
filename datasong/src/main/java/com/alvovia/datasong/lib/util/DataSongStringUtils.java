package com.alvovia.datasong.lib.util;

public class DataSongStringUtils {

    /**
     * Null, or a value whose text is empty.
     */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
