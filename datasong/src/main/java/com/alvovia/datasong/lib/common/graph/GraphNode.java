package com.alvovia.datasong.lib.common.graph;

import com.alvovia.datasong.lib.common.DataSongBean;

/**
 * A node of the graph, kept in the reserved Graph_Node table under its _id.
 */
public class GraphNode extends DataSongBean {
}
