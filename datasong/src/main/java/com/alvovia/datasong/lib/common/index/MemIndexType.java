package com.alvovia.datasong.lib.common.index;

/**
 * Index kinds for memory columns, with Normal as the single constant.
 */
public enum MemIndexType {
    Normal
}
