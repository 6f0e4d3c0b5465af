package com.alvovia.templet.view.table;

/**
 * STAND-IN for the table-view library, which cannot be had here: only the members the DataSong
 * plus layer calls.
 */
public class ComboboxData {
    private Object id;
    private String label;

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
