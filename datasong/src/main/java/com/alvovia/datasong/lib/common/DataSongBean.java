package com.alvovia.datasong.lib.common;

/**
 * This abstract class is the bean, with primary key _id
 */
public abstract class DataSongBean {

    /**
     * Named to match DataSongConstant.PrimaryKey; package-private, so subclasses elsewhere go
     * through the accessors.
     */
    String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
