/*
 * Marker type that groups all statistic conditions under the general Condition contract.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic;

import com.alvovia.datasong.lib.request.search.condition.Condition;

public interface IStatisticCondition extends Condition {
}
