/*
 * Sum metric condition on one column, with its own sort order and a fixed type key.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric;

import com.alvovia.datasong.lib.common.SortOrder;

public class SumStatisticCondition extends MetricStatisticCondition {
    private final String NAME = "sum";
    protected SortOrder sort;

    public SortOrder getSort() {
        return sort;
    }

    public void setSort(SortOrder sort) {
        this.sort = sort;
    }

    public SumStatisticCondition() {
    }

    public SumStatisticCondition(String column, String alias) {
        setColumn(column);
        setAlias(alias);
    }

    @Override
    public String getNAME() {
        return NAME;
    }

    /**
     * Without an explicit alias, the name is the column plus _sum, so cost gives cost_sum and a
     * null column gives null_sum.
     */
    @Override
    public String getAlias() {
        if (alias == null) {
            return getColumn() + "_sum";
        }
        return alias;
    }
}
