/*
 * Returns the single graph node that was looked up; the node field stays null until setNode is
 * called, for example when nothing was set.
 */
package com.alvovia.datasong.lib.response.graph;

import com.alvovia.datasong.lib.common.graph.GraphNode;
import com.alvovia.datasong.lib.response.DataSongResponse;

/**
 * @Description: 获取某节点
 **/
public class GetNodeResponse extends DataSongResponse {
    private GraphNode node;

    public GraphNode getNode() {
        return node;
    }

    public void setNode(GraphNode node) {
        this.node = node;
    }
}
