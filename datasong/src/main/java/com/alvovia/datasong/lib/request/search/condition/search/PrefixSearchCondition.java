package com.alvovia.datasong.lib.request.search.condition.search;

import com.alvovia.datasong.lib.common.DataSongConstant;

/**
 * Matches string values of the column that start with value.
 */
public class PrefixSearchCondition extends SearchCondition {
    private String value;

    @Override
    public String getNAME() {
        return DataSongConstant.Name_PrefixSearchCondition;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
