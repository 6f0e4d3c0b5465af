package com.alvovia.templet.view.table;

import java.util.List;

/**
 * STAND-IN for the table-view library, which cannot be had here: only the members the DataSong
 * plus layer calls.
 */
public class TableHeaderResponseData {
    private List<TableField> cols;
    private TableSetting setting;

    public List<TableField> getCols() {
        return cols;
    }

    public void setCols(List<TableField> cols) {
        this.cols = cols;
    }

    public TableSetting getSetting() {
        return setting;
    }

    public void setSetting(TableSetting setting) {
        this.setting = setting;
    }
}
