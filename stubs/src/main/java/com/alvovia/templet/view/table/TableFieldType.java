package com.alvovia.templet.view.table;

/**
 * STAND-IN for the table-view library, which cannot be had here: only the members the DataSong
 * plus layer calls.
 */
public enum TableFieldType {
    date,
    datetime,
    time,
    time_no_s,
    select,
    split
}
