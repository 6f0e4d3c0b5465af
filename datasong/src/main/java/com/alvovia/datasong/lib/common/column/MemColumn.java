/*
 * Column subclass for the memory store type; it adds an index type whose only constant is Normal.
 */
package com.alvovia.datasong.lib.common.column;

import com.alvovia.datasong.lib.common.index.MemIndexType;

public class MemColumn extends Column {
    private MemIndexType indexType;

    public MemIndexType getIndexType() {
        return indexType;
    }

    public void setIndexType(MemIndexType indexType) {
        this.indexType = indexType;
    }
}
