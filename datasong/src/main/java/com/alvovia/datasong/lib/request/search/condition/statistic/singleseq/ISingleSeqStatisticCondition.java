/*
 * Contract for single-sequence statistic conditions, each of which exposes a readable and settable
 * alias.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq;

import com.alvovia.datasong.lib.request.search.condition.statistic.IStatisticCondition;

public interface ISingleSeqStatisticCondition extends IStatisticCondition {

    String getAlias();
    void setAlias(String alias);

}
