package com.alvovia.datasong.lib.request.search.condition.search;

import com.alvovia.datasong.lib.common.DataSongConstant;

/**
 * Matches values of the column from "from" to "to", both included; a null end leaves that side
 * open.
 */
public class RangeSearchCondition extends SearchCondition {
    private Object from;
    private Object to;

    @Override
    public String getNAME() {
        return DataSongConstant.Name_RangeSearchCondition;
    }

    public Object getFrom() {
        return from;
    }

    public void setFrom(Object from) {
        this.from = from;
    }

    public Object getTo() {
        return to;
    }

    public void setTo(Object to) {
        this.to = to;
    }
}
