package com.alvovia.datasong.client.plus.utils;

import java.util.regex.Pattern;

public class RegUtils {

    /**
     * Tests value as a script regex does: /^\d+$/ and ^\d+$ are the same rule, and a rule without
     * anchors matches anywhere in the value.
     */
    public static boolean match(String regex, String value) {
        if (regex.length() > 1 && regex.startsWith("/") && regex.endsWith("/")) {
            regex = regex.substring(1, regex.length() - 1);
        }
        return Pattern.compile(regex).matcher(value).find();
    }
}
