/*
 * Builds a short text description of a throwable for use in error messages.
 */
package com.alvovia.datasong.lib.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DataSongExceptionUtils {

    /**
     * Uses the message plus the cause's text, or the full stack trace when the message is empty.
     * Output longer than 1000 characters is cut and marked with "...", and any failure here yields
     * a fixed fallback text.
     */
    public static String getExceptionInfo(Throwable e) {
        try {
            String info = e.getMessage();
            if (DataSongStringUtils.isEmpty(info)) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
                info = sw.toString();
                sw.close();
                pw.close();
            } else if (!DataSongStringUtils.isEmpty(e.getCause())) {
                info += e.getCause();
            }
            return info.length() > 1000 ? info.substring(0, 1000) + "..." : info;
        } catch (Exception e2) {
            e2.printStackTrace();
            return "analyze Exception error";
        }
    }
}
