/*
 * Value types a Column may hold: scalars, Date, 2D and 3D geometry, and Object.
 */
package com.alvovia.datasong.lib.common.column;

public enum ColumnType {
    String,
    TinyInt,
    Short,
    Integer,
    Long,
    Float,
    Double,
    Boolean,
    Date,
    Point,
    Point3D,
    Shape,
    Shape3D,
    Object
}
