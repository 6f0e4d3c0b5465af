/*
 * Serializable bean for one table column: name, value type, optional size, comment, group, mode
 * and a reference to another table. Subclasses for each store type add an index type.
 */
package com.alvovia.datasong.lib.common.column;

import java.io.Serializable;

/**
 * One column of a table definition; the subclass of each store type adds its index type.
 */
public class Column implements Serializable {
    private String name;
    /**
     * One of the ColumnType constants, from String to Object, covering scalar, date and geometry
     * kinds.
     */
    private ColumnType type;
    /**
     * Integer rather than int, so null can mean that no size was set.
     */
    private Integer size;
    private String comment;
    private String group;
    private ColumnMode mode;
    /**
     * refTable and refType together describe a reference to another table, one-to-one or
     * one-to-many.
     */
    private String refTable;
    private RefType refType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ColumnType getType() {
        return type;
    }

    public void setType(ColumnType type) {
        this.type = type;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public ColumnMode getMode() {
        return mode;
    }

    public void setMode(ColumnMode mode) {
        this.mode = mode;
    }

    public String getRefTable() {
        return refTable;
    }

    public void setRefTable(String refTable) {
        this.refTable = refTable;
    }

    public RefType getRefType() {
        return refType;
    }

    public void setRefType(RefType refType) {
        this.refType = refType;
    }
}
