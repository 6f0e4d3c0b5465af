/*
 * Marks full-text conditions as a kind of Condition, adding no members.
 */
package com.alvovia.datasong.lib.request.search.condition.fulltext;

import com.alvovia.datasong.lib.request.search.condition.Condition;

public interface IFulltextCondition extends Condition {
}
