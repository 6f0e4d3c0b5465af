/*
 * Marks a field with a full-text index type; RUNTIME retention keeps it readable through
 * reflection, and the FIELD target limits it to fields.
 */
package com.alvovia.datasong.lib.annotation.column.fulltext;

import com.alvovia.datasong.lib.common.index.FulltextIndexType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to annotate the column fulltext index type
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DSFulltextIndexType {
    // Left unset, the index type is Normal.
    FulltextIndexType value() default FulltextIndexType.Normal;
}
