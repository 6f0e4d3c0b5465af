package com.alvovia.datasong.lib.annotation.column;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to annotate the column comment for DataSong table meta
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DSColumnComment {
    // Defaults to an empty string, so the annotation can be written without an argument.
    String value() default "";
}
