/*
 * Base for search conditions tied to one column; subclasses add what to match against it.
 */
package com.alvovia.datasong.lib.request.search.condition.search;

/**
 * A search condition on one column.
 */
public abstract class SearchCondition implements ISearchCondition {
    protected String column;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }
}
