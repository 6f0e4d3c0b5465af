package com.alvovia.datasong.lib.annotation.column.nosql;

import com.alvovia.datasong.lib.common.index.NoSqlIndexType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to annotate the column no sql index type
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DSNoSqlIndexType {
    // Defaults to NoSqlIndexType.Normal when omitted; applies only to fields, read at runtime by
    // reflection.
    NoSqlIndexType value() default NoSqlIndexType.Normal;
}
