package com.alvovia.templet.view.table;

/**
 * STAND-IN for the table-view library, which cannot be had here: only the members the DataSong
 * plus layer calls.
 */
public class TableSetting {
    private TableViewType viewType;

    public TableViewType getViewType() {
        return viewType;
    }

    public void setViewType(TableViewType viewType) {
        this.viewType = viewType;
    }
}
