package com.alvovia.datasong.lib.annotation.column.graph;

import com.alvovia.datasong.lib.common.index.GraphIndexType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to annotate the column graph index type with type info
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DSGraphIndexType {
    // Defaults to GraphIndexType.Normal when omitted; applies only to fields, read at runtime by
    // reflection.
    GraphIndexType value() default GraphIndexType.Normal;
}
