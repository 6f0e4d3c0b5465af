/*
 * Test entity for the plus layer, stored in table "members_t" with no store type set; besides the
 * Person-like fields it holds a time of day, tags, a level and a nested Address under home.
 */
package com.alvovia.datasong.plus;

import com.alvovia.datasong.lib.annotation.table.DSTableName;

import java.util.Date;
import java.util.List;

@DSTableName("members_t")
public class Member {
    public String _id;
    public String name;
    public Integer age;
    public String city;
    public Date born;
    public Date opens;
    public List<String> tags;
    public Integer level;
    public Address home;

    public static class Address {
        public String street;
    }

    public Member() {
    }

    public Member(String name, Integer age, String city) {
        this.name = name;
        this.age = age;
        this.city = city;
    }
}
