package com.alvovia.datasong.plus;

public class Member {
    public String _id;
    public String name;
    public Integer age;
    public String city;

    public Member() {
    }

    public Member(String name, Integer age, String city) {
        this.name = name;
        this.age = age;
        this.city = city;
    }
}
