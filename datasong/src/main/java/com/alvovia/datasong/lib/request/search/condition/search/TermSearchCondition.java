/*
 * Holds an exact-match search condition that pairs a column with a value. It is built either with
 * the two-argument constructor or with the chained column and value setters, which return this.
 * getNAME reports a fixed type key, and toString renders the pair, joining array and List values
 * with commas.
 */
package com.alvovia.datasong.lib.request.search.condition.search;

import java.util.Arrays;
import java.util.List;

public class TermSearchCondition extends SearchCondition {
    public final String NAME = "term";
    private Object value;

    public TermSearchCondition() {

    }

    public TermSearchCondition(String colum, Object value) {
        this.column = colum;
        this.value = value;
    }

    public TermSearchCondition column(String column) {
        this.column = column;
        return this;
    }

    public TermSearchCondition value(Object value) {
        this.value = value;
        return this;
    }

    @Override
    public String getNAME() {
        return NAME;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }


    /**
     * Formats value by its shape. Arrays and Lists are joined with commas, so column c with value
     * {1,2} gives column:[c],value:[1,2]. Any other object, including null, is appended as its own
     * text, so a null value shows as null.
     */
    public String toString() {
        StringBuilder valueBuilder = new StringBuilder();

        if (value != null) {
            if (value instanceof Object[]) {
                List tmpList = Arrays.asList((Object[]) value);
                for (Object tmp : tmpList) {
                    if (valueBuilder.length() != 0) {
                        valueBuilder.append(",");
                    }
                    valueBuilder.append(tmp);
                }
            } else if (value instanceof List) {
                for (Object tmp : (List) value) {
                    if (valueBuilder.length() != 0) {
                        valueBuilder.append(",");
                    }
                    valueBuilder.append(tmp);
                }
            } else {
                valueBuilder.append(value);
            }
        } else {
            valueBuilder.append(value);
        }
        return String.format("column:[%s],value:[%s]", column, valueBuilder.toString());
    }
}
