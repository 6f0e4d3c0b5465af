package com.alvovia.datasong.lib.common;

/**
 * @ClassName: SimpleStatisticType
 * @Description: this is simple statistic type
 */
public enum SimpleStatisticType {

    /**
     * Codes begin at 3, so getValue() and ordinal() always differ.
     */
    Min(3),
    Max(4),
    Sum(5),
    Avg(6);

    int value;

    SimpleStatisticType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
