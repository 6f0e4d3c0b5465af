package com.alvovia.datasong.client.plus.transaction.model;

import lombok.Data;

/**
 * Undoes a delete: save the row again, kept as its JSON in mapping, into tableName.
 */
@Data
public class AddRollback {
    private String tableName;
    private String mapping;
}
