/*
 * Mutable holder for a job's description: its id and name, type, target database and table,
 * execution type, script with description, frequency, execution time and creation time. Every
 * setter stores its argument as given with no checks, and every field is package-private, so code
 * in the same package can also set fields directly.
 */
package com.alvovia.datasong.lib.common;

import java.util.Date;

public class TaskMeta {
    /**
     * Same name as DataSongConstant.PrimaryKey.
     */
    String _id;
    String JobName;
    String Type;
    String DBName;
    String TableName;
    String ExecuteType;
    String Script;
    String ScriptDescription;
    /**
     * Frequency and ExecuteTime are kept as plain strings; nothing here parses or validates them.
     */
    String Frequency;
    String ExecuteTime;
    Date CreateTime;

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public String getExecuteType() {
        return ExecuteType;
    }

    public void setExecuteType(String executeType) {
        ExecuteType = executeType;
    }

    public String getScript() {
        return Script;
    }

    public void setScript(String script) {
        Script = script;
    }

    public String getFrequency() {
        return Frequency;
    }

    public void setFrequency(String frequency) {
        Frequency = frequency;
    }

    public String getExecuteTime() {
        return ExecuteTime;
    }

    public void setExecuteTime(String executeTime) {
        ExecuteTime = executeTime;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    /**
     * Keeps the caller's Date object itself, so later changes to that object show through
     * getCreateTime.
     */
    public void setCreateTime(Date createTime) {
        CreateTime = createTime;
    }

    public String getScriptDescription() {
        return ScriptDescription;
    }

    public void setScriptDescription(String scriptDescription) {
        ScriptDescription = scriptDescription;
    }
}
