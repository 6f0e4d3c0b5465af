package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq;

/**
 * A statistic over one column, whose result is named by its alias.
 */
public abstract class SingleSeqStatisticCondition implements ISingleSeqStatisticCondition {
    protected String column;
    protected String alias;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }
}
