package com.alvovia.datasong.lib.common;

import java.io.Serializable;

/**
 * One record of a search result; source is the record as a JSON document.
 */
public class DataItem implements Serializable {
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
