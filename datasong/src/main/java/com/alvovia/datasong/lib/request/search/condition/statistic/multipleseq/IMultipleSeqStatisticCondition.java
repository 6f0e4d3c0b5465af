/*
 * Marker subtype for multiple-sequence statistic conditions; it declares no members of its own.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.multipleseq;

import com.alvovia.datasong.lib.request.search.condition.statistic.IStatisticCondition;

public interface IMultipleSeqStatisticCondition extends IStatisticCondition {

}
