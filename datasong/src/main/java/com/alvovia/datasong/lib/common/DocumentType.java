/*
 * Document kinds with int codes 0 to 5, where Others is 0.
 */
package com.alvovia.datasong.lib.common;

public enum DocumentType {
    Others(0),
    DOC(1),
    PPT(2),
    PDF(3),
    TXT(4),
    XLS(5)
    ;

    private int value;

    DocumentType(int idx) {
        this.value = idx;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Changes the code of the shared enum constant for every caller.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
