package com.alvovia.templet.view.table;

/**
 * STAND-IN for the table-view library, which cannot be had here: only the members the DataSong
 * plus layer calls.
 */
public class TableResponseData<T> {
    private long rows;
    private T data;

    public long getRows() {
        return rows;
    }

    public void setRows(long rows) {
        this.rows = rows;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
