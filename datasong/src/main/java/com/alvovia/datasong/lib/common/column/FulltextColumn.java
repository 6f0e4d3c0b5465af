/*
 * Column subclass for the fulltext store type; it adds an index type whose only constant is
 * Normal.
 */
package com.alvovia.datasong.lib.common.column;

import com.alvovia.datasong.lib.common.index.FulltextIndexType;

public class FulltextColumn extends Column {
    private FulltextIndexType indexType;

    public FulltextIndexType getIndexType() {
        return indexType;
    }

    public void setIndexType(FulltextIndexType indexType) {
        this.indexType = indexType;
    }
}
