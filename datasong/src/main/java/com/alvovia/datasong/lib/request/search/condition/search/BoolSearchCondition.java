/*
 * Builds a boolean combination of search conditions through chained must, mustNot and should
 * calls, each appending to its own list.
 */
package com.alvovia.datasong.lib.request.search.condition.search;

import com.alvovia.datasong.lib.common.DataSongConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins conditions: all of must, none of must_not and, when should is not empty, at least one of
 * should.
 */
public class BoolSearchCondition implements ISearchCondition {
    /**
     * Each list stays null until its adder first runs, so getMust, getMust_not and getShould
     * return null, not an empty list, while nothing was added to them.
     */
    private List<ISearchCondition> must;
    private List<ISearchCondition> must_not;
    private List<ISearchCondition> should;

    @Override
    public String getNAME() {
        return DataSongConstant.Name_BoolSearchCondition;
    }

    /**
     * Returns this so that calls chain; null and repeated conditions are appended as given.
     */
    public BoolSearchCondition must(ISearchCondition condition) {
        if (must == null) {
            must = new ArrayList<>();
        }
        must.add(condition);
        return this;
    }

    public BoolSearchCondition mustNot(ISearchCondition condition) {
        if (must_not == null) {
            must_not = new ArrayList<>();
        }
        must_not.add(condition);
        return this;
    }

    public BoolSearchCondition should(ISearchCondition condition) {
        if (should == null) {
            should = new ArrayList<>();
        }
        should.add(condition);
        return this;
    }

    public List<ISearchCondition> getMust() {
        return must;
    }

    public List<ISearchCondition> getMust_not() {
        return must_not;
    }

    public List<ISearchCondition> getShould() {
        return should;
    }
}
