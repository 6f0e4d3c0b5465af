/*
 * Four data source kinds, each with a fixed int code from 1 to 4 returned by getValue.
 */
package com.alvovia.datasong.lib.common;

public enum DataSourceType {
    /**
     * 关系型数据库，有数据备份功能
     */
    SqlWithReplica(1),

    /**
     * 非关系型数据库，自带数据副本功能
     */
    NoSqlWithReplica(2),

    /**
     * 关系性数据库，无数据备份功能
     */
    SqlWithoutReplica(3),

    /**
     * 非关系型数据库，无数据备份功能
     */
    NoSqlWithoutReplica(4),
    ;

    /**
     * Codes 1 to 4 match the first four StoreType codes.
     */
    int value;

    DataSourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
