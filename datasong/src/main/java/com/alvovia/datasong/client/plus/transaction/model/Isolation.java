/*
 * Enumerates three isolation levels: NONE, READ_UNCOMMITTED and READ_COMMITTED, in that ordinal
 * order.
 */
package com.alvovia.datasong.client.plus.transaction.model;

public enum Isolation {

    NONE,
    READ_UNCOMMITTED,
    READ_COMMITTED;

}
