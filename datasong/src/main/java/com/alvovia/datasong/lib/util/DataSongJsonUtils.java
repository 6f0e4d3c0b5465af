/*
 * Converts objects to JSON and back with one shared Jackson ObjectMapper, wrapping every
 * IOException in a DataSongException with PARAM_ANALYZE_ERROR. Both fromJson forms return null for
 * null or empty text before the mapper is reached, so callers must handle a null result as well as
 * the exception.
 */
package com.alvovia.datasong.lib.util;

import com.alvovia.datasong.lib.common.DataSongConstant;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * JSON in and out for requests, replies and records. Dates are written in
 * DataSongConstant.DefaultDateTimeFormat, and properties a class does not know are skipped.
 */
public class DataSongJsonUtils {
    /**
     * One mapper serves all calls. Its dates use the JVM default time zone read when the class
     * loads, so the same Date prints as different text on machines set to other zones.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setDateFormat(new SimpleDateFormat(DataSongConstant.DefaultDateTimeFormat))
            .setTimeZone(TimeZone.getDefault());

    public static String toJson(Object obj) throws DataSongException {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (IOException e) {
            throw new DataSongException(Status.PARAM_ANALYZE_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        }
    }

    /**
     * A null or empty json gives null.
     */
    public static <T> T fromJson(String json, Class<T> cls) throws DataSongException {
        if (DataSongStringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return MAPPER.readValue(json, cls);
        } catch (IOException e) {
            throw new DataSongException(Status.PARAM_ANALYZE_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        }
    }

    /**
     * The unchecked cast relies on the caller choosing a T that matches the reference, such as
     * List<Person> for a TypeReference of that list; a mismatch fails only where the result is
     * used.
     */
    public static <T> T fromJson(String json, TypeReference<?> reference) throws DataSongException {
        if (DataSongStringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return (T) MAPPER.readValue(json, reference);
        } catch (IOException e) {
            throw new DataSongException(Status.PARAM_ANALYZE_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        }
    }
}
