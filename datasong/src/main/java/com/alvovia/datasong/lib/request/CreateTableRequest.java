/*
 * Serializable table-definition request that holds a store type, a list of column definitions, a
 * partition column name and a partition mode. The store type and columns can also be set through
 * chained methods that return this.
 */
package com.alvovia.datasong.lib.request;

import com.alvovia.datasong.lib.common.StoreType;
import com.alvovia.datasong.lib.common.column.Column;
import com.alvovia.datasong.lib.common.partition.IPartitionMode;

import java.util.List;

public class CreateTableRequest extends DataSongRequest {
    //存储类型
    private StoreType storeType;
    //字段定义
    private List<Column> columns;
    //分区列字段
    private String partitionColumn;
    //分区模式
    private IPartitionMode partitionMode;

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public StoreType getStoreType() {
        return storeType;
    }

    public void setStoreType(StoreType storeType) {
        this.storeType = storeType;
    }

    /**
     * Chained form of setStoreType; returns this.
     */
    public CreateTableRequest storeType(StoreType storeType) {
        this.storeType = storeType;
        return this;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through this request.
     */
    public CreateTableRequest columns(List<Column> columns) {
        this.columns = columns;
        return this;
    }

    public String getPartitionColumn() {
        return partitionColumn;
    }

    public void setPartitionColumn(String partitionColumn) {
        this.partitionColumn = partitionColumn;
    }

    public IPartitionMode getPartitionMode() {
        return partitionMode;
    }

    public void setPartitionMode(IPartitionMode partitionMode) {
        this.partitionMode = partitionMode;
    }
}
