package com.alvovia.datasong.client.plus.transaction.model;

import lombok.Data;

/**
 * Undoes a save: delete the row whose id is mapping from tableName.
 */
@Data
public class DeleteRollback {
    private String tableName;
    private String mapping;
}
