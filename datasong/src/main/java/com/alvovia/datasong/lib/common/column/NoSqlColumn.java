/*
 * Column subclass for the NoSQL store type; it adds an index type whose only constant is Normal.
 */
package com.alvovia.datasong.lib.common.column;

import com.alvovia.datasong.lib.common.index.NoSqlIndexType;

public class NoSqlColumn extends Column {
    private NoSqlIndexType indexType;

    public NoSqlIndexType getIndexType() {
        return indexType;
    }

    public void setIndexType(NoSqlIndexType indexType) {
        this.indexType = indexType;
    }
}
