/*
 * Record status codes 0 to 5, with a lookup by number and checks by number or name that cover only
 * Unknow, Normal, Delete and Update.
 */
package com.alvovia.datasong.lib.common;

/**
 * @ClassName: DataStatus
 * @Description: this is DataSong data status
 */
public enum DataStatus {
    Unknow(0),
    Normal(1),
    Delete(2),
    Update(3),
    Open(4),
    Close(5);

    int value;

    DataStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Only 1, 2 and 3 map to their own constants; Open (4), Close (5) and any unlisted number such
     * as 9 fall back to Unknow.
     */
    public static DataStatus getDataStatus(int value) {
        if (Normal.getValue() == value) {
            return Normal;
        }
        if (Delete.getValue() == value) {
            return Delete;
        }
        if (Update.getValue() == value) {
            return Update;
        }
        return Unknow;
    }

    /**
     * Accepts 0 to 3 only, so 4 and 5 fail even though Open and Close exist.
     */
    public static boolean verify(int value) {
        if (Unknow.getValue() == value
                || Normal.getValue() == value
                || Delete.getValue() == value
                || Update.getValue() == value) {
            return true;
        }
        return false;
    }

    /**
     * Exact, case-sensitive name match: "Normal" passes, "normal" and null fail.
     */
    public static boolean verify(String value) {
        if (Unknow.name().equals(value)
                || Normal.name().equals(value)
                || Delete.name().equals(value)
                || Update.name().equals(value)) {
            return true;
        }
        return false;
    }
}
