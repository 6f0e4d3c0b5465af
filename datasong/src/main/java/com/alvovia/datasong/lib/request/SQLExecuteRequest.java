/*
 * Serializable request that carries a database name and an SQL string, settable through plain
 * setters or chained methods.
 */
package com.alvovia.datasong.lib.request;

import java.io.Serializable;

/**
 * SQL执行请求
 *
 */
public class SQLExecuteRequest implements Serializable {
    private String DBName;
    private String sql;

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String dbname) {
        DBName = dbname;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * Writes the same DBName field as setDBName but returns this for chaining.
     */
    public SQLExecuteRequest dbName(String dbName) {
        this.DBName = dbName;
        return this;
    }

    public SQLExecuteRequest sql(String sql) {
        this.sql = sql;
        return this;
    }
}
