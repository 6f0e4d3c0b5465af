package com.alvovia.datasong.lib.common.graph;

import com.alvovia.datasong.lib.common.DataSongBean;

/**
 * A relation of the graph, kept in the reserved Graph_Relation table under its _id; it joins the
 * node fromNodeId to the node toNodeId.
 */
public class GraphRelation extends DataSongBean {
    private String fromNodeId;
    private String toNodeId;

    public String getFromNodeId() {
        return fromNodeId;
    }

    public void setFromNodeId(String fromNodeId) {
        this.fromNodeId = fromNodeId;
    }

    public String getToNodeId() {
        return toNodeId;
    }

    public void setToNodeId(String toNodeId) {
        this.toNodeId = toNodeId;
    }
}
