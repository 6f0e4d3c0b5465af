package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric;

public class CountStatisticCondition extends MetricStatisticCondition {

    private final String NAME = "count";

    public CountStatisticCondition() {
    }

    public CountStatisticCondition(String column, String alias) {
        this.setColumn(column);
        this.setAlias(alias);
    }

    @Override
    public String getNAME() {
        return NAME;
    }

    /**
     * Without an alias, the column name plus "_count" is used, e.g. column "age" gives
     * "age_count".
     */
    @Override
    public String getAlias() {
        if (alias == null) {
            return this.getColumn() + "_count";
        } else {
            return alias;
        }
    }
}
