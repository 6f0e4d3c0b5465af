/*
 * Column subclass for the graph store type; it adds an index type whose only constant is Normal.
 */
package com.alvovia.datasong.lib.common.column;

import com.alvovia.datasong.lib.common.index.GraphIndexType;

public class GraphColumn extends Column {
    private GraphIndexType indexType;

    public GraphIndexType getIndexType() {
        return indexType;
    }

    public void setIndexType(GraphIndexType indexType) {
        this.indexType = indexType;
    }
}
