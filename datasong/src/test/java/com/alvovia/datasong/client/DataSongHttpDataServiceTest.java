/*
 * Exercises DataSongDataService end to end against the server. It covers saving in each overload;
 * reading by class, by table and as raw JSON; and deleting and clearing. It covers searching with
 * term, wildcard, prefix, range and bool conditions, with sorting, paging and column selection. It
 * also covers metric and bucket statistics, pulling data in batches, and the statuses reported for
 * client-side and server-side errors. Most tests start from the four people that savePeople
 * writes, so every count asserted below is traced from those records.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.StandIn;
import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.entity.Person;
import com.alvovia.datasong.lib.common.DataSongConstant;
import com.alvovia.datasong.lib.common.DateInterval;
import com.alvovia.datasong.lib.common.SortOrder;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.request.CreatePullDataRequest;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.BoolSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.ISearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.PrefixSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.RangeSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.SearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.TermSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.WildcardSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.cascade.DateRangeStatisticCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.cascade.RangeStatisticCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.cascade.TermStatisticCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.combined.DateRangeAvgStatisticCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric.AvgStatisticCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric.CountStatisticCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric.FullMetricStatisticCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric.MaxStatisticCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric.MinStatisticCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric.SumStatisticCondition;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.alvovia.datasong.StandIn.assertStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataSongHttpDataServiceTest {
    /**
     * The client is shared across tests, and setUp switches it back to datajobs each time. That
     * matters because some tests move it to refjobs or to an empty database name.
     */
    private DataSongHttpClient client;
    private DataSongDataService data;

    /** A class no table is registered for. */
    public static class Note {
        public String _id;
        public String text;
    }

    /**
     * A condition naming the geo search type on the column city, used to get OPERATE_SUPPORT_ERROR
     * back from the server.
     */
    public static class GeoCondition extends SearchCondition {
        public GeoCondition() {
            column = "city";
        }

        @Override
        public String getNAME() {
            return DataSongConstant.Name_GeoSearchCondition;
        }
    }

    /**
     * Runs before each test. Person is registered for the calls that take only a table name, and
     * clearData empties that table so that each test starts with no people.
     */
    @Before
    public void setUp() throws Exception {
        client = StandIn.client("datajobs");
        client.registerTable(Person.class, "Person");
        data = client.getDataService();
        data.clearData(Person.class);
    }

    /**
     * Parses born as midnight of that day in the JVM default time zone.
     */
    private static Person person(String name, Integer age, String city, String born) throws Exception {
        Person person = new Person(name, age, city);
        person.born = new SimpleDateFormat("yyyy-MM-dd").parse(born);
        return person;
    }

    /** Ann 30 Oslo, Bob 25 Bergen, Cid 41 Oslo, Dea 35 Rome, in that order. */
    private List<String> savePeople() throws Exception {
        // The ids come back in list order, so index 0 is Ann and index 3 is Dea.
        return data.batchSaveData(Arrays.asList(person("Ann", 30, "Oslo", "2020-01-15"), person("Bob", 25, "Bergen", "2020-03-02"),
                person("Cid", 41, "Oslo", "2021-07-09"), person("Dea", 35, "Rome", "2021-11-20")));
    }

    /**
     * Searches with only the given condition and returns the matching names.
     */
    private List<String> names(ISearchCondition condition) throws Exception {
        List<String> names = new ArrayList<>();
        for (Person person : data.searchData(Person.class, new SearchDataRequest().search(condition)).getItems()) {
            names.add(person.name);
        }
        // Sorting makes the assertions independent of the order in which the server returns items.
        Collections.sort(names);
        return names;
    }

    @Test
    public void saveDataInEveryForm() throws Exception {
        // The save forms take the table from the registered class, from a table name, or from
        // database plus table; all of them land in Person of datajobs.
        String byClass = data.saveData(new Person("Ann", 30, "Oslo"));
        String byTable = data.saveData("Person", new Person("Bob", 25, "Bergen"));
        String byDb = data.saveData("datajobs", "Person", new Person("Cid", 41, "Oslo"));
        List<String> batch = data.batchSaveData(Arrays.asList(new Person("Dea", 35, "Rome"), new Person("Eve", 22, "Oslo")));
        List<String> batchByTable = data.batchSaveData("Person", Collections.singletonList(new Person("Fay", 50, "Rome")));
        assertEquals(2, batch.size());
        // batchGetData returns the records in the order of the ids requested, as the list of names
        // shows.
        List<Person> saved = data.batchGetData(Person.class, Arrays.asList(byClass, byTable, byDb, batch.get(0), batch.get(1), batchByTable.get(0)));
        assertEquals(Arrays.asList("Ann", "Bob", "Cid", "Dea", "Eve", "Fay"), Arrays.asList(saved.get(0).name, saved.get(1).name,
                saved.get(2).name, saved.get(3).name, saved.get(4).name, saved.get(5).name));
        // The _id field of the read-back object holds the id that saveData returned.
        assertEquals(byClass, saved.get(0)._id);

        // An unregistered class goes to the table of its simple name.
        Note note = new Note();
        // Note has no registered table, so it lands in the table named by its simple class name,
        // Note, and is read back here as raw JSON.
        note.text = "hi";
        String noteId = data.saveData(note);
        String raw = data.getData("Note", noteId);
        assertTrue(raw, raw.contains("\"text\":\"hi\""));
    }

    @Test
    public void getDataByClassByTableAndRaw() throws Exception {
        List<String> ids = savePeople();
        // By class, getData decodes a Person. By table name it decodes through the registered
        // class, but returns Object, which needs a cast.
        assertEquals("Ann", data.getData(Person.class, ids.get(0)).name);
        assertEquals("Bob", ((Person) data.getData("Person", ids.get(1))).name);
        assertEquals("Cid", data.getData(Person.class, "Person", ids.get(2)).name);
        // An unknown id reads as null rather than throwing.
        assertNull(data.getData(Person.class, "missing"));
        // The missing id is dropped, not returned as null, so three ids give two records in
        // request order, with Dea first.
        List<Person> byTable = data.batchGetData("Person", Arrays.asList(ids.get(3), "missing", ids.get(0)));
        assertEquals(2, byTable.size());
        assertEquals("Dea", byTable.get(0).name);

        // The table's schema names the table that home refers to.
        client.createDB("refjobs");
        // createDB and createTable switch the shared client to refjobs and create Person with its
        // schema, so the server knows that home refers to cities.
        client.createTable(Person.class);
        // The city is saved as a plain map holding only name, and the server adds its _id.
        String cityId = data.saveData("cities", Collections.singletonMap("name", "Oslo"));
        Person withHome = new Person("Hal", 60, "Oslo");
        withHome.home = cityId;
        String homeId = data.saveData(withHome);
        // With isRef true, the raw JSON embeds the referred city in place of its id. The missing
        // id is dropped, leaving one string.
        List<String> raw = data.batchGetData("refjobs", "Person", Arrays.asList(homeId, "missing"), true);
        assertEquals(1, raw.size());
        assertTrue(raw.get(0), raw.get(0).contains("\"home\":{\"name\":\"Oslo\",\"_id\":\"" + cityId + "\"}"));
        // Read as a Person, home stays the plain id string.
        assertEquals(cityId, data.getData(Person.class, homeId).home);
        // The raw form with an isRef flag needs no registered class, so a table without that
        // record just reads as null.
        String rawPlain = data.getData("unregistered_people", ids.get(0), false);
        assertNull(rawPlain);
    }

    @Test
    public void deleteAndClearData() throws Exception {
        List<String> ids = savePeople();
        // deleteData returns true when it removed a record and false once the id is already gone.
        assertTrue(data.deleteData(Person.class, ids.get(0)));
        assertFalse(data.deleteData("Person", ids.get(0)));
        // Of the three ids, the first is already deleted, so the count is 2. An empty list deletes
        // nothing and returns 0.
        assertEquals(2, data.batchDeleteData("Person", Arrays.asList(ids.get(0), ids.get(1), ids.get(2))));
        assertEquals(0, data.batchDeleteData("Person", Collections.emptyList()));
        // An empty id list reads back as an empty list, not null.
        assertTrue(data.batchGetData(Person.class, Collections.emptyList()).isEmpty());
        // Four saved minus three deleted leaves one person, Dea.
        assertEquals(1, data.searchData(Person.class, new SearchDataRequest()).getTotal());
        assertTrue(data.clearData("Person"));
        assertEquals(0, data.searchData(Person.class, new SearchDataRequest()).getTotal());
        savePeople();
        // Clearing works by class as well as by table name.
        assertTrue(data.clearData(Person.class));
        assertEquals(0, data.searchData(Person.class, new SearchDataRequest()).getTotal());
    }

    @Test
    public void searchWithConditionsSortAndPaging() throws Exception {
        savePeople();
        // A term with one value matches it exactly. With a list it matches any of the values, so
        // Oslo or Bergen gives Ann, Bob and Cid.
        assertEquals(Collections.singletonList("Ann"), names(new TermSearchCondition("age", 30)));
        assertEquals(Arrays.asList("Ann", "Bob", "Cid"), names(new TermSearchCondition("city", Arrays.asList("Oslo", "Bergen"))));
        // These cases show that % and * both match any run of characters, and ? matches exactly
        // one: %nn gives Ann, *e% gives Bergen and Rome, and ?i? gives Cid.
        assertEquals(Collections.singletonList("Ann"), names(new WildcardSearchCondition("name", "%nn")));
        assertEquals(Arrays.asList("Bob", "Dea"), names(new WildcardSearchCondition("city", "*e%")));
        assertEquals(Collections.singletonList("Cid"), names(new WildcardSearchCondition("name", "?i?")));
        PrefixSearchCondition prefix = new PrefixSearchCondition();
        prefix.setColumn("city");
        prefix.setValue("Os");
        assertEquals(Arrays.asList("Ann", "Cid"), names(prefix));
        // Range ends are inclusive and a null end is open. Age 30 and up gives Ann 30, Dea 35 and
        // Cid 41; up to 30 gives Bob 25 and Ann 30.
        assertEquals(Arrays.asList("Ann", "Cid", "Dea"), names(range("age", 30, null)));
        assertEquals(Arrays.asList("Ann", "Bob"), names(range("age", null, 30)));
        // On strings the range compares text, so B to Cz holds Bob and Cid, but not Ann or Dea.
        assertEquals(Arrays.asList("Bob", "Cid"), names(range("name", "B", "Cz")));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The upper date is included: 2020-02-01 to 2021-07-09 takes Bob, born 2020-03-02, and
        // Cid, born on the end date itself.
        assertEquals(Arrays.asList("Bob", "Cid"), names(range("born", day.parse("2020-02-01"), day.parse("2021-07-09"))));
        // must plus mustNot: the Oslo people except Ann leaves Cid.
        assertEquals(Collections.singletonList("Cid"), names(new BoolSearchCondition().must(new TermSearchCondition("city", "Oslo"))
                .mustNot(new TermSearchCondition("name", "Ann"))));
        // should takes any matching branch, and a nested bool acts as one condition: Ann matches
        // by name, Bob as the only age up to 26.
        assertEquals(Arrays.asList("Ann", "Bob"), names(new BoolSearchCondition().should(new TermSearchCondition("name", "Ann"))
                .should(new BoolSearchCondition().must(range("age", null, 26)))));
        // A bool with no lists matches everyone.
        assertEquals(Arrays.asList("Ann", "Bob", "Cid", "Dea"), names(new BoolSearchCondition()));

        // start is a zero-based offset. Ages sorted descending are Cid 41, Dea 35, Ann 30 and Bob
        // 25, so skipping one and taking two gives Dea and Ann.
        SearchDataRequest request = new SearchDataRequest().start(1).size(2);
        request.sort("age", SortOrder.DESC);
        // addColumn limits the returned fields to name, so age decodes as null on each item.
        request.addColumn("name");
        DataSongSearchResult<Person> page = data.searchData(Person.class, request);
        // getTotal counts all four matches, not just the two on the page.
        assertEquals(4, page.getTotal());
        assertEquals(2, page.getItems().size());
        assertEquals("Dea", page.getItems().get(0).name);
        assertEquals("Ann", page.getItems().get(1).name);
        assertNull(page.getItems().get(0).age);

        // search returns the raw SearchDataResponse, whose items hold each record's source JSON.
        SearchDataResponse response = data.search("Person", new SearchDataRequest().search(new TermSearchCondition("name", "Bob")));
        assertEquals(1, response.getTotal());
        assertTrue(response.getItems().get(0).getSource().contains("\"city\":\"Bergen\""));

        // A table with no registered class is searched as Object. It has no matches before any
        // save, and after a map is saved the item comes back as a Map.
        DataSongSearchResult<Object> unregistered = data.searchData("unregistered_notes", new SearchDataRequest());
        assertEquals(0, unregistered.getTotal());
        data.saveData("unregistered_notes", Collections.singletonMap("text", "hi"));
        assertEquals("hi", ((Map) data.searchData("unregistered_notes", new SearchDataRequest()).getItems().get(0)).get("text"));
    }

    /**
     * A null from or to leaves that side of the range open.
     */
    private static RangeSearchCondition range(String column, Object from, Object to) {
        RangeSearchCondition range = new RangeSearchCondition();
        range.setColumn(column);
        range.setFrom(from);
        range.setTo(to);
        return range;
    }

    @Test
    public void searchWithStatistics() throws Exception {
        savePeople();
        // The bool condition drops Dea, so every statistic covers Ann 30, Bob 25 and Cid 41.
        SearchDataRequest request = new SearchDataRequest().search(new BoolSearchCondition().mustNot(new TermSearchCondition("name", "Dea")));
        // With a null alias, the result key is the column and kind, such as age_count or age_avg;
        // the alias oldest takes the place of the max key.
        request.addStatistic(new CountStatisticCondition("age", null));
        request.addStatistic(new AvgStatisticCondition("age", null));
        request.addStatistic(new MinStatisticCondition("age", null));
        request.addStatistic(new MaxStatisticCondition("age", "oldest"));
        request.addStatistic(new SumStatisticCondition("age", null));
        // The full metric returns a map; its sum_of_squares is 900 + 625 + 1681 = 3206.
        request.addStatistic(new FullMetricStatisticCondition("age", null));
        // Buckets by city, with an average age in each. orderbyCount with DESC puts the largest
        // bucket first, so Oslo (2) comes before Bergen (1).
        TermStatisticCondition byCity = new TermStatisticCondition("city", null);
        byCity.addChild(new AvgStatisticCondition("age", null));
        byCity.setOrderbyCount(true);
        byCity.setSortOrder(SortOrder.DESC);
        request.addStatistic(byCity);
        // Buckets age by width 10 under the alias decades, so 25, 30 and 41 fall under the keys
        // 20, 30 and 40.
        request.addStatistic(new RangeStatisticCondition("age", "decades", 10));
        // Yearly buckets on born, keyed by the column name. The 2020 bucket holds Ann and Bob and
        // is keyed by the start of that year.
        request.addStatistic(new DateRangeStatisticCondition("born", null, DateInterval.Year));
        // Buckets born by year and averages age within each: 2020 gives (30 + 25) / 2 = 27.5, and
        // 2021 gives Cid's 41.
        DateRangeAvgStatisticCondition ageByYear = new DateRangeAvgStatisticCondition();
        ageByYear.setColumn("born");
        ageByYear.setAlias("ageByYear");
        ageByYear.setInterval(DateInterval.Year);
        ageByYear.setAvgColumn("age");
        request.addStatistic(ageByYear);
        // size(1) limits the items returned, but not the statistics, which still cover all three
        // matches.
        request.size(1);

        Map<String, Object> statistic = data.searchData(Person.class, request).getStatistic();
        assertEquals(3, ((Number) statistic.get("age_count")).intValue());
        // The average is (30 + 25 + 41) / 3 = 32, and the sum is 96.
        assertEquals(32.0, ((Number) statistic.get("age_avg")).doubleValue(), 1e-9);
        assertEquals(25.0, ((Number) statistic.get("age_min")).doubleValue(), 1e-9);
        assertEquals(41.0, ((Number) statistic.get("oldest")).doubleValue(), 1e-9);
        assertEquals(96.0, ((Number) statistic.get("age_sum")).doubleValue(), 1e-9);
        Map<String, Object> metric = (Map<String, Object>) statistic.get("age_metric");
        assertEquals(3, ((Number) metric.get("count")).intValue());
        assertEquals(3206.0, ((Number) metric.get("sum_of_squares")).doubleValue(), 1e-9);

        List<Map<String, Object>> cities = (List<Map<String, Object>>) statistic.get("city");
        assertEquals("Oslo", cities.get(0).get("key"));
        assertEquals(2, cities.get(0).get("count"));
        // Oslo's average age is (30 + 41) / 2 = 35.5.
        assertEquals(35.5, ((Number) cities.get(0).get("age_avg")).doubleValue(), 1e-9);
        assertEquals("Bergen", cities.get(1).get("key"));

        List<Map<String, Object>> decades = (List<Map<String, Object>>) statistic.get("decades");
        assertEquals(Arrays.asList(20.0, 30.0, 40.0), Arrays.asList(((Number) decades.get(0).get("key")).doubleValue(),
                ((Number) decades.get(1).get("key")).doubleValue(), ((Number) decades.get(2).get("key")).doubleValue()));
        List<Map<String, Object>> years = (List<Map<String, Object>>) statistic.get("born");
        assertEquals("2020-01-01 00:00:00.000", years.get(0).get("key"));
        assertEquals(2, years.get(0).get("count"));
        List<Map<String, Object>> ages = (List<Map<String, Object>>) statistic.get("ageByYear");
        assertEquals(27.5, ((Number) ages.get(0).get("avg")).doubleValue(), 1e-9);
        assertEquals(41.0, ((Number) ages.get(1).get("avg")).doubleValue(), 1e-9);
    }

    @Test
    public void pullDataInBatchesUntilDrained() throws Exception {
        savePeople();
        // batchSize 3 with age ascending: the first pull gives Bob 25, Ann 30 and Dea 35, the
        // second gives Cid 41 alone, and the third gives an empty list once the pull is drained.
        CreatePullDataRequest request = new CreatePullDataRequest().batchSize(3);
        // A LinkedHashMap keeps the sort keys in insertion order, which matters once there is more
        // than one key.
        request.setSort(new java.util.LinkedHashMap<>(Collections.singletonMap("age", SortOrder.ASC)));
        String pullId = data.createPullData(Person.class, request);
        List<Person> first = data.pullData(Person.class, pullId);
        assertEquals(Arrays.asList("Bob", "Ann", "Dea"), Arrays.asList(first.get(0).name, first.get(1).name, first.get(2).name));
        assertEquals("Cid", data.pullData(Person.class, pullId).get(0).name);
        assertTrue(data.pullData(Person.class, pullId).isEmpty());

        // The same request object is reused. Adding the Oslo filter and the name column makes the
        // raw batch JSON hold Ann and Cid without age.
        request.setSearch(new TermSearchCondition("city", "Oslo"));
        request.addColumn("name");
        String byTable = data.createPullData("Person", request);
        String batch = data.pullData(byTable);
        assertTrue(batch, batch.startsWith("[{") && batch.contains("\"name\":\"Ann\"") && !batch.contains("\"age\""));
        // A drained raw pull returns the text [] rather than null.
        assertEquals("[]", data.pullData(byTable));
        // Created with an explicit database, this pull returns both Oslo people in one batch of up
        // to 3.
        assertEquals(2, data.pullData(Person.class, data.createPullData("datajobs", Person.class, request)).size());
    }

    @Test
    public void errorsFromTheClientAndTheServer() throws Exception {
        savePeople();
        // A condition the server does not know comes back with the server's status and info.
        assertStatus(Status.OPERATE_SUPPORT_ERROR, () -> data.searchData(Person.class, new SearchDataRequest().search(new GeoCondition())));
        // An unknown pull id comes back from the server as DATA_NOT_EXIST_ERROR.
        assertStatus(Status.DATA_NOT_EXIST_ERROR, () -> data.pullData("no-such-pull"));
        // With an empty current database, getData, saveData and createPullData by class all fail
        // with PARAM_ERROR; setUp restores datajobs for the next test.
        client.setDatabaseName("");
        assertStatus(Status.PARAM_ERROR, () -> data.getData(Person.class, "x"));
        assertStatus(Status.PARAM_ERROR, () -> data.saveData(new Person("Ann", 1, "Oslo")));
        assertStatus(Status.PARAM_ERROR, () -> data.createPullData(Person.class, new CreatePullDataRequest()));
    }
}
