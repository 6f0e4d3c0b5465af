/*
 * Serializable search request that gathers a full-text condition, a search condition, a list of
 * statistic conditions, an output column set, per-column search conditions for referenced objects,
 * paging (start, size), an ordered sort map and highlight tags. Lists and maps are created on the
 * first add call, so callers can use the add methods without calling the setters first. The
 * chained methods assign a field and return this. The List, Set and array column setters copy into
 * a fresh HashSet, while the Set setter and the chained columns method keep the caller's set.
 */
package com.alvovia.datasong.lib.request;

import com.alvovia.datasong.lib.common.SortOrder;
import com.alvovia.datasong.lib.request.search.condition.fulltext.IFulltextCondition;
import com.alvovia.datasong.lib.request.search.condition.search.ISearchCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.SingleSeqStatisticCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 复杂数据搜索请求
 */
public class SearchDataRequest implements Serializable {
    //全文搜索
    private IFulltextCondition fulltext;
    /**
     * 搜索策略
     */
    private ISearchCondition search;
    //统计条件
    private List<SingleSeqStatisticCondition> statistic;

    //输出字段
    private Set<String> columns;

    //搜索互引用的对象在搜索结果中的项目名及相应的搜索策略
    private Map<String, ISearchCondition> refSearch;

    //分页
    private int start = 0;
    /**
     * Paging starts at offset 0 with 200 items unless start or size is changed.
     */
    private int size = 200;
    //排序
    private LinkedHashMap<String, SortOrder> sort;

    /**
     * Both tags start null unless they are set.
     */
    private String highlightPreTag;
    private String highlightPostTag;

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

    public List<SingleSeqStatisticCondition> getStatistic() {
        return statistic;
    }

    public void setStatistic(List<SingleSeqStatisticCondition> statistic) {
        this.statistic = statistic;
    }

    /**
     * Creates an ArrayList on first use; entries keep call order, and adding the same condition
     * twice stores it twice.
     */
    public void addStatistic(SingleSeqStatisticCondition statistic) {
        if (this.statistic == null) {
            this.statistic = new ArrayList<>();
        }
        this.statistic.add(statistic);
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
     * Copies the array into a new HashSet, so duplicates collapse and array order is lost; a null
     * array clears the columns.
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
     * Same as the array form, but for a list.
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
     * Adds to whatever set is held, including one that was passed to setColumns(Set) or
     * columns(Set), so that caller's set is changed too.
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
     * Creates a HashMap on first use; a second call with the same refColumn replaces the earlier
     * condition.
     */
    public void addRefSearch(String refColumn, ISearchCondition search) {
        if (refSearch == null){
            refSearch = new HashMap<>();
        }
        refSearch.put(refColumn, search);
    }

    /**
     * Creates a LinkedHashMap on first use so that sort keys keep the order in which they were
     * first added. Re-adding a column changes its order value but keeps its place: sort("a", o1),
     * sort("b", o2), sort("a", o3) gives a→o3 then b→o2.
     */
    public void sort(String column, SortOrder sortOrder) {
        if (sort == null){
            sort = new LinkedHashMap<>();
        }
        sort.put(column, sortOrder);
    }

    public SearchDataRequest fulltext(IFulltextCondition fulltext) {
        this.fulltext = fulltext;
        return this;
    }

    public SearchDataRequest search(ISearchCondition search) {
        this.search = search;
        return this;
    }

    public SearchDataRequest refSearch(Map<String, ISearchCondition> refSearch) {
        this.refSearch = refSearch;
        return this;
    }

    public SearchDataRequest statistic(List<SingleSeqStatisticCondition> statistic) {
        this.statistic = statistic;
        return this;
    }

    public SearchDataRequest start(int start) {
        this.start = start;
        return this;
    }

    public SearchDataRequest size(int size) {
        this.size = size;
        return this;
    }

    /**
     * Replaces the whole sort map, dropping anything that sort(column, order) added earlier.
     */
    public SearchDataRequest sort(LinkedHashMap<String, SortOrder> sort) {
        this.sort = sort;
        return this;
    }

    public SearchDataRequest highlightPreTag(String highlightPreTag) {
        this.highlightPreTag = highlightPreTag;
        return this;
    }

    public SearchDataRequest highlightPostTag(String highlightPostTag) {
        this.highlightPostTag = highlightPostTag;
        return this;
    }

    /**
     * Keeps the caller's set rather than a copy, unlike setColumns(List) and setColumns(String[]).
     */
    public SearchDataRequest columns(Set<String> columns) {
        this.columns = columns;
        return this;
    }
}
