/*
 * Serializable export request that pairs the same query parts as a search (full-text condition,
 * search condition, ordered sort map, output column set) with output settings: batch size, file
 * format, mode, compression flag, file size and the path where data files go. Settings come either
 * from plain setters or from chained methods that return this.
 */
package com.alvovia.datasong.lib.request;

import com.alvovia.datasong.lib.common.BackupMode;
import com.alvovia.datasong.lib.common.FileFormat;
import com.alvovia.datasong.lib.common.SortOrder;
import com.alvovia.datasong.lib.request.search.condition.fulltext.IFulltextCondition;
import com.alvovia.datasong.lib.request.search.condition.search.ISearchCondition;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 备份数据请求
 */
public class ExportDataRequest implements Serializable {
    private IFulltextCondition fulltext;
    private ISearchCondition search;
    private LinkedHashMap<String, SortOrder> sort;
    private Set<String> columns;
    /**
     * Has no initializer, so it starts at 0 unless set, unlike the 1000 default in
     * CreatePullDataRequest.
     */
    private int batchSize;
    /**
     * JSON is the starting format; mode starts null and compress starts false.
     */
    private FileFormat format = FileFormat.JSON;
    private BackupMode mode;
    private boolean compress;

    /**
     * Starts at 100 unless changed through setFileSize or fileSize.
     */
    private int fileSize = 100;

    //数据文件存放路径
    private String dataPath;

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

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public BackupMode getMode() {
        return mode;
    }

    public void setMode(BackupMode mode) {
        this.mode = mode;
    }

    public FileFormat getFormat() {
        return format;
    }

    public void setFormat(FileFormat format) {
        this.format = format;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /**
     * Copies the list into a new HashSet, so duplicate names collapse and order is lost; null
     * clears the columns.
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
     * Creates the set on first use; a name that is already present is not added twice.
     */
    public void addColumn(String column) {
        if (columns == null) {
            columns = new HashSet<>();
        }
        columns.add(column);
    }

    /**
     * Chained forms of the setters below; each writes one field and returns this.
     */
    public ExportDataRequest batchSize(int batchSize) {
        this.batchSize = batchSize;
        return this;
    }

    public ExportDataRequest format(FileFormat format) {
        this.format = format;
        return this;
    }

    public ExportDataRequest mode(BackupMode mode) {
        this.mode = mode;
        return this;
    }

    public ExportDataRequest compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public ExportDataRequest fileSize(int fileSize) {
        this.fileSize = fileSize;
        return this;
    }
}
