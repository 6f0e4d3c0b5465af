/*
 * Validates geographic point values and normalizes date strings using shared static date formats.
 * A point may be a "longitude,latitude" string, a two-element list, or a list of such points, with
 * longitude checked against ±180 and latitude against ±90. Dates are read first as epoch
 * milliseconds and otherwise through a fixed chain of patterns, then written back in targetFormat.
 */
package com.alvovia.datasong.lib.util;

import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataSongDataUtils {

    private static DateFormat defaultDateFormat = new SimpleDateFormat("MMM d, yyyy hh:mm:ss a", Locale.ENGLISH);
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");


    /**
     * Strings become a Double array, while lists are validated in place and returned as the same
     * list. For example "120.5,30.2" becomes {120.5, 30.2}, but "30.2,120.5" fails because 120.5
     * is outside the latitude range.
     */
    private static Object validatePointData(Object data) throws DataSongException {
        if (data == null) {
            return data;
        }
        if (data instanceof String) {
            String dataStr = (String) data;
            String[] splits = dataStr.split(",");
            if (splits.length != 2) {
                throw new DataSongException(Status.PARAM_ERROR, String.format("invalidate data format for Point [%s]", data));
            }
            if (!isLongitude(splits[0])) {
                throw new DataSongException(Status.PARAM_ERROR, String.format("invalidate longitude data format for Point [%s]", data));
            }
            if (!isLatitude(splits[1])) {
                throw new DataSongException(Status.PARAM_ERROR, String.format("invalidate latitude data format for Point [%s]", data));
            }
            return new Double[]{Double.parseDouble(splits[0]), Double.parseDouble(splits[1])};
        } else if (data instanceof List || data instanceof ArrayList) {
            if (((List) data).size() == 0) {
                return null;
            } else if (((List) data).get(0) instanceof List || ((List) data).get(0) instanceof ArrayList || ((List) data).get(0).toString().contains(",")) {
                // a list of points: validate each element on its own
                for (int i = 0; i < ((List) data).size(); i++) {
                    ((List) data).set(i, validatePointData(((List) data).get(i)));
                }
            } else {
                // A single point stays a list; its two elements are checked through toString but
                // are not converted to numbers.
                if (((List) data).size() != 2) {
                    throw new DataSongException(Status.PARAM_ERROR, String.format("invalidate data format for Point [%s]", data));
                }
                if (!isLongitude(((List) data).get(0).toString())) {
                    throw new DataSongException(Status.PARAM_ERROR, String.format("invalidate longitude data format for Point [%s]", data));
                }
                if (!isLatitude(((List) data).get(1).toString())) {
                    throw new DataSongException(Status.PARAM_ERROR, String.format("invalidate latitude data format for Point [%s]", data));
                }
            }
            return data;
        } else {
            throw new DataSongException(Status.PARAM_ERROR, String.format("invalidate data format for Point [%s]", data));
        }
    }

    /**
     * Bounds are inclusive, so 90 and -90 pass; NaN fails both comparisons and is rejected, as is
     * any text Double.parseDouble cannot parse.
     */
    private static boolean isLatitude(String data) {
        try {
            double tmp = Double.parseDouble(data);
            if (tmp >= -90 && tmp <= 90) {
                return true;
            }
            return false;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    private static boolean isLongitude(String data) {
        try {
            double tmp = Double.parseDouble(data);
            if (tmp >= -180 && tmp <= 180) {
                return true;
            }
            return false;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    private static boolean isDouble(String data) {
        try {
            Double.parseDouble(data);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * A numeric value is taken as epoch milliseconds with the fraction cut off, so "1500.7" means
     * 1500 ms, and an empty value yields 0 through getDouble. Non-numeric text makes getDouble
     * throw, which sends it to getDateByFormat. The output uses the JVM's default time zone.
     */
    private static String getDate(String value) throws DataSongException {
        Date date = null;
        try {
            long num = getDouble(value).longValue();
            date = new Date(num);
        } catch (Exception e) {
            date = getDateByFormat(value);
        }
        return targetFormat.format(date);
    }

    /**
     * DateFormat.parse can stop before the end of the text, so the most detailed patterns come
     * first; trying the date-only pattern earlier would accept a date-time string and drop its
     * time. PARAM_ANALYZE_ERROR is thrown only when all four patterns fail.
     */
    private static Date getDateByFormat(String value) throws DataSongException {
        Date date = null;
        try {
            date = targetFormat.parse(value);
        } catch (Exception e) {
            try {
                date = defaultDateFormat.parse(value);
            } catch (Exception e1) {
                try {
                    date = dateTimeFormat.parse(value);
                } catch (Exception e2) {
                    try {
                        date = dateFormat.parse(value);
                    } catch (Exception e3) {
                        throw new DataSongException(Status.PARAM_ANALYZE_ERROR, String.format("invalidate Date format [%s]", value));
                    }
                }
            }
        }
        return date;
    }

    /**
     * Empty input, as judged by DataSongStringUtils.isEmpty, counts as zero rather than as an
     * error.
     */
    private static Double getDouble(String value) throws DataSongException {
        if (DataSongStringUtils.isEmpty(value)) {
            return 0D;
        }
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            throw new DataSongException(Status.PARAM_ANALYZE_ERROR, String.format("invalidate Double data format [%s]", value));
        }
    }
}
