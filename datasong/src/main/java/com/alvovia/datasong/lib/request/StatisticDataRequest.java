/*
 * Statistic request that implements IStatisticDataRequest by pairing a search unit with one
 * single-sequence statistic condition, and reports the fixed name "statistic" through getNAME.
 */
package com.alvovia.datasong.lib.request;

import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.ISingleSeqStatisticCondition;
import com.alvovia.datasong.lib.request.statistic.IStatisticDataRequest;
import com.alvovia.datasong.lib.request.statistic.SearchUnit;

public class StatisticDataRequest implements IStatisticDataRequest {
    /**
     * A public final instance field rather than a static one, so each instance carries it; getNAME
     * returns it.
     */
    public final String NAME = "statistic";

    private SearchUnit searchUnit;

    private ISingleSeqStatisticCondition statistic;

    /**
     * Always returns "statistic", because NAME is final and set at declaration.
     */
    @Override
    public String getNAME() {
        return NAME;
    }

    public SearchUnit getSearchUnit() {
        return searchUnit;
    }

    public void setSearchUnit(SearchUnit searchUnit) {
        this.searchUnit = searchUnit;
    }

    public ISingleSeqStatisticCondition getStatistic() {
        return statistic;
    }

    public void setStatistic(ISingleSeqStatisticCondition statistic) {
        this.statistic = statistic;
    }
}
