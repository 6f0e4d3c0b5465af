/*
 * Serializable search request with the same parts as SearchDataRequest, except that it holds a
 * single statistic condition instead of a list: a full-text condition, a search condition, paging
 * (start, size), an ordered sort map, highlight tags, an output column set and per-column search
 * conditions for referenced objects. The column set, the reference map and the sort map are
 * created on the first add call. The chained methods assign one field and return this. There is no
 * chained form for the statistic, so it is set only through setStatistic.
 */
package com.alvovia.datasong.lib.request;

import com.alvovia.datasong.lib.common.SortOrder;
import com.alvovia.datasong.lib.request.search.condition.fulltext.IFulltextCondition;
import com.alvovia.datasong.lib.request.search.condition.search.ISearchCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.SingleSeqStatisticCondition;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 简单数据搜索请求
 */
public class SimpleSearchDataRequest implements Serializable {
    //全文搜索
    private IFulltextCondition fulltext;
    /**
     * 搜索策略
     */
    private ISearchCondition search;

    //分页
    private int start = 0;
    /**
     * Paging starts at offset 0 with 200 items unless it is changed.
     */
    private int size = 200;
    //排序
    private LinkedHashMap<String, SortOrder> sort;

    /**
     * Both tags stay null unless they are set.
     */
    private String highlightPreTag;
    private String highlightPostTag;

    //输出字段
    private Set<String> columns;

    //搜索互引用的对象在搜索结果中的项目名及相应的搜索策略
    private Map<String, ISearchCondition> refSearch;
    //统计条件
    private SingleSeqStatisticCondition statistic;

    public IFulltextCondition getFulltext() {
        return fulltext;
    }

    public void setFulltext(IFulltextCondition fulltext) {
        this.fulltext = fulltext;
    }

    public ISearchCondition getSearch() {
        return search;
    }

    public void setSearch(ISearchCondition search) {
        this.search = search;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public LinkedHashMap<String, SortOrder> getSort() {
        return sort;
    }

    public void setSort(LinkedHashMap<String, SortOrder> sort) {
        this.sort = sort;
    }

    public String getHighlightPreTag() {
        return highlightPreTag;
    }

    public void setHighlightPreTag(String highlightPreTag) {
        this.highlightPreTag = highlightPreTag;
    }

    public String getHighlightPostTag() {
        return highlightPostTag;
    }

    public void setHighlightPostTag(String highlightPostTag) {
        this.highlightPostTag = highlightPostTag;
    }

    public Set<String> getColumns() {
        return columns;
    }

    public void setColumns(Set<String> columns) {
        this.columns = columns;
    }

    /**
     * Copies the array into a new HashSet, so duplicates collapse and order is lost; a null array
     * clears the columns.
     */
    public void setColumns(String[] columns) {
        if (columns != null) {
            this.columns = new HashSet<>();
            this.columns.addAll(Arrays.asList(columns));
        } else {
            this.columns = null;
        }
    }

    /**
     * Same copying rule as the array form, for a list.
     */
    public void setColumns(List<String> columns) {
        if (columns != null) {
            this.columns = new HashSet<>();
            this.columns.addAll(columns);
        } else {
            this.columns = null;
        }
    }

    /**
     * Creates the set on first use; otherwise it adds to the held set, which may be a set the
     * caller passed to setColumns(Set) or columns(Set).
     */
    public void addColumn(String column) {
        if (columns == null) {
            columns = new HashSet<>();
        }
        columns.add(column);
    }

    public Map<String, ISearchCondition> getRefSearch() {
        return refSearch;
    }

    public void setRefSearch(Map<String, ISearchCondition> refSearch) {
        this.refSearch = refSearch;
    }

    /**
     * Creates a HashMap on first use; repeating a refColumn overwrites its earlier condition.
     */
    public void addRefSearch(String refColumn, ISearchCondition search) {
        if (refSearch == null){
            refSearch = new HashMap<>();
        }
        refSearch.put(refColumn, search);
    }

    /**
     * Uses a LinkedHashMap so columns keep their first-insertion order; repeating a column updates
     * its order value in place.
     */
    public void sort(String column, SortOrder sortOrder) {
        if (sort == null){
            sort = new LinkedHashMap<>();
        }
        sort.put(column, sortOrder);
    }

    public SimpleSearchDataRequest fulltext(IFulltextCondition fulltext) {
        this.fulltext = fulltext;
        return this;
    }

    public SimpleSearchDataRequest search(ISearchCondition search) {
        this.search = search;
        return this;
    }

    public SimpleSearchDataRequest refSearch(Map<String, ISearchCondition> refSearch) {
        this.refSearch = refSearch;
        return this;
    }

    public SingleSeqStatisticCondition getStatistic() {
        return statistic;
    }

    /**
     * Holds one condition; setting it again replaces the previous one.
     */
    public void setStatistic(SingleSeqStatisticCondition statistic) {
        this.statistic = statistic;
    }

    public SimpleSearchDataRequest start(int start) {
        this.start = start;
        return this;
    }

    public SimpleSearchDataRequest size(int size) {
        this.size = size;
        return this;
    }

    /**
     * Replaces the whole sort map, discarding entries added through sort(column, order).
     */
    public SimpleSearchDataRequest sort(LinkedHashMap<String, SortOrder> sort) {
        this.sort = sort;
        return this;
    }

    public SimpleSearchDataRequest highlightPreTag(String highlightPreTag) {
        this.highlightPreTag = highlightPreTag;
        return this;
    }

    public SimpleSearchDataRequest highlightPostTag(String highlightPostTag) {
        this.highlightPostTag = highlightPostTag;
        return this;
    }

    /**
     * Keeps the caller's set itself, so later addColumn calls change that set.
     */
    public SimpleSearchDataRequest columns(Set<String> columns) {
        this.columns = columns;
        return this;
    }
}
