/*
 * Converts a list of sort specs into a field-to-direction map whose order follows the list.
 */
package com.alvovia.datasong.client.plus.utils;

import com.alvovia.datasong.client.plus.model.Sort;
import com.alvovia.datasong.lib.common.SortOrder;

import java.util.LinkedHashMap;
import java.util.List;

public class SortUtils {

    public static LinkedHashMap convertSorts(List<Sort> sorts){
        final LinkedHashMap<String, SortOrder> sortMap = new LinkedHashMap<>();
        for (Sort sort : sorts){
            // Only DESC maps to descending, and any other or null type becomes ASC. A repeated
            // field keeps its first position but takes the last direction.
            sortMap.put(sort.getField(),
                    Sort.SortType.DESC.equals(sort.getSortType())
                            ? SortOrder.DESC
                            : SortOrder.ASC);
        }
        return sortMap;
    }

}
