package com.alvovia.datasong.lib.annotation.column.mem;

import com.alvovia.datasong.lib.common.index.MemIndexType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to annotate the column memory database index type with type info
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DSMemIndexType {
    // Defaults to MemIndexType.Normal when omitted; applies only to fields, read at runtime by
    // reflection.
    MemIndexType value() default MemIndexType.Normal;
}
