/*
 * Holds static state shared across the JVM: a per-thread slot where the transaction proxy binds
 * the current call's TransctionInfo, and a concurrent map of lock ids.
 */
package com.alvovia.datasong.client.plus.transaction;

import com.alvovia.datasong.client.plus.transaction.model.TransctionInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StaticInfo {

    private StaticInfo(){}

    /**
     * 本地线程的事务信息
     */
    public static final ThreadLocal<TransctionInfo> transactionInfoLocal = new ThreadLocal<>();


    /**
     * 锁ID组
     */
    public static volatile Map<String, String> lockIdMap = new ConcurrentHashMap<>(2000);

}
