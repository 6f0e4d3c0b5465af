/*
 * Combined single-sequence condition that pairs a date interval with the column to average, under
 * a fixed type key. No constructor takes these values, so both start null until their setters run.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.combined;

import com.alvovia.datasong.lib.common.DateInterval;

public class DateRangeAvgStatisticCondition extends CombinedSingleSeqStatisticCondition {

    private final String NAME = "daterangeavgstatistic";

    @Override
    public String getNAME() {
        return NAME;
    }

    private DateInterval interval;

    private String avgColumn;

    public DateInterval getInterval() {
        return interval;
    }

    public void setInterval(DateInterval interval) {
        this.interval = interval;
    }

    public String getAvgColumn() {
        return avgColumn;
    }

    public void setAvgColumn(String avgColumn) {
        this.avgColumn = avgColumn;
    }
}
