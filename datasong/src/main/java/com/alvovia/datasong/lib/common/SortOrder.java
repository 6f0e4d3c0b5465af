/*
 * Sort direction with two constants, ascending (ordinal 0) and descending.
 */
package com.alvovia.datasong.lib.common;

public enum SortOrder {
    ASC,
    DESC
}
