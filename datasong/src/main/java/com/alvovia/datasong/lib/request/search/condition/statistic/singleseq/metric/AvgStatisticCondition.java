/*
 * Average metric condition on one column, with its own sort order and a fixed type key.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric;

import com.alvovia.datasong.lib.common.SortOrder;

public class AvgStatisticCondition extends MetricStatisticCondition {
    private final String NAME = "avg";
    protected SortOrder sort;

    public SortOrder getSort() {
        return sort;
    }

    public void setSort(SortOrder sort) {
        this.sort = sort;
    }

    public AvgStatisticCondition() {
    }

    public AvgStatisticCondition(String column, String alias) {
        setColumn(column);
        setAlias(alias);
    }

    @Override
    public String getNAME() {
        return NAME;
    }

    /**
     * Without an explicit alias, the name is the column plus _avg, so price gives price_avg and a
     * null column gives null_avg.
     */
    @Override
    public String getAlias() {
        if (alias == null) {
            return getColumn() + "_avg";
        }
        return alias;
    }
}
