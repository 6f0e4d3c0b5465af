package com.alvovia.datasong.lib.annotation.column.sql;

import com.alvovia.datasong.lib.common.index.SqlIndexType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to annotate the column sql index type with type info
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DSSqlIndexType {
    // Defaults to SqlIndexType.Normal when omitted; applies only to fields, read at runtime by
    // reflection.
    SqlIndexType value() default SqlIndexType.Normal;
}
