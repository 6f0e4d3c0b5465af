/*
 * Marks conditions usable as the search filter of a request.
 */
package com.alvovia.datasong.lib.request.search.condition.search;

import com.alvovia.datasong.lib.request.search.condition.Condition;

public interface ISearchCondition extends Condition {
}
