/*
 * Holds a wildcard pattern condition on one column, with chained setters that return this for
 * fluent building. Its type key is fixed, and toString prints the column and pattern exactly as
 * stored.
 */
package com.alvovia.datasong.lib.request.search.condition.search;

public class WildcardSearchCondition extends SearchCondition {
    public final String NAME = "graph_wildcard";
    private String value;

    public WildcardSearchCondition() {
    }

    public WildcardSearchCondition(String field, String value) {
        column = field;
        this.value = value;
    }

    public WildcardSearchCondition column(String column) {
        this.column = column;
        return this;
    }
    public WildcardSearchCondition value(String value) {
        this.value = value;
        return this;
    }

    @Override
    public String getNAME() {
        return NAME;
    }
    /**
     * Ignores its argument, so the reported type key stays fixed whatever a caller passes.
     */
    public void setNAME(String NAME) {  }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString(){
        return String.format("column:[%s],value:[%s]", column,value);
    }
}
