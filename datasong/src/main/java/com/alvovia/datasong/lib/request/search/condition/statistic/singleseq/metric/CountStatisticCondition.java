/*
 * Count metric condition whose column accessors are overridden only to mark them deprecated; they
 * still read and write the inherited column field directly. Its own sort order and fixed type key
 * sit alongside them.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric;

import com.alvovia.datasong.lib.common.SortOrder;

public class CountStatisticCondition extends MetricStatisticCondition {
    private final String NAME = "count";
    protected SortOrder sort;

    public SortOrder getSort() {
        return sort;
    }

    public void setSort(SortOrder sort) {
        this.sort = sort;
    }

    public CountStatisticCondition() {
    }

    public CountStatisticCondition(String column, String alias) {
        setColumn(column);
        setAlias(alias);
    }

    @Override
    public String getNAME() {
        return NAME;
    }

    @Override
    @Deprecated
    public String getColumn() {
        return this.column;
    }

    @Override
    @Deprecated
    public void setColumn(String column) {
        this.column = column;
    }

    /**
     * An unset alias becomes the column plus _count, so id gives id_count.
     */
    @Override
    public String getAlias() {
        if (alias == null) {
            return getColumn() + "_count";
        }
        return alias;
    }
}
