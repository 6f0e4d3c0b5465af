/*
 * Turns stored bytes into Java values; here only a date held in 8 bytes.
 */
package com.alvovia.datasong.lib.util;

import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;

import java.nio.ByteBuffer;
import java.util.Date;

public class DataSongByteUtils {

    /**
     * Reads a date stored as 8 bytes of epoch milliseconds, big-endian.
     */
    public static Date toDate(byte[] bytes) throws DataSongException {
        // Null, or any length other than 8, is rejected with PARAM_ANALYZE_ERROR rather than read
        // in part.
        if (bytes == null || bytes.length != Long.BYTES) {
            throw new DataSongException(Status.PARAM_ANALYZE_ERROR, "a date must be 8 bytes of epoch milliseconds");
        }
        return new Date(ByteBuffer.wrap(bytes).getLong());
    }
}
