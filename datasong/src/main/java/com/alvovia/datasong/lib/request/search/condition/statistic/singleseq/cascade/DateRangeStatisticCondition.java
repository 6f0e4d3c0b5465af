/*
 * Date-bucketing cascade condition that stores a date interval alongside the inherited column and
 * alias, and reports a fixed type key.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.cascade;

import com.alvovia.datasong.lib.common.DateInterval;

public class DateRangeStatisticCondition extends CascadeStatisticCondition {
    private final String NAME = "daterange";
    private DateInterval interval;

    public DateRangeStatisticCondition() {
    }

    public DateRangeStatisticCondition(String column, String alias, DateInterval interval) {
        setColumn(column);
        setAlias(alias);
        this.interval = interval;
    }

    @Override
    public String getNAME() {
        return NAME;
    }

    public DateInterval getInterval() {
        return interval;
    }

    public void setInterval(DateInterval interval) {
        this.interval = interval;
    }

    /**
     * Falls back to the column name when no alias was set, so a condition on column created with
     * no alias is named created.
     */
    @Override
    public String getAlias() {
        if (alias == null) {
            return getColumn();
        }
        return alias;
    }
}
