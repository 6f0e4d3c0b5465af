/*
 * Numeric-range cascade condition that stores its bucket interval as a Long, with an Integer
 * overload so callers holding boxed ints need no conversion.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.cascade;

public class RangeStatisticCondition extends CascadeStatisticCondition {

    private final String NAME = "range";

    private Long interval;

    public RangeStatisticCondition() {
    }

    public RangeStatisticCondition(String column, String alias, long interval) {
        setColumn(column);
        setAlias(alias);
        this.interval = interval;
    }

    @Override
    public String getNAME() {
        return NAME;
    }

    public Long getInterval() {
        return interval;
    }

    public void setInterval(Long interval) {
        this.interval = interval;
    }

    /**
     * Widens the value to long. A null Integer throws NullPointerException here, whereas the Long
     * setter simply stores null.
     */
    public void setInterval(Integer interval) {
        this.interval = interval.longValue();
    }

    @Override
    public String getAlias() {
        if (alias == null) {
            return getColumn();
        }
        return alias;
    }
}
