package com.alvovia.templet.view.table;

import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the table-view library, which cannot be had here: only the members the DataSong
 * plus layer calls.
 */
public class TableSearchRequest {
    private Integer pageSize;
    private Integer pageNumber;
    private String sortField;
    private TableSortType sortOrder;
    private Map<String, List<Object>> filter;
    private Map<String, TableSearchType> searchType;

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public TableSortType getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(TableSortType sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Map<String, List<Object>> getFilter() {
        return filter;
    }

    public void setFilter(Map<String, List<Object>> filter) {
        this.filter = filter;
    }

    public Map<String, TableSearchType> getSearchType() {
        return searchType;
    }

    public void setSearchType(Map<String, TableSearchType> searchType) {
        this.searchType = searchType;
    }
}
