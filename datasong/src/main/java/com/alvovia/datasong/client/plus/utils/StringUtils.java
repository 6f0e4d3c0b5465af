/*
 * Thin wrapper that hands the emptiness check to DataSongStringUtils.isEmpty for any value.
 */
package com.alvovia.datasong.client.plus.utils;

import com.alvovia.datasong.lib.util.DataSongStringUtils;

public class StringUtils {

    public static boolean isEmpty(Object value) {
        return DataSongStringUtils.isEmpty(value);
    }
}
