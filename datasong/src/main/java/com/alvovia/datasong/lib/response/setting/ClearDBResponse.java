/*
 * Response to clearing a database, carrying only the name of that database on top of the shared
 * response fields.
 */
package com.alvovia.datasong.lib.response.setting;

import com.alvovia.datasong.lib.response.DataSongResponse;

/**
 * @Description: 清空数据库的响应
 */
public class ClearDBResponse extends DataSongResponse {
    private String DBName;

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }
}
