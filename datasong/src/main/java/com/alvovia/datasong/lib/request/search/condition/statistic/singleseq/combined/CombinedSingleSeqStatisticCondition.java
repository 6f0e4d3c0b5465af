package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.combined;

import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.SingleSeqStatisticCondition;

/**
 * A statistic that buckets one column and measures another within each bucket.
 */
public abstract class CombinedSingleSeqStatisticCondition extends SingleSeqStatisticCondition {
}
