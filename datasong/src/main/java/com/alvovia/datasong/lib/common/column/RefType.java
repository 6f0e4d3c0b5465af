/*
 * Reference cardinality for Column.refType: one-to-one or one-to-many.
 */
package com.alvovia.datasong.lib.common.column;

public enum RefType {
    OneToOne,
    OneToMany
}
