/*
 * Response to deleting a database, carrying only the name of that database on top of the shared
 * response fields.
 */
package com.alvovia.datasong.lib.response.setting;

import com.alvovia.datasong.lib.response.DataSongResponse;

/**
 * @Description: 删除数据库的响应
 */
public class DeleteDBResponse extends DataSongResponse {
    private String DBName;

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }
}
