package com.alvovia.datasong.lib.response.data;

import com.alvovia.datasong.lib.common.DataItem;
import com.alvovia.datasong.lib.common.column.Column;
import com.alvovia.datasong.lib.response.DataSongResponse;

import java.util.List;
import java.util.Map;

public class SearchDataResponse extends DataSongResponse {
    private List<Column> headers;
    /**
     * Number of matches before paging.
     */
    private long total;
    private List<DataItem> items;
    /**
     * Each statistic's result under its alias: a number, a map of metrics, or a list of buckets
     * (key, count and the children's results).
     */
    private Map<String, Object> statistic;

    public List<Column> getHeaders() {
        return headers;
    }

    public void setHeaders(List<Column> headers) {
        this.headers = headers;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<DataItem> getItems() {
        return items;
    }

    public void setItems(List<DataItem> items) {
        this.items = items;
    }

    public Map<String, Object> getStatistic() {
        return statistic;
    }

    public void setStatistic(Map<String, Object> statistic) {
        this.statistic = statistic;
    }
}
