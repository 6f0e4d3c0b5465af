/*
 * Checks the static SQL helpers, which classify a statement as select, insert, update or delete.
 * They also pull out select columns with their aliases, insert rows and update assignments as
 * typed values. Others rewrite SQL into count, where, select and renamed-table forms. The second
 * test feeds unsupported or malformed SQL and checks which Status each helper reports. The
 * expected strings keep the exact spacing the helpers produce, doubled spaces included.
 */
package com.alvovia.datasong.client.util;

import com.alvovia.datasong.client.domain.SQLType;
import com.alvovia.datasong.lib.common.Status;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import static com.alvovia.datasong.StandIn.assertStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class DataSongSqlParserUtilsTest {

    @Test
    public void analyzesRealSql() throws Exception {
        assertEquals(SQLType.Select, DataSongSqlParserUtils.analyzeSQLType("SELECT a FROM t"));
        assertEquals(SQLType.Insert, DataSongSqlParserUtils.analyzeSQLType("INSERT INTO t (a) VALUES (1)"));
        assertEquals(SQLType.Update, DataSongSqlParserUtils.analyzeSQLType("UPDATE t SET a = 1"));
        assertEquals(SQLType.Delete, DataSongSqlParserUtils.analyzeSQLType("DELETE FROM t"));

        // Columns map from source name to output name: name stays name, while age AS years maps
        // age to years.
        Map<String, String> columns = DataSongSqlParserUtils.analyzeSelectColumn("SELECT name, age AS years FROM person");
        assertEquals("name", columns.get("name"));
        assertEquals("years", columns.get("age"));
        // A star select yields null rather than an empty map.
        assertNull(DataSongSqlParserUtils.analyzeSelectColumn("SELECT * FROM person"));

        List<Map<String, Object>> rows = DataSongSqlParserUtils.analyzeInsertSQL(DataSongSqlParserUtils.generateStatement(
                "INSERT INTO person (name, age, score, ok) VALUES ('ann', 3, 1.5, true), ('bob', 4, NULL, false)"));
        assertEquals(2, rows.size());
        assertEquals("ann", rows.get(0).get("name"));
        assertEquals(3L, rows.get(0).get("age"));
        assertEquals(1.5, rows.get(0).get("score"));
        assertEquals(true, rows.get(0).get("ok"));
        assertNull(rows.get(1).get("score"));

        Map<String, Object> set = DataSongSqlParserUtils.analyzeUpdateSet(DataSongSqlParserUtils.generateStatement(
                "UPDATE person SET name = 'x', age = 5 WHERE id = 1"));
        assertEquals("x", set.get("name"));
        assertEquals(5L, set.get("age"));

        // The count form keeps only the where clause and drops ORDER BY and LIMIT, leaving a
        // double space before WHERE.
        assertEquals("SELECT COUNT(*) FROM person  WHERE age > 3",
                DataSongSqlParserUtils.generateCountSql("SELECT name FROM person WHERE age > 3 ORDER BY name LIMIT 5"));
        assertEquals(" WHERE age > 3", DataSongSqlParserUtils.analyzeWhere("SELECT name FROM person WHERE age > 3"));
        // Quotes around column names are stripped, while functions and literals stay as written.
        assertEquals("SELECT name FROM person", DataSongSqlParserUtils.rebuildSql("SELECT \"name\" FROM person"));
        assertEquals("SELECT COUNT(*), name, 1 FROM person", DataSongSqlParserUtils.rebuildSql("SELECT COUNT(*), \"name\", 1 FROM person"));
        // A delete becomes a select of _id with the same where clause, and an update becomes
        // SELECT * over its table and condition.
        assertEquals("SELECT _id FROM person WHERE a = 1", DataSongSqlParserUtils.convertDeleteToSelect("DELETE FROM person WHERE a = 1"));
        assertEquals("SELECT * FROM  person WHERE b = 2", DataSongSqlParserUtils.convertUpdateToSelect("UPDATE person SET a = 1 WHERE b = 2"));
        assertEquals("SELECT * FROM  asset WHERE b = 2", DataSongSqlParserUtils.convertUpdateToSelect("UPDATE asset SET a = 1 WHERE b = 2"));
        // The table is replaced with or without the db prefix, and only as a whole name, so the
        // column persons is left unchanged.
        assertEquals("SELECT * FROM t_1  WHERE a = 1", DataSongSqlParserUtils.replaceTableName("db", "SELECT * FROM db.person WHERE a = 1", "person", "t_1"));
        assertEquals("SELECT * FROM t_1  WHERE persons = 1", DataSongSqlParserUtils.replaceTableName("db", "SELECT * FROM person WHERE persons = 1", "person", "t_1"));
        // validateSQL returns null for valid SQL and a non-null result when parsing fails.
        assertNull(new DataSongSqlParserUtils().validateSQL("SELECT a FROM t"));
        assertNotNull(new DataSongSqlParserUtils().validateSQL("SELECT FROM WHERE"));
    }

    @Test
    public void refusesUnsupportedAndBadSql() throws Exception {
        // CREATE parses but is not one of the four supported kinds, giving SQL_SUPPORT_ERROR,
        // while misspelled keywords fail to parse and give SQL_ANALYZE_ERROR.
        assertStatus(Status.SQL_SUPPORT_ERROR, () -> DataSongSqlParserUtils.analyzeSQLType("CREATE TABLE t (a INT)"));
        assertStatus(Status.SQL_ANALYZE_ERROR, () -> DataSongSqlParserUtils.analyzeSQLType("SELEC a FRM t"));
        assertStatus(Status.SQL_ANALYZE_ERROR, () -> DataSongSqlParserUtils.generateStatement("SELECT FROM WHERE"));
        // An insert fed by a select instead of a VALUES list is refused as unsupported.
        assertStatus(Status.SQL_SUPPORT_ERROR, () -> DataSongSqlParserUtils.analyzeInsertSQL(
                DataSongSqlParserUtils.generateStatement("INSERT INTO t (a) SELECT b FROM u")));
    }
}
