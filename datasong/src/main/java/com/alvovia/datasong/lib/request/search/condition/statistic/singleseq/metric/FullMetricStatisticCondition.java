/*
 * Metric condition whose package-private Metric enum lists the statistic names it covers, from
 * count through lower, under a fixed type key.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric;

/**
 * metric返回所有的指标信息
 */
public class FullMetricStatisticCondition extends MetricStatisticCondition {
    private final String NAME = "metric";

    enum Metric {
        count,
        min,
        max,
        avg,
        sum,
        sum_of_squares,
        variance,
        std_deviation,
        std_deviation_bounds,
        upper,
        lower
    }

    public FullMetricStatisticCondition() {
    }

    public FullMetricStatisticCondition(String column, String alias) {
        setColumn(column);
        setAlias(alias);
    }


    @Override
    public String getNAME() {
        return NAME;
    }

    /**
     * An unset alias becomes the column plus _metric, so load gives load_metric.
     */
    @Override
    public String getAlias() {
        if (alias == null) {
            return getColumn() + "_metric";
        }
        return alias;
    }


}
