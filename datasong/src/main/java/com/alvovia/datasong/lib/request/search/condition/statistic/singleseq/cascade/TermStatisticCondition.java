/*
 * Term-type cascade condition that adds no settings of its own beyond those it inherits. Its alias
 * defaults to the column name when unset.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.cascade;

public class TermStatisticCondition extends CascadeStatisticCondition {
    private final String NAME = "term";

    public TermStatisticCondition() {
    }

    public TermStatisticCondition(String column, String alias) {
        setColumn(column);
        setAlias(alias);
    }

    @Override
    public String getNAME() {
        return NAME;
    }

    @Override
    public String getAlias() {
        if (alias == null) {
            return getColumn();
        }
        return alias;
    }

}
