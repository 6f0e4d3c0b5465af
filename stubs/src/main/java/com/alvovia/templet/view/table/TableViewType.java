package com.alvovia.templet.view.table;

/**
 * STAND-IN for the table-view library, which cannot be had here: only the members the DataSong
 * plus layer calls.
 */
public enum TableViewType {
    table,
    single
}
