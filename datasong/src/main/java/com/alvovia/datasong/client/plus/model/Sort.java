/*
 * One sort key for a page search: a field name and an ASC or DESC direction.
 */
package com.alvovia.datasong.client.plus.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Sort {
    public enum SortType {
        ASC,
        DESC
    }

    private String field;
    private SortType sortType;
}
