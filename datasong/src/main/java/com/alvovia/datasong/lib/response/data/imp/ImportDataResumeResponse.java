/*
 * Response to resuming an import task, returning the database name, the affected table names and
 * the session id of that task. The setter keeps the list reference it is given, so later changes
 * made by the caller show through.
 */
package com.alvovia.datasong.lib.response.data.imp;

import com.alvovia.datasong.lib.response.DataSongResponse;

import java.util.List;

/**
 * @Description: 恢复数据导入的响应
 */
public class ImportDataResumeResponse extends DataSongResponse {
    private String DBName;

    /**
     * May name several tables of the one database held in DBName.
     */
    private List<String> tableNames;
    //唯一标识某一次导入任务
    private String sessionId;

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public List<String> getTableNames() {
        return tableNames;
    }

    public void setTableNames(List<String> tableNames) {
        this.tableNames = tableNames;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
