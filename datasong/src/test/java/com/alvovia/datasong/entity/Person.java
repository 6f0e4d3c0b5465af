/*
 * Test entity held in the NoSQL store. Its column annotations set a size of 32 and a comment on
 * name, put age in the "stats" group and point home at the "cities" table of City. The
 * three-argument constructor fills name, age and city and leaves _id, born and home null.
 */
package com.alvovia.datasong.entity;

import com.alvovia.datasong.lib.annotation.column.DSColumnComment;
import com.alvovia.datasong.lib.annotation.column.DSColumnGroup;
import com.alvovia.datasong.lib.annotation.column.DSColumnSize;
import com.alvovia.datasong.lib.annotation.column.DSRefTable;
import com.alvovia.datasong.lib.annotation.table.DSStoreType;
import com.alvovia.datasong.lib.common.StoreType;

import java.util.Date;

@DSStoreType(StoreType.NoSql)
public class Person {
    public String _id;
    @DSColumnSize(32)
    @DSColumnComment("full name")
    public String name;
    @DSColumnGroup("stats")
    public Integer age;
    public String city;
    public Date born;
    @DSRefTable("cities")
    public String home;

    public Person() {
    }

    public Person(String name, Integer age, String city) {
        this.name = name;
        this.age = age;
        this.city = city;
    }
}
