/*
 * Carries the result of fetching several versions of one record: the record id, the list of
 * version items, a count, and the database and table they came from. Each field is set on its own,
 * and nothing in this class keeps count equal to the size of sources.
 */
package com.alvovia.datasong.lib.response.data;

import com.alvovia.datasong.lib.common.DataItem;
import com.alvovia.datasong.lib.response.DataSongResponse;

import java.util.List;

public class GetMutiVersionDataResponse extends DataSongResponse {

    private String _id;


    //多版本数据

    private List<DataItem> sources;

    /**
     * count is a primitive int, so it reads 0 rather than null until setCount is called.
     */
    private int count;

    private String DBName;

    private String tableName;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<DataItem> getSources() {
        return sources;
    }

    public void setSources(List<DataItem> sources) {
        this.sources = sources;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDBName() {
        return DBName;
    }

    public void setDBName(String DBName) {
        this.DBName = DBName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
