package com.alvovia.templet.view.validator;

/**
 * STAND-IN for the table-view library, which cannot be had here: only the members the DataSong
 * plus layer calls.
 */
public enum ServerRuleType {
    distinct
}
