/*
 * Declares graph storage operations on a DataSong database: saving, fetching and deleting nodes
 * and relations, one at a time or in batches. Nodes and relations have matching sets of overloads,
 * in which an optional vertexLabel or edgeLabel argument goes with the id. Saves return a string,
 * single deletes return a boolean and batch deletes return a long.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.graph.GraphNode;
import com.alvovia.datasong.lib.common.graph.GraphRelation;

import java.util.List;

public interface DataSongGraphDataService {

    // For more info details see the same method in the class DataSongHttpGraphDataService
    // should set dbName firstly
    String saveNode(GraphNode node) throws DataSongException;

    /**
     * Form of saveNode with an explicit database; the one-argument form takes the database from a
     * name set beforehand.
     */
    String saveNode(String dbName, GraphNode node) throws DataSongException;

    boolean deleteNode(String dbName, String nodeId) throws DataSongException;

    boolean deleteNode(String dbName, String vertexLabel, String nodeId) throws DataSongException;

    /**
     * A batch delete returns a long, where a single delete returns a boolean.
     */
    long batchDeleteNode(String dbName,  List<String> nodeIds) throws DataSongException;

    long batchDeleteNode(String dbName, String vertexLabel, List<String> nodeIds) throws DataSongException;

    GraphNode getNode(String dbName, String nodeId) throws DataSongException;

    /**
     * Adds the vertex label to the lookup next to the node id.
     */
    GraphNode getNode(String dbName, String vertexLabel, String nodeId) throws DataSongException;

    // If a node does not exist, its value is null
    List<GraphNode> batchGetNode(String dbName, List<String> nodeIds) throws DataSongException;

    /**
     * Form of batchGetNode that also takes a vertex label.
     */
    List<GraphNode> batchGetNode(String dbName, String vertexLabel, List<String> nodeIds) throws DataSongException;


    // set dbName firstly
    String saveRelation(GraphRelation relation) throws DataSongException;

    /**
     * Form of saveRelation with an explicit database, the same as the saveNode pair.
     */
    String saveRelation(String dbName, GraphRelation relation) throws DataSongException;

    boolean deleteRelation(String dbName, String relationId) throws DataSongException;

    boolean deleteRelation(String dbName, String edgeLabel, String relationId) throws DataSongException;

    long batchDeleteRelation(String dbName, List<String> relationIds) throws DataSongException;

    /**
     * The edge-label forms of the relation methods match the vertex-label forms of the node
     * methods.
     */
    long batchDeleteRelation(String dbName, String edgeLabel, List<String> relationIds) throws DataSongException;

    GraphRelation getRelation(String dbName, String relationId) throws DataSongException;

    GraphRelation getRelation(String dbName, String edgeLabel, String relationId) throws DataSongException;

    // If a relation does not exist, its value is null
    List<GraphRelation> batchGetRelation(String dbName, List<String> relationIds) throws DataSongException;

    /**
     * Form of batchGetRelation that also takes an edge label.
     */
    List<GraphRelation> batchGetRelation(String dbName, String edgeLabel, List<String> relationIds) throws DataSongException;

}
