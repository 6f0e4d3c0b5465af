/*
 * Tests DataSongHttpClient against the server at StandIn.port(). getInstance hands back one shared
 * client whose database name follows the latest call. Databases and tables are created and
 * deleted, with the statuses expected for duplicates, absent names and empty names. The schema
 * built from annotated entity classes carries column sizes, comments, groups, types and
 * references. The tests share the one client, so each test first sets the database it works in.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.StandIn;
import com.alvovia.datasong.entity.City;
import com.alvovia.datasong.entity.Person;
import com.alvovia.datasong.lib.annotation.column.DSRefTable;
import com.alvovia.datasong.lib.annotation.table.DSStoreType;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.common.StoreType;
import com.alvovia.datasong.lib.common.column.Column;
import com.alvovia.datasong.lib.common.column.ColumnType;
import com.alvovia.datasong.lib.common.column.NoSqlColumn;
import com.alvovia.datasong.lib.common.column.RefType;
import com.alvovia.datasong.lib.request.CreateTableRequest;
import com.alvovia.datasong.lib.util.DataSongAnnotationUtils;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import static com.alvovia.datasong.StandIn.assertStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DataSongHttpClientTest {

    /**
     * A NoSql entity with two reference fields, a Set and an ArrayList of City, used to check that
     * both collection types become OneToMany references.
     */
    @DSStoreType(StoreType.NoSql)
    public static class Shelf {
        @DSRefTable
        public Set<City> cities;
        @DSRefTable
        public ArrayList<City> more;
    }

    @Test
    public void getInstanceStartsOneClientWithItsServices() throws Exception {
        // Built from a URL, the base URL gains the /datasong/ path. The later getInstance by
        // address and port returns the same object and only switches its database to starts2.
        DataSongHttpClient byUrl = DataSongHttpClient.getInstance("http://127.0.0.1:" + StandIn.port(), "starts");
        assertEquals("http://127.0.0.1:" + StandIn.port() + "/datasong/", byUrl.getBaseUrl());
        assertTrue(byUrl.getDataService() instanceof DataSongHttpGraphDataService);
        assertTrue(byUrl.getFileService() instanceof DataSongHttpFileService);
        DataSongHttpClient byIp = StandIn.client("starts2");
        assertSame(byUrl, byIp);
        assertEquals("starts2", byIp.getDBName());
        assertTrue(byIp.createDB("starts2"));
    }

    @Test
    public void createAndDeleteDatabases() throws Exception {
        // A null database name is accepted here. createDB("dbjobs") then makes dbjobs current, so
        // the deleteDB and createDB calls without arguments act on it.
        DataSongHttpClient client = StandIn.client(null);
        assertTrue(client.createDB("dbjobs"));
        assertEquals("dbjobs", client.getDBName());
        // A second create of the same name throws DATABASE_EXIST_ERROR rather than returning
        // false.
        assertStatus(Status.DATABASE_EXIST_ERROR, () -> client.createDB("dbjobs"));
        assertTrue(client.deleteDB());
        assertTrue(client.createDB());
        assertTrue(client.deleteDB());
        // Deleting dbjobs by name after deleteDB has already removed it gives
        // DATABASE_NOT_EXIST_ERROR.
        assertStatus(Status.DATABASE_NOT_EXIST_ERROR, () -> client.deleteDB("dbjobs"));
        // An empty or null name is rejected with PARAM_ERROR, whether it is passed in or held as
        // the current database.
        assertStatus(Status.PARAM_ERROR, () -> client.createDB(""));
        assertStatus(Status.PARAM_ERROR, () -> StandIn.client("").createDB());
        assertStatus(Status.PARAM_ERROR, () -> client.deleteDB(null));
    }

    @Test
    public void createAndDeleteTables() throws Exception {
        DataSongHttpClient client = StandIn.client(null);
        client.createDB("tablejobs");
        // createTable also makes the new table current. Person keeps its class name as the table
        // name, while City maps to the table cities.
        assertTrue(client.createTable(Person.class));
        assertEquals("Person", client.getTableName());
        assertTrue(client.createTable(City.class));
        assertEquals("cities", client.getTableName());
        assertStatus(Status.TABLE_EXIST_ERROR, () -> client.createTable(City.class));
        assertStatus(Status.PARAM_ERROR, () -> client.createTable(String.class));

        // This request is built locally from Person's annotations, and the checks below read its
        // columns by name.
        CreateTableRequest schema = DataSongAnnotationUtils.getCreateTableRequest(Person.class);
        assertEquals(StoreType.NoSql, schema.getStoreType());
        Map<String, Column> columns = new HashMap<>();
        schema.getColumns().forEach(c -> columns.put(c.getName(), c));
        assertEquals(Integer.valueOf(32), columns.get("name").getSize());
        assertEquals("full name", columns.get("name").getComment());
        assertEquals("stats", columns.get("age").getGroup());
        assertEquals(ColumnType.Integer, columns.get("age").getType());
        assertEquals(ColumnType.Date, columns.get("born").getType());
        assertEquals("cities", columns.get("home").getRefTable());
        assertEquals(RefType.OneToOne, columns.get("home").getRefType());
        // The _id column comes out as a NoSqlColumn, matching the NoSql store type.
        assertTrue(columns.get("_id") instanceof NoSqlColumn);
        Map<String, Column> shelf = new HashMap<>();
        DataSongAnnotationUtils.getCreateTableRequest(Shelf.class).getColumns().forEach(c -> shelf.put(c.getName(), c));
        assertEquals(RefType.OneToMany, shelf.get("cities").getRefType());
        assertEquals("cities", shelf.get("cities").getRefTable());
        assertEquals(RefType.OneToMany, shelf.get("more").getRefType());

        // The schema's reference column reaches the server: a read with isRef puts the city in.
        String cityId = client.getDataService().saveData("cities", new City());
        // The saved City's id goes into Person.home, and getData with isRef true must return home
        // as the embedded city object carrying that _id.
        Person person = new Person("Ann", 30, "Oslo");
        person.home = cityId;
        String personId = client.getDataService().saveData("Person", person);
        String withRef = client.getDataService().getData("tablejobs", "Person", personId, true);
        assertTrue(withRef, withRef.contains("\"home\":{\"_id\":\"" + cityId + "\""));

        // Tables are deleted by class and by database plus name. After that, both tables give
        // TABLE_NOT_EXIST_ERROR, and an empty name gives PARAM_ERROR.
        assertTrue(client.deleteTable(City.class));
        assertTrue(client.deleteTable("tablejobs", "Person"));
        assertStatus(Status.TABLE_NOT_EXIST_ERROR, () -> client.deleteTable("Person"));
        assertStatus(Status.TABLE_NOT_EXIST_ERROR, () -> client.deleteTable("tablejobs", City.class));
        assertStatus(Status.PARAM_ERROR, () -> client.deleteTable(""));
    }
}
