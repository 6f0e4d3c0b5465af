/*
 * How a Column is kept: Normal or OnlyBackup, its only two modes.
 */
package com.alvovia.datasong.lib.common.column;

public enum ColumnMode {
    Normal,
    OnlyBackup
}
