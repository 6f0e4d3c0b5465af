package com.alvovia.datasong.lib.common.graph;

import java.io.Serializable;

/**
 * A node, one of its relations and the node at the relation's other end.
 */
public class GraphTriplet implements Serializable {
}
