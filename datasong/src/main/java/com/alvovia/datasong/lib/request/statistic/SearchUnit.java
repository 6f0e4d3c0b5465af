/*
 * Describes one query target for a statistic request: a data source, a table or collection inside
 * it, two column names, and optional full-text and condition filters. It is a mutable Serializable
 * bean with plain getters and setters, so a caller or serializer fills it one field at a time.
 */
package com.alvovia.datasong.lib.request.statistic;

import com.alvovia.datasong.lib.request.search.condition.fulltext.IFulltextCondition;
import com.alvovia.datasong.lib.request.search.condition.search.ISearchCondition;

import java.io.Serializable;

/**
 * 传统数据查询单元
 */
public class SearchUnit implements Serializable {
    private String dbName;//标识数据源
    private String tableName;//表名或者Collection名
    /**
     * The y and x column names are only stored here; nothing in this class checks that they exist
     * in the named table.
     */
    private String yColumn;
    private String xColumn;

    /**
     * 全文检索
     */
    private IFulltextCondition fulltext;

    /**
     * 条件搜索
     */
    private ISearchCondition search;

    /**
     * The empty constructor lets serializers build a blank unit; every field is null until its
     * setter is called.
     */
    public SearchUnit() {

    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getyColumn() {
        return yColumn;
    }

    public void setyColumn(String yColumn) {
        this.yColumn = yColumn;
    }

    public String getxColumn() {
        return xColumn;
    }

    public void setxColumn(String xColumn) {
        this.xColumn = xColumn;
    }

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
}
