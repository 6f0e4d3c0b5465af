/*
 * File formats, each tied to a lowercase name used for lookup and returned by getFormat.
 */
package com.alvovia.datasong.lib.common;

/**
 * @ClassName: FileFormat
 * @Description: file format
 */
public enum FileFormat {

    /**
     * json format
     */
    JSON("json"),

    /**
     * binary format
     */
    BINARY("binary"),

    /**
     * text format
     */
    TEXT("text");

    private final String format;

    private FileFormat(String format) {
        this.format = format;
    }

    /**
     * Compares ignoring case, so "JSON" and "Json" both give JSON; an unknown or null name gives
     * null.
     */
    public static FileFormat getFormatByName(String name) {
        for (FileFormat relation : FileFormat.values()) {
            if (relation.format.equalsIgnoreCase(name)) {
                return relation;
            }
        }
        return null;
    }

    public String getFormat() {
        return format;
    }
}
