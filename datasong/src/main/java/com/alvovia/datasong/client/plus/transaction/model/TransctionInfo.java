/*
 * Records one transaction: its id, its timeout and start time in milliseconds, the lock ids it
 * holds locally, and its delete and add rollback lists. Lombok generates the accessors, equals,
 * hashCode, toString and an all-field constructor.
 */
package com.alvovia.datasong.client.plus.transaction.model;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Data
@AllArgsConstructor
public class TransctionInfo {

    /**
     * 事务Id
     */
    private String id;

    /**
     * 事务超时时间
     */
    private long timeout;

    /**
     * 事务开始时间
     */
    private long start;

    /**
     * 事务在本地持有的锁Id
     */
    private Set<String> localLockIds = new HashSet<>();

    /**
     * 删除操作的回滚记录
     */
    private List<DeleteRollback> deleteRollbackList = new ArrayList<>();

    /**
     * 新增操作的回滚记录
     */
    private List<AddRollback> addRollbackList = new ArrayList<>();

    /**
     * Field initialisers still run here, so a record made this way starts with an empty lock set
     * and empty rollback lists, never null.
     */
    public TransctionInfo(String id, long timeout, long start) {
        this.id = id;
        this.timeout = timeout;
        this.start = start;
    }

}
