/*
 * Runs every repository test twice, once with JDK proxies and once with CGLIB, each time in a
 * fresh context from PlusContext. Each test starts from an empty "plusjobs" store and usually
 * seeds four members through saveMembers. It then checks CRUD, name-derived queries, sorting with
 * paging, raw SearchDataRequest calls and how errors reach the caller. names sorts the results so
 * that most checks do not depend on store order, while ordered checks read the list directly.
 */
package com.alvovia.datasong.plus;

import com.alvovia.datasong.StandIn;
import com.alvovia.datasong.client.plus.exception.DetException;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.model.Page;
import com.alvovia.datasong.client.plus.model.Sort;
import com.alvovia.datasong.client.plus.repository.DetRepository;
import com.alvovia.datasong.lib.common.SortOrder;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.TermSearchCondition;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(Parameterized.class)
public class RepositoryTest {
    /**
     * JUnit fills this from proxyTypes, and the "{0}" pattern labels each run with its proxy type.
     */
    @Parameterized.Parameter
    public DetProps.ProxyType proxyType;

    private AnnotationConfigApplicationContext context;
    private MemberRepository members;

    @Parameterized.Parameters(name = "{0}")
    public static List<DetProps.ProxyType> proxyTypes() {
        return Arrays.asList(DetProps.ProxyType.JDK, DetProps.ProxyType.CGLIB);
    }

    @Before
    public void setUp() throws Exception {
        context = PlusContext.start(proxyType);
        members = context.getBean(MemberRepository.class);
        // The store outlives each context, so clearing it keeps one run's rows out of the next
        // run's counts.
        members.deleteAll();
    }

    @After
    public void tearDown() {
        context.close();
    }

    /** Ann 30 Oslo, Bob 25 Bergen, Cid 41 Oslo, Dea 35 Rome. */
    private List<String> saveMembers() {
        // The ids follow input order, so ids.get(1) is Bob, as saveFindAndDelete relies on.
        return members.saveBatch(Arrays.asList(new Member("Ann", 30, "Oslo"), new Member("Bob", 25, "Bergen"),
                new Member("Cid", 41, "Oslo"), new Member("Dea", 35, "Rome")));
    }

    /**
     * Sorted names, e.g. [Cid, Ann] becomes [Ann, Cid], so the checks ignore store order.
     */
    private static List<String> names(List<Member> found) {
        List<String> names = new ArrayList<>();
        found.forEach(m -> names.add(m.name));
        Collections.sort(names);
        return names;
    }

    @Test
    public void repositoriesAreBeansAndTheServiceForwards() {
        // Exactly one DetRepository bean is expected from the package scan.
        assertEquals(1, context.getBeanNamesForType(DetRepository.class).length);
        MemberService service = context.getBean(MemberService.class);
        // The service holds the same proxy the context hands out, so service calls reach the same
        // repository.
        assertSame(members, service.detRepository);
        String id = service.save(new Member("Eve", 22, "Oslo"));
        assertEquals("Eve", service.findOne(id).name);
        assertEquals(1, service.count());
        assertTrue(service.exists(id));
        assertEquals(1, service.deleteIdBatch(Collections.singletonList(id)));
    }

    @Test
    public void saveFindAndDelete() {
        List<String> ids = saveMembers();
        Map<String, Object> map = new HashMap<>();
        map.put("name", "Eve");
        map.put("age", 22);
        // A plain map is accepted as a record; Eve gets no city.
        String eve = members.save(map);
        String fay = members.save(new Member("Fay", 50, "Rome"));
        assertEquals("Eve", members.findOne(eve).name);
        assertEquals("Fay", members.findOne(fay, true).name);
        assertTrue(members.exists(eve));
        assertFalse(members.exists("missing"));
        // Four seeded members plus Eve and Fay make six.
        assertEquals(6, members.count());
        assertEquals(6, members.findAll().size());
        assertEquals(Arrays.asList("Ann", "Bob"), names(members.findAll(ids.subList(0, 2))));

        assertTrue(members.delete(eve));
        Member bob = members.findOne(ids.get(1));
        assertTrue(members.delete(bob, false));
        assertNull(members.findOne(ids.get(1)));
        // Only Ann's id exists, so the unknown id adds nothing and the result is 1.
        assertEquals(1, members.deleteIdBatch(Arrays.asList(ids.get(0), "missing")));
        assertEquals(2, members.deleteBatch(Arrays.asList(members.findOne(ids.get(2)), members.findOne(ids.get(3)))));
        assertTrue(members.deleteAll());
        assertEquals(0, members.count());
    }

    @Test
    public void derivedQueries() {
        saveMembers();
        assertEquals(Arrays.asList("Ann", "Cid"), names(members.findByCity("Oslo")));
        // Oslo holds Ann 30 and Cid 41, and only 41 exceeds 31.
        assertEquals(Collections.singletonList("Cid"), names(members.findByCityAndAgeGreaterThan("Oslo", 31)));
        assertEquals(Collections.singletonList("Ann"), names(members.findByName$AndCity("Ann", "Oslo")));
        assertEquals(Collections.singletonList("Bob"), names(members.findByNameLike("o")));
        // LikeLeft("a") matches names ending in a (Dea) and LikeRight("C") names starting with C
        // (Cid), so the wildcard sits on the named side.
        assertEquals(Collections.singletonList("Dea"), names(members.findByNameLikeLeft("a")));
        assertEquals(Collections.singletonList("Cid"), names(members.findByNameLikeRight("C")));
        assertEquals(Arrays.asList("Ann", "Cid", "Dea"), names(members.findByNameNotLike("o")));
        // Ages 25 to 35 give Dea 35, Ann 30 and Bob 25 in descending order, so both bounds count
        // and Cid 41 is left out.
        List<Member> between = members.findByAgeBetween(25, 35, Collections.singletonList(new Sort("age", Sort.SortType.DESC)));
        assertEquals(Arrays.asList("Dea", "Ann", "Bob"), Arrays.asList(between.get(0).name, between.get(1).name, between.get(2).name));
        // Ann, aged exactly 30, is expected, so this query keeps the bound itself.
        assertEquals(Arrays.asList("Ann", "Bob"), names(members.findByAgeLessThan(30, true)));
        assertEquals(Arrays.asList("Bob", "Dea"), names(members.findByCityNot("Oslo")));
        assertEquals(Collections.singletonList("Dea"), names(members.findByNamePrefix("De")));
        // Oslo gives Ann and Cid, and age 25 adds Bob.
        assertEquals(Arrays.asList("Ann", "Bob", "Cid"), names(members.findByCityOrAge("Oslo", 25)));
        // Oslo gives Ann and Cid, names without "o" give Ann, Cid and Dea, and the union leaves
        // out only Bob.
        assertEquals(Arrays.asList("Ann", "Cid", "Dea"), names(members.findByCity$OrNameNotLike("Oslo", "o")));
        assertEquals("Dea", members.findOneByCity("Rome").name);
        // With no match findOneEr returns null; with two matches it throws, as the failure test
        // shows.
        assertNull(members.findOneErByCity("Paris"));
        assertEquals("Bob", members.findOneErByCity("Bergen").name);

        Page<Member> page = new Page<>();
        page.setPageSize(1);
        page.setSorts(Collections.singletonList(new Sort("age", Sort.SortType.ASC)));
        // The page passed in is filled and returned: with size 1 and age ascending, its one row is
        // Ann (30), while getRows counts both Oslo matches.
        Page<Member> found = members.findByCity("Oslo", page);
        assertSame(page, found);
        assertEquals(2, found.getRows());
        assertEquals("Ann", found.getData().get(0).name);

        assertEquals(Long.valueOf(2), members.countByCity("Oslo"));
        assertEquals(Long.valueOf(2), members.deleteByCity("Oslo"));
        // The count comes from what was actually removed, so the second delete finds none.
        assertEquals(Long.valueOf(0), members.deleteByCity("Oslo"));
        assertEquals(Long.valueOf(0), members.countByCity("Oslo"));
    }

    @Test
    public void sortAndPage() {
        saveMembers();
        // Descending age gives Cid 41, Dea 35, Ann 30, Bob 25.
        List<Member> sorted = members.findUseSort(Collections.singletonList(new Sort("age", Sort.SortType.DESC)));
        assertEquals(Arrays.asList("Cid", "Dea", "Ann", "Bob"), Arrays.asList(sorted.get(0).name, sorted.get(1).name, sorted.get(2).name, sorted.get(3).name));
        Page<Member> page = new Page<>();
        page.setPageNumber(2);
        page.setPageSize(3);
        // A null sort type still orders names upward (Ann, Bob, Cid, Dea), so page 2 of size 3
        // holds only Dea, and four rows make two pages.
        page.setSorts(Collections.singletonList(new Sort("name", null)));
        Page<Member> second = members.findUsePage(page, false);
        assertEquals(4, second.getRows());
        assertEquals(2, second.getTotalPage());
        assertEquals(1, second.getData().size());
        assertEquals("Dea", second.getData().get(0).name);
    }

    @Test
    public void rawQueries() throws Exception {
        saveMembers();
        SearchDataRequest request = new SearchDataRequest().search(new TermSearchCondition("city", "Oslo"));
        request.sort("name", SortOrder.ASC);
        // The raw call names table "members_t" directly, and the name sort puts Ann before Cid.
        SearchDataResponse response = members.origFind(request, "members_t");
        assertEquals(2, response.getTotal());
        assertEquals(2, members.origFind(request, "members_t", true).getItems().size());
        List<Map> maps = members.origFindToMap(request, "members_t");
        assertEquals("Ann", maps.get(0).get("name"));
        assertEquals("Cid", members.origFindToMap(request, "members_t", false).get(1).get("name"));
        assertEquals("Ann", members.convertResponseToMap(response).get(0).get("name"));
    }

    @Test
    public void failuresReachTheCallerAsDetException() {
        saveMembers();
        try {
            members.findOneErByCity("Oslo");
            fail("two members live in Oslo");
        } catch (Throwable e) {
            // A JDK proxy wraps an undeclared checked exception in UndeclaredThrowableException,
            // so one level is unwrapped before the type check.
            Throwable cause = e instanceof UndeclaredThrowableException ? e.getCause() : e;
            assertTrue(String.valueOf(cause), cause instanceof DetException);
        }
        // DetProps is static and shared, so the finally block restores the name for the tests that
        // follow.
        DetProps.setDbName("");
        try {
            members.count();
            fail("an empty database name is refused");
        } catch (Throwable e) {
            Throwable cause = e instanceof UndeclaredThrowableException ? e.getCause() : e;
            assertTrue(String.valueOf(cause), cause instanceof DetException);
        } finally {
            DetProps.setDbName(PlusContext.DB);
        }
    }
}
