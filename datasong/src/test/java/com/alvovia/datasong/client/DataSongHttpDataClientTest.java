/*
 * Checks that DataSongHttpDataClient, built over a DataSongHttpClient, saves, reads, searches,
 * deletes and clears Person records through the same server calls as the data service. It also
 * pins two error cases: a table name with no registered class, and an empty current database, both
 * give PARAM_ERROR.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.StandIn;
import com.alvovia.datasong.entity.Person;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.TermSearchCondition;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static com.alvovia.datasong.StandIn.assertStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataSongHttpDataClientTest {

    @Test
    public void olderDataApiAgainstTheSameEndpoints() throws Exception {
        DataSongHttpClient client = StandIn.client("olderjobs");
        // Registering Person under the table Person tells the calls that take only a table name
        // which class to decode into.
        client.registerTable(Person.class, "Person");
        DataSongHttpDataClient older = new DataSongHttpDataClient(client);
        String ann = older.saveData("Person", new Person("Ann", 30, "Oslo"));
        List<String> ids = older.batchSaveData(Arrays.asList(new Person("Bob", 25, "Bergen"), new Person("Cid", 41, "Oslo")));
        assertEquals("Ann", older.getData(Person.class, ann).name);
        assertEquals("Bob", ((Person) older.getData("Person", ids.get(0))).name);
        // A missing id and an empty id both read as null, not as an error.
        assertNull(older.getData(Person.class, "missing"));
        assertNull(older.getData(Person.class, ""));
        assertEquals(2, older.batchGetData(Person.class, "Person", Arrays.asList(ann, ids.get(1))).size());
        assertEquals(2, older.searchData(Person.class, new SearchDataRequest().search(new TermSearchCondition("city", "Oslo"))).getTotal());
        assertEquals(1, older.searchData("Person", new SearchDataRequest().search(new TermSearchCondition("age", 25))).getItems().size());

        assertTrue(older.deleteData(Person.class, ann));
        // Deleting the same id a second time returns false. batchDeleteData then counts only the
        // ids still present, so it removes 1 of the 2.
        assertFalse(older.deleteData("Person", ann));
        assertEquals(1, older.batchDeleteData("Person", Arrays.asList(ann, ids.get(0))));
        assertTrue(older.clearData("Person"));
        assertEquals(0, older.searchData(Person.class, new SearchDataRequest()).getTotal());

        // A table-only call needs a registered table.
        assertStatus(Status.PARAM_ERROR, () -> older.getData("unregistered_people", ann));
        assertStatus(Status.PARAM_ERROR, () -> older.searchData("unregistered_people", new SearchDataRequest()));
        // older reads the current database from client, so setting an empty name here makes its
        // save fail with PARAM_ERROR.
        client.setDatabaseName("");
        assertStatus(Status.PARAM_ERROR, () -> older.saveData("Person", new Person()));
    }
}
