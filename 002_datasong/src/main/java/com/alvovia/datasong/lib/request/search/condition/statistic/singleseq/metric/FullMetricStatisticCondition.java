package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric;

public class FullMetricStatisticCondition extends MetricStatisticCondition {

    private final String NAME = "metric";

    public FullMetricStatisticCondition() {
    }

    public FullMetricStatisticCondition(String column, String alias) {
        this.setColumn(column);
        this.setAlias(alias);
    }

    @Override
    public String getNAME() {
        return NAME;
    }

    /**
     * Without an alias, the column name plus "_metric" is used, e.g. column "age" gives
     * "age_metric".
     */
    @Override
    public String getAlias() {
        if (alias == null) {
            return this.getColumn() + "_metric";
        } else {
            return alias;
        }
    }
}
