/*
 * Minimum metric condition on one column, with its own sort order and a fixed type key.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric;

import com.alvovia.datasong.lib.common.SortOrder;

public class MinStatisticCondition extends MetricStatisticCondition {
    private final String NAME = "min";
    protected SortOrder sort;

    public SortOrder getSort() {
        return sort;
    }

    public void setSort(SortOrder sort) {
        this.sort = sort;
    }

    public MinStatisticCondition() {
    }

    public MinStatisticCondition(String column, String alias) {
        setColumn(column);
        setAlias(alias);
    }

    @Override
    public String getNAME() {
        return NAME;
    }

    /**
     * Without an explicit alias, the name is the column plus _min, so temp gives temp_min and a
     * null column gives null_min.
     */
    @Override
    public String getAlias() {
        if (alias == null) {
            return getColumn() + "_min";
        }
        return alias;
    }


}
