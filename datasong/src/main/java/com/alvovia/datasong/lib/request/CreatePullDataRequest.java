/*
 * Serializable parameter holder for a pull request that combines a full-text condition, a search
 * condition, an ordered sort map and a set of output columns with a batch size and a ttl. Callers
 * fill it through plain setters or through the chained batchSize and ttl methods, which return
 * this.
 */
package com.alvovia.datasong.lib.request;

import com.alvovia.datasong.lib.common.SortOrder;
import com.alvovia.datasong.lib.request.search.condition.fulltext.IFulltextCondition;
import com.alvovia.datasong.lib.request.search.condition.search.ISearchCondition;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class CreatePullDataRequest implements Serializable {
    private IFulltextCondition fulltext;
    private ISearchCondition search;
    private LinkedHashMap<String, SortOrder> sort;
    private Set<String> columns;
    /**
     * Defaults of 1000 for batchSize and 1800 for ttl stay in place unless a setter or the chained
     * method replaces them.
     */
    private int batchSize = 1000;
    private int ttl = 1800;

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

    public LinkedHashMap<String, SortOrder> getSort() {
        return sort;
    }

    public void setSort(LinkedHashMap<String, SortOrder> sort) {
        this.sort = sort;
    }

    public Set<String> getColumns() {
        return columns;
    }

    public void setColumns(Set<String> columns) {
        this.columns = columns;
    }

    /**
     * Copies the list into a new HashSet, so duplicate names collapse and list order is lost; a
     * null list clears the columns.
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
     * Creates the set on first use, so calling this works without an earlier setColumns; adding a
     * name that is already present has no effect.
     */
    public void addColumn(String column) {
        if (columns == null) {
            columns = new HashSet<>();
        }
        columns.add(column);
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    /**
     * Writes the same field as setBatchSize but returns this so calls can be chained.
     */
    public CreatePullDataRequest batchSize(int batchSize) {
        this.batchSize = batchSize;
        return this;
    }

    public CreatePullDataRequest ttl(int ttl) {
        this.ttl = ttl;
        return this;
    }
}
