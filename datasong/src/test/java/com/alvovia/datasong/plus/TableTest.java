/*
 * Tests the table features of the plus repository. They cover turning members into
 * TableResponseData for list or single views, filtering, sorting and paging from a
 * TableSearchRequest, formatting values by column type, and saving rows through rule checks. setUp
 * seeds Ann, Bob and Cid with dates, times of day, tags, levels and an optional street. The
 * helpers build headers and requests, and a column's type decides how the same stored value is
 * printed.
 */
package com.alvovia.datasong.plus;

import com.alvovia.datasong.client.plus.config.DetBeanPostProcessor;
import com.alvovia.datasong.client.plus.exception.DetSaveValidatorException;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.annotation.DetAutowired;
import com.alvovia.datasong.client.plus.proxy.methodHandler.helper.RuleCallback;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.TermSearchCondition;
import com.alvovia.templet.view.table.ComboboxData;
import com.alvovia.templet.view.table.TableField;
import com.alvovia.templet.view.table.TableFieldType;
import com.alvovia.templet.view.table.TableHeaderResponseData;
import com.alvovia.templet.view.table.TableResponseData;
import com.alvovia.templet.view.table.TableSearchRequest;
import com.alvovia.templet.view.table.TableSearchType;
import com.alvovia.templet.view.table.TableSetting;
import com.alvovia.templet.view.table.TableSortType;
import com.alvovia.templet.view.table.TableViewType;
import com.alvovia.templet.view.validator.Rule;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TableTest {
    private static final SimpleDateFormat FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private AnnotationConfigApplicationContext context;
    private MemberRepository members;
    private List<String> ids;

    @Before
    public void setUp() throws Exception {
        context = PlusContext.start(DetProps.ProxyType.JDK);
        members = context.getBean(MemberRepository.class);
        members.deleteAll();
        // ids follow input order, so ids.get(0) is Ann and ids.get(2) is Cid, who has no street.
        ids = members.saveBatch(Arrays.asList(member("Ann", 30, "Oslo", "2020-01-15 10:30", "09:00", Arrays.asList("a", "b"), 1, "Main"),
                member("Bob", 25, "Bergen", "2020-06-01 08:00", "11:30", Collections.singletonList("c"), 2, "Side"),
                member("Cid", 41, "Oslo", "2021-03-03 00:00", "07:15", Collections.emptyList(), 3, null)));
    }

    @After
    public void tearDown() {
        context.close();
    }

    private static Member member(String name, int age, String city, String born, String opens, List<String> tags, int level, String street) throws Exception {
        Member member = new Member(name, age, city);
        member.born = FULL.parse(born);
        // A time of day is parsed on 1970-01-01, e.g. "09:00" becomes 1970-01-01 09:00.
        member.opens = FULL.parse("1970-01-01 " + opens);
        member.tags = tags;
        member.level = level;
        if (street != null) {
            member.home = new Member.Address();
            member.home.street = street;
        }
        return member;
    }

    private static TableField col(String field, TableFieldType type) {
        TableField col = new TableField();
        col.setField(field);
        // The upper-cased field name is the label the single view shows, e.g. NAME.
        col.setHeader(field.toUpperCase());
        col.setType(type);
        return col;
    }

    private static TableHeaderResponseData header(TableViewType view, TableField... cols) {
        TableHeaderResponseData header = new TableHeaderResponseData();
        header.setCols(Arrays.asList(cols));
        TableSetting setting = new TableSetting();
        setting.setViewType(view);
        header.setSetting(setting);
        return header;
    }

    /** born as a date, opens as a time, level as a select, tags split, street from home. */
    private static TableHeaderResponseData header(TableViewType view, TableFieldType bornType, TableFieldType opensType) {
        // Only option id "1" exists, so level 1 (Ann) reads as Gold while level 2 (Bob) finds no
        // label.
        TableField level = col("level", TableFieldType.select);
        ComboboxData gold = new ComboboxData();
        gold.setId("1");
        gold.setLabel("Gold");
        level.setOption(Collections.singletonList(gold));
        TableField street = col("street", null);
        // Parent "home" makes this column read the nested Address, flattened into the row as
        // "street".
        street.setParent("home");
        TableField city = col("city", null);
        // With prefix set on the column, a request for city that gives no type matches by prefix,
        // e.g. "Be" finds Bergen.
        city.setSearchType(TableSearchType.prefix);
        return header(view, col("name", null), city, col("born", bornType), col("opens", opensType), level, col("tags", TableFieldType.split), street);
    }

    private static TableSearchRequest request(String field, TableSearchType type, Object... values) {
        TableSearchRequest request = new TableSearchRequest();
        request.setPageNumber(1);
        request.setPageSize(10);
        // A null field leaves no filter, so every row matches; a null type leaves the column's own
        // search type in force.
        if (field != null) {
            request.setFilter(Collections.singletonMap(field, Arrays.asList(values)));
            if (type != null) {
                request.setSearchType(Collections.singletonMap(field, type));
            }
        }
        return request;
    }

    private long rows(TableSearchRequest request) {
        return members.findToTableByRequest(request, header(TableViewType.table, TableFieldType.date, TableFieldType.time)).getRows();
    }

    @Test
    public void findAllToTable() {
        TableResponseData<List> all = members.findAllToTable();
        assertEquals(3, all.getRows());
        assertEquals(3, all.getData().size());
        assertEquals(3, members.findAllToTable(false).getRows());
        TableResponseData<List> two = members.findAllToTable(ids.subList(0, 2));
        assertEquals(2, two.getRows());
        // Without a header, data holds Member objects; the header-driven calls below return maps.
        assertEquals("Ann", ((Member) two.getData().get(0)).name);
        assertEquals(1, members.findAllToTable(ids.subList(2, 3), true).getData().size());
    }

    @Test
    public void findToTableByRequestFiltersSortsPagesAndFormats() {
        TableSearchRequest byCity = request("city", TableSearchType.exact, "Oslo");
        byCity.setSortField("age");
        byCity.setSortOrder(TableSortType.desc);
        byCity.setPageSize(1);
        // Oslo by age descending puts Cid 41 on page 1, so page 2 of size 1 holds Ann, while rows
        // still counts two.
        byCity.setPageNumber(2);
        TableResponseData<List> page = members.findToTableByRequest(byCity, header(TableViewType.table, TableFieldType.date, TableFieldType.time));
        assertEquals(2, page.getRows());
        Map ann = (Map) page.getData().get(0);
        assertEquals("Ann", ann.get("name"));
        // The date column drops the time of 10:30, and the time column adds seconds to 09:00.
        assertEquals("2020-01-15", ann.get("born"));
        assertEquals("09:00:00", ann.get("opens"));
        // The select column becomes the matched option as a map, and the split column joins
        // ["a","b"] into "a,b".
        assertEquals("Gold", ((Map) ann.get("level")).get("label"));
        assertEquals("a,b", ann.get("tags"));
        assertEquals("Main", ann.get("street"));

        Map formatted = (Map) members.findToTableByRequest(request("name", TableSearchType.exact, "Ann"),
                header(TableViewType.table, TableFieldType.datetime, TableFieldType.time_no_s)).getData().get(0);
        // datetime keeps date and time with seconds, while time_no_s drops the seconds.
        assertEquals("2020-01-15 10:30:00", formatted.get("born"));
        assertEquals("09:00", formatted.get("opens"));
        List<Map> single = members.findToTableByRequest(request("name", null, "Bob"),
                header(TableViewType.single, TableFieldType.date, TableFieldType.time)).getData();
        // The single view gives each column as a label and value pair in header order; entry 4 is
        // level, and Bob's level 2 matches no option, so its label is null.
        assertEquals("NAME", single.get(0).get("label"));
        assertEquals("Bob", single.get(0).get("value"));
        assertNull(((Map) single.get(4).get("value")).get("label"));

        assertEquals(1, rows(request("name", TableSearchType.like, "n")));
        assertEquals(1, rows(request("city", null, "Be")));
        // 26 to 45 covers Ann 30 and Cid 41, not Bob 25.
        assertEquals(2, rows(request("age", TableSearchType.range, 26, 45)));
        // Date bounds take a bare date or a full date-time; 2020 holds Ann and Bob, but not Cid,
        // born in 2021.
        assertEquals(2, rows(request("born", TableSearchType.range, "2020-01-01", "2020-12-31 23:59:59")));
        // Time bounds take minutes with or without seconds; 08:00 to 10:00:00 keeps only Ann's
        // 09:00 and leaves out Bob's 11:30 and Cid's 07:15.
        assertEquals(1, rows(request("opens", TableSearchType.range, "08:00", "10:00:00")));
        // A null lower bound leaves the range open below, so Ann's 09:00 and Cid's 07:15 both fall
        // under 10:00.
        assertEquals(2, rows(request("opens", TableSearchType.range, null, "10:00")));
        // With no header, the extra TermSearchCondition narrows the search, and data holds Member
        // objects.
        TableResponseData<List> bergen = members.findToTableByRequest(request(null, null), null, new TermSearchCondition("city", "Bergen"), true);
        assertEquals(1, bergen.getRows());
        assertEquals("Bob", ((Member) bergen.getData().get(0)).name);
        assertEquals(3, members.findToTableByRequest(request(null, null), null, false).getRows());
    }

    /**
     * The name rule combines required, the pattern /^[A-Z]/, a length of 2 to 8 and distinct, with
     * "Taken" refused through the callback.
     */
    private static TableHeaderResponseData rules() {
        Rule rule = new Rule();
        rule.setRequired(true);
        rule.setReg("/^[A-Z]/");
        Map<String, Integer> length = new HashMap<>();
        length.put("min", 2);
        length.put("max", 8);
        rule.setLength(length);
        rule.setDistinct(true);
        TableField name = col("name", null);
        name.setRule(rule);
        TableField street = col("street", null);
        street.setParent("home");
        return header(TableViewType.table, name, col("born", TableFieldType.date), col("level", TableFieldType.select),
                col("tags", TableFieldType.split), street);
    }

    /**
     * Returns "success" for every name but Taken, whose refusal carries "name is taken".
     */
    private static final RuleCallback DISTINCT = infos -> "Taken".equals(infos.get(0).getVal()) ? "name is taken" : "success";

    private void assertRefused(String message, Runnable save) {
        long before = members.count();
        try {
            save.run();
            fail("expected " + message);
        } catch (Exception e) {
            Throwable cause = e;
            // Proxies may wrap the validator exception, so the cause chain is walked to it before
            // the message is checked.
            while (cause != null && !(cause instanceof DetSaveValidatorException)) {
                cause = cause.getCause();
            }
            assertTrue(String.valueOf(e), cause != null && cause.getMessage().contains(message));
        }
        // An unchanged count proves a refused save wrote nothing.
        assertEquals(before, members.count());
    }

    /**
     * A map row in the table's own formats: born as a date string, tags as comma text, and street
     * flattened out of home.
     */
    private static Map<String, Object> row(String name) {
        Map<String, Object> row = new HashMap<>();
        row.put("name", name);
        row.put("born", "2022-02-02");
        row.put("level", 1);
        row.put("tags", "x,y");
        row.put("street", "Elm");
        return row;
    }

    @Test
    public void saveTableByRuleFormatsAndValidates() throws Exception {
        TableHeaderResponseData header = rules();
        Member gus = member("Gus", 33, "Oslo", "2022-01-01 12:00", "10:00", Arrays.asList("p", "q"), 2, "High");
        Member savedGus = members.findOne(members.saveTableByRule(gus, header, DISTINCT, false));
        assertEquals("Gus", savedGus.name);
        assertEquals("High", savedGus.home.street);
        String hal = members.saveTableByRule(row("Hal"), header, DISTINCT, false);
        // "2022-02-02" is stored as midnight of that day, "x,y" is split back into a list, and
        // street is nested under home.
        assertEquals(FULL.parse("2022-02-02 00:00"), members.findOne(hal).born);
        Map saved = members.origFindToMap(new SearchDataRequest().search(new TermSearchCondition("_id", hal)), "members_t").get(0);
        assertEquals(Arrays.asList("x", "y"), saved.get("tags"));
        assertEquals("Elm", ((Map) saved.get("home")).get("street"));

        // Each refusal breaks one name rule: empty fails required, "lower" fails the pattern, "A"
        // is under 2 and the ten letters of "Abcdefghij" are over 8.
        assertRefused("不能为空", () -> members.saveTableByRule(row(""), header, DISTINCT, false));
        assertRefused("校验未通过", () -> members.saveTableByRule(row("lower"), header, DISTINCT, false));
        assertRefused("长度不得小于2", () -> members.saveTableByRule(row("A"), header, DISTINCT, false));
        assertRefused("长度不得大于8", () -> members.saveTableByRule(row("Abcdefghij"), header, DISTINCT, false));
        Rule maxOnly = new Rule();
        maxOnly.setLength(Collections.singletonMap("max", 3));
        TableField shortName = col("name", null);
        shortName.setRule(maxOnly);
        // A rule with only a max of 3 rejects the four letters of Abcd, so a length rule works
        // with no min given.
        assertRefused("长度不得大于3", () -> members.saveTableByRule(row("Abcd"), header(TableViewType.table, shortName), DISTINCT, false));
        assertRefused("name is taken", () -> members.saveTableByRule(row("Taken"), header, DISTINCT, false));
        // With the last argument true, the same Taken row is saved.
        members.saveTableByRule(row("Taken"), header, DISTINCT, true);

        // One bad row refuses the whole batch, so Ivy is not saved either.
        assertRefused("长度不得小于2", () -> members.saveTableBatchByRule(Arrays.asList(row("Ivy"), row("J")), header, DISTINCT, false));
        // Map rows and Member objects can mix in one batch, and one id comes back per row.
        assertEquals(2, members.saveTableBatchByRule(Arrays.asList(row("Ivy"), gus), header, DISTINCT, false).size());
    }

    @Test
    public void baseServiceTableMethods() {
        MemberService service = context.getBean(MemberService.class);
        assertEquals(3, service.findAllToTable().getRows());
        assertEquals(2, service.findToTableByRequest(request("city", null, "Oslo"), null).getRows());
        service.saveTableByRule(row("Kim"), rules(), DISTINCT, false);
        assertEquals(2, service.saveTableBatchByRule(Arrays.asList(row("Lea"), row("Max")), rules(), DISTINCT, false).size());
        // Three seeded members plus Kim, Lea and Max make six.
        assertEquals(6, service.count());
    }

    public static class Holder {
        @DetAutowired
        MemberRepository repository;
        @Autowired
        MemberRepository plain;
    }

    @Configuration
    public static class AutowiredConfig {
        @Bean
        public static DetBeanPostProcessor detBeanPostProcessor() {
            // The base packages are set before the processor is built, and the method is static so
            // Spring can create it ahead of AutowiredConfig.
            DetProps.setBasePackages(Collections.singletonList("com.alvovia.datasong.plus"));
            return new DetBeanPostProcessor(new DetProps());
        }

        @Bean
        public Holder holder() {
            return new Holder();
        }
    }

    @Test
    public void detAutowiredFieldsGetRepositories() {
        // A second context on the same store sees the three members setUp saved, and
        // try-with-resources closes it.
        try (AnnotationConfigApplicationContext autowired = PlusContext.start(DetProps.ProxyType.JDK, AutowiredConfig.class)) {
            Holder holder = autowired.getBean(Holder.class);
            assertNull(holder.plain);
            assertEquals(3, holder.repository.count());
            assertEquals("Ann", holder.repository.findOne(ids.get(0)).name);
        }
    }
}
