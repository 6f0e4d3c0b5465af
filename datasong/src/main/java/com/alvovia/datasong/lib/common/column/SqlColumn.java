/*
 * Column subclass for the SQL store type; it adds an index type whose only constant is Normal.
 */
package com.alvovia.datasong.lib.common.column;

import com.alvovia.datasong.lib.common.index.SqlIndexType;

public class SqlColumn extends Column {
    private SqlIndexType indexType;

    public SqlIndexType getIndexType() {
        return indexType;
    }

    public void setIndexType(SqlIndexType indexType) {
        this.indexType = indexType;
    }
}
