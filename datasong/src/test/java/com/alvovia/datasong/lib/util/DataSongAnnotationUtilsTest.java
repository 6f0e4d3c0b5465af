/*
 * Checks that DataSongAnnotationUtils.toJson writes inherited fields, plain fields and Map fields,
 * which it keeps as nested objects, by reading the JSON back as a Map.
 */
package com.alvovia.datasong.lib.util;

import com.alvovia.datasong.lib.annotation.column.DSColumnGroup;
import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class DataSongAnnotationUtilsTest {

    public static class Base {
        @DSColumnGroup("keys")
        public String code;
    }

    public static class Item extends Base {
        public String name;
        public Map<String, Object> extra;
    }

    @Test
    public void toJsonKeepsInheritedFieldsAndMapEntries() throws Exception {
        Item item = new Item();
        item.code = "c1";
        item.name = "pen";
        item.extra = Collections.singletonMap("color", "red");
        Map json = DataSongJsonUtils.fromJson(DataSongAnnotationUtils.toJson(item), Map.class);
        // The "keys" group on Base.code makes its JSON key "keys.code", so a grouped field carries
        // its group as a dot prefix.
        assertEquals("c1", json.get("keys.code"));
        assertEquals("pen", json.get("name"));
        assertEquals(Collections.singletonMap("color", "red"), json.get("extra"));
    }
}
