package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric;

/**
 * A single value measured over one column, such as its count, average or sum.
 */
public abstract class MetricStatisticCondition extends BasicMetricStatisticCondition {

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }
}
