package com.alvovia.templet.view.table;

import com.alvovia.templet.view.validator.Rule;

import java.util.List;

/**
 * STAND-IN for the table-view library, which cannot be had here: only the members the DataSong
 * plus layer calls.
 */
public class TableField {
    private String field;
    private String header;
    private TableFieldType type;
    private TableSearchType searchType;
    private String parent;
    private List<ComboboxData> option;
    private boolean link;
    private boolean editable;
    private boolean addable;
    private boolean hidden;
    private Rule rule;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public TableFieldType getType() {
        return type;
    }

    public void setType(TableFieldType type) {
        this.type = type;
    }

    public TableSearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(TableSearchType searchType) {
        this.searchType = searchType;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public List<ComboboxData> getOption() {
        return option;
    }

    public void setOption(List<ComboboxData> option) {
        this.option = option;
    }

    public boolean isLink() {
        return link;
    }

    public void setLink(boolean link) {
        this.link = link;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isAddable() {
        return addable;
    }

    public void setAddable(boolean addable) {
        this.addable = addable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
}
