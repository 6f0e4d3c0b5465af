/*
 * Null-safe emptiness check: a null collection counts as empty, like one with no elements.
 */
package com.alvovia.datasong.client.plus.utils;

import java.util.Collection;

/**
 * 集合工具类
 */
public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection){
        return collection==null || collection.isEmpty();
    }
}
