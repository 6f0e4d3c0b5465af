/*
 * Calendar units from Year down to Second, with a name lookup.
 */
package com.alvovia.datasong.lib.common;

import com.alvovia.datasong.lib.util.DataSongStringUtils;

/**
 * Date or time interval
 */
public enum DateInterval {
    Year,
    Month,
    Week,
    Day,
    Hour,
    Minute,
    Second
    ;

    /**
     * Names that DataSongStringUtils.isEmpty reports empty give null; other names must match
     * exactly, so "Day" returns Day and "day" returns null.
     */
    public static DateInterval getDateInterval(String name) {
        if(DataSongStringUtils.isEmpty(name)){
            return null;
        }
        for (DateInterval dateInterval : DateInterval.values()) {
            if (dateInterval.name().equals(name)) {
                return dateInterval;
            }
        }
        return null;
    }
}
