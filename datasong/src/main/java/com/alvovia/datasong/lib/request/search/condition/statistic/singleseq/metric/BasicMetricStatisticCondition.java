/*
 * Declares an abstract metric statistic condition over a single sequence whose only added contract
 * is accepting an alias.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric;

import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.SingleSeqStatisticCondition;

public abstract class BasicMetricStatisticCondition extends SingleSeqStatisticCondition {

    public abstract void setAlias(String alias);
}
