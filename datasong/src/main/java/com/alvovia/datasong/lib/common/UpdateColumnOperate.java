package com.alvovia.datasong.lib.common;

import com.alvovia.datasong.lib.common.column.Column;

/**
 * @ClassName: UpdateColumnOperate
 */
public class UpdateColumnOperate {
    /**
     * The holder enforces no pairing between type, sourceColumnName and column; setters store as
     * given.
     */
    UpdateType type;

    /**
     * for modify column, source column name is the previous column name
     */
    String sourceColumnName;

    /**
     * Stored by reference; setColumn and getColumn share the same Column instance with callers.
     */
    Column column;

    public static enum UpdateType {
        /**
         * add a column
         */
        AddColumn,

        /**
         * delete a column
         */
        DeleteColumn,

        /**
         * Modify a column, this mode indicate that name or type or both be re-set
         */
        ModifyColumn;

        /**
         * Matches constant names ignoring case; null or unrecognised text returns null, not a
         * default.
         */
        public static UpdateType analyze(String type) {
            for (UpdateType updateType : UpdateType.values()) {
                if (updateType.name().equalsIgnoreCase(type)) {
                    return updateType;
                }
            }
            return null;
        }
    }

    public UpdateType getType() {
        return type;
    }

    public void setType(UpdateType type) {
        this.type = type;
    }

    public String getSourceColumnName() {
        return sourceColumnName;
    }

    public void setSourceColumnName(String sourceColumnName) {
        this.sourceColumnName = sourceColumnName;
    }

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }
}
