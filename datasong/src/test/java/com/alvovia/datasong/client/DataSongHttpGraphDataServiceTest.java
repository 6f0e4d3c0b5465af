/*
 * Saves graph nodes and relations in the database graphjobs, some through the graph methods and
 * some through the generic saveData, then reads them back singly and in batches. It then deletes
 * them and checks what each delete reports. The ids returned by the saves link relations to nodes,
 * and the deletes run in an order where each count shows which ids were already gone.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.StandIn;
import com.alvovia.datasong.lib.common.DataSongConstant;
import com.alvovia.datasong.lib.common.graph.GraphNode;
import com.alvovia.datasong.lib.common.graph.GraphRelation;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataSongHttpGraphDataServiceTest {
    private static final String NODES = DataSongConstant.Reserved_Word_GraphNode;
    private static final String DB = "graphjobs";
    private static final String RELATIONS = DataSongConstant.Reserved_Word_GraphRelation;

    @Test
    public void nodesAndRelations() throws Exception {
        DataSongHttpClient client = StandIn.client(DB);
        DataSongGraphDataService graph = (DataSongGraphDataService) client.getDataService();
        String a = graph.saveNode(new GraphNode());
        String b = graph.saveNode(DB, new GraphNode());
        // saveData on the generic service also accepts a GraphNode, giving a third node id.
        String c = client.getDataService().saveData(new GraphNode());
        GraphRelation relation = new GraphRelation();
        relation.setFromNodeId(a);
        relation.setToNodeId(b);
        String ab = graph.saveRelation(relation);
        // Reusing the same relation object with a new target saves a second relation, from a to c.
        relation.setToNodeId(c);
        String ac = client.getDataService().saveData(relation);
        // A client for another database is created before the reads, which pass DB explicitly and
        // still find the saved records.
        StandIn.client("elsewhere");
        assertEquals(a, graph.getNode(DB, a).get_id());
        List<GraphNode> nodes = graph.batchGetNode(DB, Arrays.asList(b, c));
        assertEquals(Arrays.asList(b, c), Arrays.asList(nodes.get(0).get_id(), nodes.get(1).get_id()));
        GraphRelation read = graph.getRelation(DB, ab);
        assertEquals(a, read.getFromNodeId());
        assertEquals(b, read.getToNodeId());
        assertEquals(c, graph.batchGetRelation(DB, RELATIONS, Arrays.asList(ab, ac)).get(1).getToNodeId());

        assertTrue(graph.deleteRelation(DB, ab));
        // ab is already gone, so the batch delete counts only ac, giving 1.
        assertEquals(1, graph.batchDeleteRelation(DB, Arrays.asList(ab, ac)));
        assertNull(graph.getRelation(DB, ac));
        assertTrue(graph.deleteNode(DB, a));
        // a was deleted just above, so deleting it again by the node table name returns false.
        assertFalse(graph.deleteNode(DB, NODES, a));
        // Of a, b and c only b and c remain, so the count is 2 and the batch read after it comes
        // back empty.
        assertEquals(2, graph.batchDeleteNode(DB, Arrays.asList(a, b, c)));
        assertTrue(graph.batchGetNode(DB, Arrays.asList(a, b, c)).isEmpty());
    }
}
