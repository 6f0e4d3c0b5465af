/*
 * Mutable holder for one search reply, with its column headers, a statistic map, the total count
 * and the items already parsed into T. Each getter returns the reference that was set, or null
 * before its setter runs.
 */
package com.alvovia.datasong.client.domain;

import com.alvovia.datasong.lib.common.column.Column;

import java.util.List;
import java.util.Map;

/**
 * A search reply with its items parsed into T.
 */
public class DataSongSearchResult<T> {
    private List<Column> headers;
    private Map<String, Object> statistic;
    /**
     * total is set apart from items, so nothing makes it equal items.size().
     */
    private long total;
    private List<T> items;

    public List<Column> getHeaders() {
        return headers;
    }

    public void setHeaders(List<Column> headers) {
        this.headers = headers;
    }

    public Map<String, Object> getStatistic() {
        return statistic;
    }

    public void setStatistic(Map<String, Object> statistic) {
        this.statistic = statistic;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
