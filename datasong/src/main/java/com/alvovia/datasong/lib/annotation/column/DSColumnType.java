package com.alvovia.datasong.lib.annotation.column;

import com.alvovia.datasong.lib.common.column.ColumnType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to annotate the column type for DataSong table meta
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DSColumnType {
    // Required, unlike most column annotations here, so the field must state its ColumnType
    // explicitly.
    ColumnType value();
}
