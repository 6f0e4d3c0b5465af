/*
 * Checks that DataSongDateUtils.analyzeDate reads a date at three precisions and fills missing
 * parts with zero: "10" becomes 10:00 and a bare date becomes midnight, both in the default time
 * zone.
 */
package com.alvovia.datasong.lib.util;

import org.junit.Test;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;

public class DataSongDateUtilsTest {

    @Test
    public void analyzeDateKeepsHoursAndMinutes() throws Exception {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(full.parse("2022-02-02 10:30"), DataSongDateUtils.analyzeDate("2022-02-02 10:30"));
        assertEquals(full.parse("2022-02-02 10:00"), DataSongDateUtils.analyzeDate("2022-02-02 10"));
        assertEquals(full.parse("2022-02-02 00:00"), DataSongDateUtils.analyzeDate("2022-02-02"));
    }
}
