/*
 * Each short form calls its longer overload through this rather than calling the parent directly,
 * so a subclass that overrides a long form changes the matching short form too. The long forms
 * hand their arguments unchanged to the inherited saveData, deleteData, batchDeleteData, getData
 * and batchGetData, which do the HTTP work. The get calls pass GraphNode.class or
 * GraphRelation.class so the parent decodes each stored record into that type.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.lib.common.DataSongConstant;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.graph.GraphNode;
import com.alvovia.datasong.lib.common.graph.GraphRelation;

import java.util.List;

/**
 * Maps node and relation operations onto the generic data calls of DataSongHttpDataService. The
 * save forms without dbName fill in the client's default database name; the forms without a label
 * act on the reserved node or relation table of dbName.
 */
public class DataSongHttpGraphDataService extends DataSongHttpDataService implements DataSongGraphDataService {

    /**
     * The client goes to the parent; the save forms without dbName later read its default database
     * name through the inherited client field.
     */
    public DataSongHttpGraphDataService(DataSongHttpClient client) {
        super(client);
    }

    @Override
    public String saveNode(GraphNode data) throws DataSongException {
        return this.saveNode(client.getDBName(),data);
    }

    @Override
    public String saveNode(String dbName, GraphNode data) throws DataSongException {
        // Nodes are always saved under the reserved table name Reserved_Word_GraphNode, whatever
        // the node holds. Delete and get calls without a label read that table too.
        return this.saveData(dbName, DataSongConstant.Reserved_Word_GraphNode,data);
    }

    @Override
    public boolean deleteNode(String dbName, String id) throws DataSongException {
        // Goes through this.deleteNode so an override of the three-argument form also covers this
        // call; the boolean comes unchanged from deleteData.
        return this.deleteNode(dbName,DataSongConstant.Reserved_Word_GraphNode,id);
    }

    @Override
    public boolean deleteNode(String dbName, String tableName, String id) throws DataSongException {
        // The table name is passed to deleteData as given, so the node delete overloads differ
        // from plain data deletes only in their default table.
        return this.deleteData(dbName,tableName,id);
    }

    @Override
    public long batchDeleteNode(String dbName, List<String> ids) throws DataSongException {
        return this.batchDeleteNode(dbName,DataSongConstant.Reserved_Word_GraphNode,ids);
    }

    @Override
    public long batchDeleteNode(String dbName, String tableName, List<String> ids) throws DataSongException {
        // The count from batchDeleteData is returned as it is; an empty ids list is passed on with
        // no local check.
        return this.batchDeleteData(dbName,tableName,ids);
    }

    @Override
    public GraphNode getNode(String dbName, String id) throws DataSongException {
        return this.getNode(dbName,DataSongConstant.Reserved_Word_GraphNode,id);
    }

    @Override
    public GraphNode getNode(String dbName, String tableName, String id) throws DataSongException {
        // getData is given GraphNode.class so the stored record comes back as a GraphNode;
        // whatever the parent returns for an unknown id is returned unchanged.
        return this.getData(GraphNode.class, dbName,tableName,id);
    }

    @Override
    public List<GraphNode> batchGetNode(String dbName, List<String> ids) throws DataSongException {
        return this.batchGetNode(dbName,DataSongConstant.Reserved_Word_GraphNode,ids);
    }

    @Override
    public List<GraphNode> batchGetNode(String dbName, String tableName, List<String> ids) throws DataSongException {
        // The list comes straight from batchGetData, decoded as GraphNode, with the parent's size
        // and order.
        return this.batchGetData(GraphNode.class, dbName, tableName, ids);
    }

    @Override
    public String saveRelation(GraphRelation data) throws DataSongException {
        return this.saveRelation(client.getDBName(),data);
    }

    @Override
    public String saveRelation(String dbName, GraphRelation data) throws DataSongException {
        // Relations use their own reserved table, Reserved_Word_GraphRelation, so the short forms
        // look up node ids and relation ids in separate tables.
        return this.saveData(dbName,DataSongConstant.Reserved_Word_GraphRelation,data);
    }

    @Override
    public boolean deleteRelation(String dbName, String id) throws DataSongException {
        return this.deleteRelation(dbName,DataSongConstant.Reserved_Word_GraphRelation,id);
    }

    @Override
    public boolean deleteRelation(String dbName, String tableName, String id) throws DataSongException {
        return this.deleteData(dbName,tableName,id);
    }

    @Override
    public long batchDeleteRelation(String dbName, List<String> ids) throws DataSongException {
        return this.batchDeleteRelation(dbName,DataSongConstant.Reserved_Word_GraphRelation,ids);
    }

    @Override
    public long batchDeleteRelation(String dbName, String tableName, List<String> ids) throws DataSongException {
        return this.batchDeleteData(dbName,tableName,ids);
    }

    @Override
    public GraphRelation getRelation(String dbName, String id) throws DataSongException {
        return this.getRelation(dbName,DataSongConstant.Reserved_Word_GraphRelation,id);
    }

    @Override
    public GraphRelation getRelation(String dbName, String tableName, String id) throws DataSongException {
        // Same decoding as getNode but into GraphRelation; the three-argument form lets a relation
        // be read from any table the caller names.
        return this.getData(GraphRelation.class,dbName,tableName,id);
    }

    @Override
    public List<GraphRelation> batchGetRelation(String dbName, List<String> ids) throws DataSongException {
        return this.batchGetRelation(dbName,DataSongConstant.Reserved_Word_GraphRelation,ids);
    }

    @Override
    public List<GraphRelation> batchGetRelation(String dbName, String tableName, List<String> ids) throws DataSongException {
        return this.batchGetData(GraphRelation.class,dbName,tableName,ids);
    }
}
